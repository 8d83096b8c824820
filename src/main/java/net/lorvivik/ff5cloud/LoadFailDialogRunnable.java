/*
 * Runs on the UI thread when a load fails while logged out. It shows the login prompt and starts
 * LoadFailThreadRunnable on a new thread, so the UI thread is free during waitForResume.
 */
package net.lorvivik.ff5cloud;

import android.mywidget.InfoDialog;

import com.valvirio.android_googleplay.FFV_GP.R;

class LoadFailDialogRunnable implements Runnable {
    
    final LoadCloudTask owner;

    LoadFailDialogRunnable(LoadCloudTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        final InfoDialog infoDialog = new InfoDialog(owner.activity.activity);

        infoDialog.setMessage(owner.activity.getString(R.string.loginPrompt));
        infoDialog.show();
        new Thread(new LoadFailThreadRunnable(this, infoDialog)).start();
    }
}
