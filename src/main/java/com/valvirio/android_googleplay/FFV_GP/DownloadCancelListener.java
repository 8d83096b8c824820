/*
 * Cancel handler that finishes the download activity when its dialog is cancelled, for example
 * with the back key.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
    DownloadCancelListener(DLActivity a) {
        activity = a;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }

    final DLActivity activity;
}
