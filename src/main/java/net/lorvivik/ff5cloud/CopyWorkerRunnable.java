/*
 * Reads the confirm dialog's result on the worker thread started by StartCopyDialogRunnable.
 * Result 1 plays the decide sound and posts OnCopySuccessRunnable to the UI thread. Any other
 * value plays the cancel sound and posts OnCopyFailureRunnable.
 */
package net.lorvivik.ff5cloud;

import android.mywidget.ConfirmDialog;

class CopyWorkerRunnable implements Runnable {
	final StartCopyDialogRunnable owner;
	final ConfirmDialog dialog;

	CopyWorkerRunnable(StartCopyDialogRunnable owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		switch ( this.dialog.getResult() ) {
		case 1:
			this.owner.activity.playDecideSound();
			this.owner.activity.activity.runOnUiThread(new OnCopySuccessRunnable(this));
			break;
		default:
			this.owner.activity.playCancelSound();
			this.owner.activity.activity.runOnUiThread(new OnCopyFailureRunnable(this));
			break;
		}
	}
}
