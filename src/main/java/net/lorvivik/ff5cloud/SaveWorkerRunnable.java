/*
 * Runs on the thread started by StartSaveDialogRunnable. It plays the cursor sound, dismisses the
 * info dialog and plays the error sound, then posts OnSaveDoneRunnable so the account screen is
 * shown on the UI thread.
 */
package net.lorvivik.ff5cloud;

import android.mywidget.InfoDialog;

class SaveWorkerRunnable implements Runnable {
	final StartSaveDialogRunnable owner;
	final InfoDialog dialog;

	SaveWorkerRunnable(StartSaveDialogRunnable owner, InfoDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		this.owner.activity.playCursorSound();
		this.dialog.dismiss();
		this.owner.activity.playErrorSound();
		this.owner.activity.activity.runOnUiThread(new OnSaveDoneRunnable(this));
	}
}
