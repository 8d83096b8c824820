package net.lorvivik.ff5cloud;

import android.content.DialogInterface;
import android.util.Log;

import com.valvirio.android_googleplay.FFV_GP.R;

/**
 * An AsyncTask that reads the save data from the cloud and shows it to the user.
 */
class LoadCloudTask extends LoginWaitTask {

    LoadCloudTask(ActivityCloudMain activity) {
        super(activity);
    }

    /**
     * Loads the cloud saved data. Returns true iff the data is loaded.
     */
    private boolean loadCloudSave() {
        boolean result = false;

        byte[] cloudData =
                this.activity.cloudManager.GdcReadFromCloud("save_cloud.bin");
        if (cloudData != null) {
            // At least the 8-byte header must be present before the size can be read.
            if (cloudData.length >= 8) {
                // Bytes 0 to 3 hold the payload size in little-endian order. For example, a0 f7 03
                // 00 gives 0x0003F7A0 = 260000.
                int cloudSize = (cloudData[0] & 0xff) * 0x00000001
                        + (cloudData[1] & 0xff) * 0x00000100
                        + (cloudData[2] & 0xff) * 0x00010000
                        + (cloudData[3] & 0xff) * 0x01000000;

                // Only a size of exactly 260000, with all of it present, is accepted. The payload
                // is copied from byte 8, past the header.
                if (cloudSize == 260000 && cloudData.length >= 8 + cloudSize) {
                    byte[] foreignFileBuffer = new byte[cloudSize];
                    System.arraycopy(cloudData, 8, foreignFileBuffer, 0, cloudSize);
                    this.activity.cloudSave.setData(foreignFileBuffer);
                    this.activity.cloudSave.writeSave();
                    result = true;
                } else {
                    Log.w("ActivityCloudMain", ActivityCloudMain.getCallerLocation()
                            + ": failed: cloudSize=" + cloudSize);
                }
            } else {
                Log.w("ActivityCloudMain", ActivityCloudMain.getCallerLocation()
                        + ": failed: cloudData.length=" + cloudData.length);
            }
        } else {
            Log.w("ActivityCloudMain", ActivityCloudMain.getCallerLocation() + ": load error");
        }

        // The panel is re-bound to cloudSave after every attempt, whether or not data was loaded.
        this.activity.activity.runOnUiThread(new ApplyCloudDataRunnable(this));

        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        this.activity.showMessageResource(R.string.loadMessage);
    }

    @Override
    protected void onSuccess() {
        // 15 marks a cancelled load, so a login that finishes late neither loads nor shows
        // dialogs.
        if (this.activity.screenState != 15) {
            if (!loadCloudSave()) {
                onFailure();
            }
            this.activity.activity.runOnUiThread(new RefreshAfterLoadRunnable(this));
        }
    }

    @Override
    protected void onFailure() {
        final ActivityCloudMain activity = this.activity;
        if (activity.screenState != 15) {
            final boolean logined = (activity.cloudManager.GdcGetLogined() != 0);
            // A failed read while still logged in shows no dialog. Only a lost login is reported.
            if (!logined) {
                activity.activity.runOnUiThread(new LoadFailDialogRunnable(this));
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The task is not cancelled here. The user is prompted, and then the session is logged
        // out.
        this.activity.screenState = 15;
        this.activity.runOnUiThread(new LogoutDialogRunnable(this));
    }
}
