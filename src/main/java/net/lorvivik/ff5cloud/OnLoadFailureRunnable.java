/*
 * Runs on the UI thread when the load dialog result is not 1, showing the account screen.
 */
package net.lorvivik.ff5cloud;

class OnLoadFailureRunnable implements Runnable {
	final LoadWorkerRunnable owner;

	OnLoadFailureRunnable(LoadWorkerRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.owner.activity.showAccountScreen();
	}
}
