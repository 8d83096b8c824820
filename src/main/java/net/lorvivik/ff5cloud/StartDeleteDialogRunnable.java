package net.lorvivik.ff5cloud;

import android.mywidget.ConfirmDialog;

import com.valvirio.android_googleplay.FFV_GP.R;

class StartDeleteDialogRunnable implements Runnable {
	final ActivityCloudMain outer;

	StartDeleteDialogRunnable(ActivityCloudMain outer) {
		this.outer = outer;
	}

    @Override
    public void run() {
    	ConfirmDialog dialog = new ConfirmDialog(this.outer.activity);
    	dialog.setMessage(this.outer.getString(R.string.deleteConfirmMessage));

    	dialog.show();
    	this.outer.playSelectSound();

    	// Same pattern as loading: the dialog is shown here and answered on a new thread, so run
    	// returns at once.
    	Thread thread = new Thread(new DeleteWorkerRunnable(this, dialog));
    	thread.start();
    }
}
