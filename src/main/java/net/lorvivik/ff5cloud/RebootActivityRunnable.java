/*
 * Restarts the activity after DeleteCloudTask.onCancel. It logs, then starts the Intent that the
 * task built. Posting it with runOnUiThread keeps startActivity on the UI thread.
 */
package net.lorvivik.ff5cloud;

import android.content.Intent;
import android.util.Log;

class RebootActivityRunnable implements Runnable {
    final DeleteCloudTask owner;
    final Intent intent;

    RebootActivityRunnable(DeleteCloudTask owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run() {
        Log.i("ActivityCloudMain", ActivityCloudMain.getCallerLocation() + ": reboot Activity");
        owner.activity.activity.startActivity(this.intent);
    }
}
