/*
 * Restarts the activity after a failed save. The owner chain runs SaveThreadRunnable, then
 * SaveDialogRunnable, then SaveCloudTask, and finally the activity. It logs and starts the
 * prebuilt Intent.
 */
package net.lorvivik.ff5cloud;

import android.content.Intent;
import android.util.Log;

class RebootAfterSaveThreadRunnable implements Runnable {

    final SaveThreadRunnable owner;
    final Intent intent;

    RebootAfterSaveThreadRunnable(SaveThreadRunnable owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run() {
        Log.i("ActivityCloudMain", ActivityCloudMain.getCallerLocation() + ": reboot Activity");
        owner.owner.owner.activity.activity.startActivity(this.intent);
    }
}
