/*
 * Runs on the UI thread when the delete dialog result is 1, and starts the delete.
 */
package net.lorvivik.ff5cloud;

class OnDeleteSuccessRunnable implements Runnable {
	final DeleteWorkerRunnable owner;

	OnDeleteSuccessRunnable(DeleteWorkerRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.owner.activity.startDelete();
	}
}
