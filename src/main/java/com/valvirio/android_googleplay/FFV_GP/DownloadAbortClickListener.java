/*
 * Button handler that requests a download abort by setting the static DLActivity.abortRequested
 * flag, the same flag the abort cancel listener sets.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

class DownloadAbortClickListener implements DialogInterface.OnClickListener {
    DownloadAbortClickListener(DLActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DLActivity.abortRequested = true;
    }

    final DLActivity activity;
}
