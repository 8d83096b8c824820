/*
 * Resume handler: it clears the activity's downloadPaused flag first, then asks its
 * downloaderService to continue the download.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

class DownloadContinueClickListener implements DialogInterface.OnClickListener {
    DownloadContinueClickListener(DLActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.downloadPaused = false;
        activity.downloaderService.requestContinueDownload();
    }

    final DLActivity activity;
}
