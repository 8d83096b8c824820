package net.lorvivik.ff5cloud;

import android.mywidget.ConfirmDialog;

class LoadWorkerRunnable implements Runnable {
	final StartLoadDialogRunnable owner;
	final ConfirmDialog dialog;

	LoadWorkerRunnable(StartLoadDialogRunnable owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// This runs off the UI thread, so screens change through runOnUiThread. Only result 1
		// starts the load.
		switch ( this.dialog.getResult() ) {
		case 1:
			this.owner.activity.playDecideSound();
			this.owner.activity.activity.runOnUiThread(new OnLoadSuccessRunnable(this));
			break;
		default:
			this.owner.activity.playCancelSound();
			this.owner.activity.activity.runOnUiThread(new OnLoadFailureRunnable(this));
			break;
		}
	}
}
