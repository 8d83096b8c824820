package net.lorvivik.ff5cloud;

import android.mywidget.ConfirmDialog;

class DeleteWorkerRunnable implements Runnable {
	final StartDeleteDialogRunnable owner;
	final ConfirmDialog dialog;

	DeleteWorkerRunnable(StartDeleteDialogRunnable owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Runs on its own thread. Only result 1 leads to the delete, and anything else
		// returns to the account screen.
		switch ( this.dialog.getResult() ) {
		case 1:
			this.owner.activity.playDecideSound();
			this.owner.activity.activity.runOnUiThread(new OnDeleteSuccessRunnable(this));
			break;
		default:
			this.owner.activity.playCancelSound();
			this.owner.activity.activity.runOnUiThread(new OnDeleteFailureRunnable(this));
			break;
		}
	}
}
