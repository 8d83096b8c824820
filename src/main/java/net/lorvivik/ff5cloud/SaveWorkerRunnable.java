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
		// No result is read. The dialog is dismissed and the account screen always follows.
		this.owner.outer.playCursorSound();
		this.dialog.dismiss();
		this.owner.outer.playErrorSound();
		this.owner.outer.activity.runOnUiThread(new OnSaveDoneRunnable(this));
	}
}
