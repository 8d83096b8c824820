/*
 * Restore once accepted: both changed saves are written to their files with writeSave, then the
 * panels are redrawn so states and arrows match.
 */
package net.lorvivik.ff5cloud;

class OnCopySuccessRunnable implements Runnable {
	final CopyWorkerRunnable owner;

	OnCopySuccessRunnable(CopyWorkerRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The game's save is kept as the backup first, then the cloud copy replaces it.
		ActivityCloudMain activity = this.owner.owner.activity;
		// Swapping the first and third steps would put the cloud data into both slots.
		activity.backupSave.setData(activity.gameSave.getData());
		activity.backupSave.writeSave();
		activity.gameSave.setData(activity.cloudSave.getData());
		activity.gameSave.writeSave();
		activity.showAccountScreen();
	}
}
