/*
 * Ends a cancelled load off the UI thread. It waits for resume, plays the cancel sound rather than
 * the cursor sound, dismisses the prompt, plays the error sound, logs out and finishes with
 * RESULT_OK.
 */
package net.lorvivik.ff5cloud;

import android.app.Activity;
import android.mywidget.InfoDialog;

class LogoutThreadRunnable implements Runnable {
    final LogoutDialogRunnable owner;
    final InfoDialog dialog;

    LogoutThreadRunnable(LogoutDialogRunnable owner, InfoDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        owner.owner.activity.waitForResume();

        owner.owner.activity.playCancelSound();
        dialog.dismiss();

        owner.owner.activity.playErrorSound();
        owner.owner.activity.cloudManager.GdcCloudLogout();
        owner.owner.activity.setResult(Activity.RESULT_OK);
        owner.owner.activity.finish();
    }
}
