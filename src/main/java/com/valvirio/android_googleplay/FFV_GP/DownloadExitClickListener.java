/*
 * Exit button handler for download dialogs that only finishes the DLActivity; it sets no abort
 * flag.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

class DownloadExitClickListener implements DialogInterface.OnClickListener {
    DownloadExitClickListener(DLActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    final DLActivity activity;
}
