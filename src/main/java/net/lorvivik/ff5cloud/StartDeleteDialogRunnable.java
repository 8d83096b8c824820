/*
 * Shows the delete confirmation dialog with the select sound, then hands the dialog to
 * DeleteWorkerRunnable on a new thread. Its result decides between starting the delete and
 * returning to the account screen.
 */
package net.lorvivik.ff5cloud;

import android.mywidget.ConfirmDialog;

import com.valvirio.android_googleplay.FFV_GP.R;

class StartDeleteDialogRunnable implements Runnable {
	final ActivityCloudMain activity;

	StartDeleteDialogRunnable(ActivityCloudMain activity) {
		this.activity = activity;
	}

    @Override
    public void run() {
    	ConfirmDialog dialog = new ConfirmDialog(this.activity.activity);
    	dialog.setMessage(this.activity.getString(R.string.deleteConfirmMessage));

    	dialog.show();
    	this.activity.playSelectSound();

    	new Thread(new DeleteWorkerRunnable(this, dialog)).start();
    }
}
