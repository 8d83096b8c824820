/*
 * Shows a copy confirmation dialog and plays the select sound. It then starts a new thread running
 * CopyWorkerRunnable, which reads the dialog's result and posts the outcome back to the UI thread.
 */
package net.lorvivik.ff5cloud;

import android.mywidget.ConfirmDialog;

import com.valvirio.android_googleplay.FFV_GP.R;

class StartCopyDialogRunnable implements Runnable {
	final ActivityCloudMain activity;

	StartCopyDialogRunnable(ActivityCloudMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ConfirmDialog dialog = new ConfirmDialog(this.activity.activity);
		dialog.setMessage(this.activity.getString(R.string.copyConfirmMessage));

		dialog.show();
		this.activity.playSelectSound();

		new Thread(new CopyWorkerRunnable(this, dialog)).start();
	}
}
