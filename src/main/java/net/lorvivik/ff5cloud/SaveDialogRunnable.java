package net.lorvivik.ff5cloud;

import android.mywidget.InfoDialog;

import com.valvirio.android_googleplay.FFV_GP.R;

class SaveDialogRunnable implements Runnable {

    final SaveCloudTask owner;

    SaveDialogRunnable(SaveCloudTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final InfoDialog infoDialog = new InfoDialog(this.owner.activity.activity);

        // When logged in the save failure message is shown, otherwise the login prompt. The rest
        // runs on a worker thread.
        boolean login = (owner.activity.cloudManager.GdcGetLogined() != 0);
        infoDialog.setMessage(owner.activity.getString((login ? R.string.saveFailedMessage
                : R.string.loginPrompt)));
        infoDialog.show();
        new Thread(new SaveThreadRunnable(this, infoDialog)).start();
    }
}
