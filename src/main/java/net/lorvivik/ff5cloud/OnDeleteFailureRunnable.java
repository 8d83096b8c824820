/*
 * Runs on the UI thread when the delete dialog result is not 1, showing the account screen.
 */
package net.lorvivik.ff5cloud;

class OnDeleteFailureRunnable implements Runnable {
	final DeleteWorkerRunnable owner;

	OnDeleteFailureRunnable(DeleteWorkerRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.owner.activity.showAccountScreen();
	}
}
