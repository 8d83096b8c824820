/*
 * Ends the restore without touching any save: it only redraws the account screen of the activity
 * reached through owner.owner.
 */
package net.lorvivik.ff5cloud;

class OnCopyFailureRunnable implements Runnable {
	final CopyWorkerRunnable owner;

	OnCopyFailureRunnable(CopyWorkerRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Posted for any copy dialog result other than 1; nothing was copied.
		this.owner.owner.activity.showAccountScreen();
	}
}
