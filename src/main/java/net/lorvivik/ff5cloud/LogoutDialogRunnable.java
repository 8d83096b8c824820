/*
 * Runs on the UI thread after LoadCloudTask.onCancel. It shows the login prompt in either login
 * state, because both branches pick the same string. It then starts LogoutThreadRunnable on a new
 * thread.
 */
package net.lorvivik.ff5cloud;

import android.mywidget.InfoDialog;

import com.valvirio.android_googleplay.FFV_GP.R;

class LogoutDialogRunnable implements Runnable {

    final LoadCloudTask owner;

    LogoutDialogRunnable(LoadCloudTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final InfoDialog infoDialog = new InfoDialog(this.owner.activity.activity);

        boolean isLogined = (owner.activity.cloudManager.GdcGetLogined() != 0);
        infoDialog.setMessage(owner.activity.getString((isLogined ? R.string.loginPrompt
                : R.string.loginPrompt)));
        infoDialog.show();
        new Thread(new LogoutThreadRunnable(this, infoDialog)).start();
    }
}
