/*
 * Waits for cloud login, then deletes the cloud save file and clears the local copy held in
 * cloudSave. The work runs on the background thread of LoginWaitTask, and each UI step is posted
 * with runOnUiThread. screenState 16 marks a cancelled delete: once onCancel sets it, onSuccess
 * and onFailure do nothing, and the activity is restarted instead.
 */
package net.lorvivik.ff5cloud;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.valvirio.android_googleplay.FFV_GP.R;

class DeleteCloudTask extends LoginWaitTask {

    DeleteCloudTask(ActivityCloudMain activity) {
        super(activity);
    }

    /**
     * Deletes the cloud save file and returns true if it succeeded.
     */
    private boolean deleteCloudSave() {
        boolean result = true;

        // A negative return means failure; zero or above counts as success.
        int ret = this.activity.cloudManager.GdcDeleteCloud("save_cloud.bin");
        if (ret < 0) {
            Log.e("ActivityCloudMain", ActivityCloudMain.getCallerLocation() + ": failed: ret=" + ret);
            result = false;
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        this.activity.showMessageResource(R.string.deleteMessage);
    }

    @Override
    protected void onSuccess() {
        if (this.activity.screenState != 16) {
            // The local save is deleted and cleared only after the cloud delete succeeds. The
            // account screen refresh is posted in both cases, so it follows the failure dialog
            // too.
            if (!deleteCloudSave()) {
                onFailure();
            } else {
                this.activity.cloudSave.deleteSave();
                this.activity.cloudSave.clearData();
            }
            this.activity.activity.runOnUiThread(new RefreshAfterDeleteRunnable(this));
        }
    }

    @Override
    protected void onFailure() {
        if (this.activity.screenState != 16) {
            this.activity.activity.runOnUiThread(new DeleteDialogRunnable(this));
        }
    }

    /**
     * Replaces the base onCancel, so cancel(true) is not called and the login wait keeps polling;
     * setting 16 first makes its later callbacks return at once. A new instance of the same
     * activity class is started with its result forwarded, and this one finishes with result 2.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.screenState = 16;

        Intent intent = new Intent(this.activity.activity, this.activity.activity.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        this.activity.activity.runOnUiThread(new RebootActivityRunnable(this, intent));

        this.activity.setResult(2);
        this.activity.finish();
    }
}
