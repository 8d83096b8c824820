/*
 * Shows an information dialog with the same-save message, playing no sound here. It then starts
 * SaveWorkerRunnable on a new thread, which dismisses the dialog and returns to the account
 * screen.
 */
package net.lorvivik.ff5cloud;

import android.mywidget.InfoDialog;

import com.valvirio.android_googleplay.FFV_GP.R;

class StartSaveDialogRunnable implements Runnable {
	final ActivityCloudMain activity;

	StartSaveDialogRunnable(ActivityCloudMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InfoDialog dialog = new InfoDialog(activity.activity);
		dialog.setMessage(activity.getString(R.string.sameSaveMessage));

		dialog.show();

		new Thread(new SaveWorkerRunnable(this, dialog)).start();
	}
}
