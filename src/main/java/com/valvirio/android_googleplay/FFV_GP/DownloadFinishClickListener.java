/*
 * Button handler for download dialogs that finishes the DLActivity it was built with; it ignores
 * the dialog and the button index.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

class DownloadFinishClickListener implements DialogInterface.OnClickListener {
    DownloadFinishClickListener(DLActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    final DLActivity activity;
}
