/*
 * Ends a failed save off the UI thread. It waits for resume, plays the cursor sound, dismisses the
 * dialog and plays the error sound. It then restarts the same activity class with its result
 * forwarded and finishes with result 2, the same exit as SaveCloudTask.onCancel.
 */
package net.lorvivik.ff5cloud;

import android.content.Intent;
import android.mywidget.InfoDialog;

class SaveThreadRunnable implements Runnable {
    final SaveDialogRunnable owner;
    final InfoDialog dialog;

    SaveThreadRunnable(SaveDialogRunnable owner, InfoDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        owner.owner.activity.waitForResume();
        owner.owner.activity.playCursorSound();
        dialog.dismiss();

        owner.owner.activity.playErrorSound();
        Intent i = new Intent(owner.owner.activity.activity, owner.owner.activity.activity.getClass());
        i.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        owner.owner.activity.activity.runOnUiThread(new RebootAfterSaveThreadRunnable(this, i));
        owner.owner.activity.setResult(2);
        owner.owner.activity.finish();
    }
}
