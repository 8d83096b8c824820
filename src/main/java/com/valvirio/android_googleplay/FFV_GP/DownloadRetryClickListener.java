/*
 * Retry button handler that calls startDownload on the download activity again from the dialog's
 * click callback.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

class DownloadRetryClickListener implements DialogInterface.OnClickListener {
    DownloadRetryClickListener(DLActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startDownload();
    }

    final DLActivity activity;
}
