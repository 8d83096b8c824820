package net.lorvivik.ff5cloud;

import android.mywidget.ConfirmDialog;

import com.valvirio.android_googleplay.FFV_GP.R;

class StartCopyDialogRunnable implements Runnable {
	final ActivityCloudMain outer;

	StartCopyDialogRunnable(ActivityCloudMain outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		ConfirmDialog dialog = new ConfirmDialog(this.outer.activity);
		dialog.setMessage(this.outer.getString(R.string.copyConfirmMessage));

		dialog.show();
		this.outer.playSelectSound();

		// The answer is read on a new thread, so run returns once the dialog shows.
		Thread thread = new Thread(new CopyWorkerRunnable(this, dialog));
		thread.start();
	}
}
