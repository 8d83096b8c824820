/*
 * Waits for cloud login, then uploads the bytes held in cloudSave to the cloud save file. The
 * upload runs on the background thread of LoginWaitTask, and UI steps are posted with
 * runOnUiThread. After onCancel sets screenState to 14, onSuccess and onFailure do nothing, and
 * the activity is restarted.
 */
package net.lorvivik.ff5cloud;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.valvirio.android_googleplay.FFV_GP.R;

/**
 * Waits for login, then writes cloudSave's data to the cloud save file. screenState 14 marks a
 * cancelled save.
 */
class SaveCloudTask extends LoginWaitTask {

    SaveCloudTask(ActivityCloudMain activity) {
        super(activity);
    }

    /**
     * Save the cloud data.
     */
    private boolean saveCloud() {
        boolean result = true;

        // A one-byte meta buffer goes to GdcWriteToCloud along with the data.
        byte[] meta = new byte[1];
        int ret =
                this.activity.cloudManager.GdcWriteToCloud(
                        "save_cloud.bin", this.activity.cloudSave.getData(), meta);
        // Only a negative return counts as failure.
        if (ret < 0) {
            Log.e("ActivityCloudMain", ActivityCloudMain.getCallerLocation() + ": failed: ret=" + ret);
            result = false;
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        this.activity.showMessageResource(R.string.saveMessage);
    }

    @Override
    protected void onSuccess() {
        if (this.activity.screenState != 14) {
            // The local save is written only after the upload succeeds. On failure the dialog is
            // posted, and the account screen refresh is posted in both cases.
            if (!saveCloud()) {
                onFailure();
            } else {
                this.activity.cloudSave.writeSave();
            }
            this.activity.activity.runOnUiThread(new RefreshAfterSaveRunnable(this));
        }
    }

    @Override
    protected void onFailure() {
        if (this.activity.screenState != 14) {
            this.activity.activity.runOnUiThread(new SaveDialogRunnable(this));
        }
    }

    /**
     * Does not call the base onCancel, so the login poll keeps running; its later onSuccess
     * returns at once because of state 14. The activity restarts with its result forwarded and
     * finishes with result 2.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.screenState = 14;

        Intent intent =
                new Intent(this.activity.activity, this.activity.activity.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        this.activity.activity.runOnUiThread(new RebootAfterSaveRunnable(this, intent));

        this.activity.setResult(2);
        this.activity.finish();
    }
}
