package net.lorvivik.ff5cloud;

import android.mywidget.InfoDialog;

/**
 * Shows the login prompt when a load failed and the login is gone.
 */
class LoadFailDialogRunnable implements Runnable {
    
    final LoadCloudTask owner;

    LoadFailDialogRunnable(LoadCloudTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        final InfoDialog infoDialog = new InfoDialog(owner.activity.activity);

        infoDialog.setMessage(owner.activity.getString(Strings.loginPrompt));
        infoDialog.show();
        new Thread(new LoadFailThreadRunnable(this, infoDialog)).start();
    }
}
