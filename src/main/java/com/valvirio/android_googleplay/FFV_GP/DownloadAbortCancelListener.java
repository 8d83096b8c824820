/*
 * Cancel handler for a download dialog that only sets the static DLActivity.abortRequested flag,
 * which all instances share.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

class DownloadAbortCancelListener implements DialogInterface.OnCancelListener {
    DownloadAbortCancelListener(DLActivity a) {
        activity = a;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DLActivity.abortRequested = true;
    }

    final DLActivity activity;
}
