package net.lorvivik.ff5cloud;

import android.mywidget.ConfirmDialog;

class StartLoadDialogRunnable implements Runnable {
	final ActivityCloudMain outer;

	StartLoadDialogRunnable(ActivityCloudMain outer) {
		this.outer = outer;
	}

    @Override
    public void run() {
    	ConfirmDialog dialog = new ConfirmDialog(this.outer.activity);
    	dialog.setMessage(this.outer.getString(Strings.loadConfirmMessage));

    	dialog.show();
    	this.outer.playSelectSound();

    	// The answer is read on a new thread, so run returns once the dialog is shown.
    	Thread thread = new Thread(new LoadWorkerRunnable(this, dialog));
    	thread.start();
    }
}
