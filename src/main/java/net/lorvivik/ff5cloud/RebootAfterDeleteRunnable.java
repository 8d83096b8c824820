/*
 * Restarts the activity after a failed delete. The owner chain runs DeleteThreadRunnable, then
 * DeleteDialogRunnable, then DeleteCloudTask, and finally the activity. It logs and starts the
 * prebuilt Intent.
 */
package net.lorvivik.ff5cloud;

import android.content.Intent;
import android.util.Log;

class RebootAfterDeleteRunnable implements Runnable {

    final DeleteThreadRunnable owner;
    final Intent intent;

    RebootAfterDeleteRunnable(DeleteThreadRunnable owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run() {
        Log.i("ActivityCloudMain", ActivityCloudMain.getCallerLocation() + ": reboot Activity");
        owner.owner.owner.activity.activity.startActivity(this.intent);
    }

}
