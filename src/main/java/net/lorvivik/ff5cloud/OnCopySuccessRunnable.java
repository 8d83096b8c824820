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
		activity.listThree.setData(activity.listOne.getData());
		activity.listThree.writeSave();
		activity.listOne.setData(activity.listTwo.getData());
		activity.listOne.writeSave();
		activity.showAccountScreen();
	}
}
