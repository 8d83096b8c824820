/*
 * Runs on the UI thread once SaveWorkerRunnable has dismissed its dialog, and shows the account
 * screen.
 */
package net.lorvivik.ff5cloud;

class OnSaveDoneRunnable implements Runnable {
	final SaveWorkerRunnable owner;

	OnSaveDoneRunnable(SaveWorkerRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.owner.activity.showAccountScreen();
	}
}
