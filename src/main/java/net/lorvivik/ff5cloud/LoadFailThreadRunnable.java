/*
 * Ends a failed load off the UI thread. It waits for resume, plays the cursor sound, dismisses the
 * prompt and plays the error sound. It then logs out of the cloud and finishes with RESULT_OK.
 * Unlike the save and delete failure paths, it does not restart the activity.
 */
package net.lorvivik.ff5cloud;

import android.app.Activity;
import android.mywidget.InfoDialog;

class LoadFailThreadRunnable implements Runnable {
    final LoadFailDialogRunnable owner;
    final InfoDialog dialog;

    LoadFailThreadRunnable(LoadFailDialogRunnable owner, InfoDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        owner.owner.activity.waitForResume();
        owner.owner.activity.playCursorSound();
        dialog.dismiss();
        owner.owner.activity.playErrorSound();
        owner.owner.activity.setResult(Activity.RESULT_OK);
        owner.owner.activity.cloudManager.GdcCloudLogout();
        owner.owner.activity.finish();
    }
}
