/*
 * Restarts the activity after SaveCloudTask.onCancel. It logs and starts the Intent the task built
 * for the same activity class.
 */
package net.lorvivik.ff5cloud;

import android.content.Intent;
import android.util.Log;

class RebootAfterSaveRunnable implements Runnable {

    final SaveCloudTask owner;
    final Intent intent;

    RebootAfterSaveRunnable(SaveCloudTask owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run() {
        Log.i("ActivityCloudMain", ActivityCloudMain.getCallerLocation() + ": reboot Activity");
        owner.activity.activity.startActivity(this.intent);
    }
}
