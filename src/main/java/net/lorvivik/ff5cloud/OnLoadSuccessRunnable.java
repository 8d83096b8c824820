/*
 * Runs on the UI thread when the load dialog result is 1, and starts the load.
 */
package net.lorvivik.ff5cloud;

class OnLoadSuccessRunnable implements Runnable {
	final LoadWorkerRunnable owner;

	OnLoadSuccessRunnable(LoadWorkerRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.owner.activity.startLoad();
	}
}
