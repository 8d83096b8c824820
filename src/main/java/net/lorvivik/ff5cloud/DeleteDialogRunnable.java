/*
 * Runs on the UI thread after a failed delete. It shows a message chosen by login state, then
 * hands the rest of the sequence to a separate thread. That thread waits in waitForResume, so the
 * UI thread returns right after show().
 */
package net.lorvivik.ff5cloud;

import android.mywidget.InfoDialog;

import com.valvirio.android_googleplay.FFV_GP.R;

class DeleteDialogRunnable implements Runnable {

    final DeleteCloudTask owner;

    DeleteDialogRunnable(DeleteCloudTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final InfoDialog infoDialog = new InfoDialog(owner.activity.activity);

        // When logged in the delete failure message is shown, otherwise the login prompt.
        boolean isLogined = (owner.activity.cloudManager.GdcGetLogined() != 0);
        infoDialog.setMessage(owner.activity.getString(isLogined ? R.string.deleteFailedMessage
                : R.string.loginPrompt));
        infoDialog.show();
        new Thread(new DeleteThreadRunnable(this, infoDialog)).start();
    }

}
