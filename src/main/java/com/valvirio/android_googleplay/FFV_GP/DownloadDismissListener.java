/*
 * Button handler that closes the download activity by calling finish, whatever button the dialog
 * reports.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

class DownloadDismissListener implements DialogInterface.OnClickListener {
    DownloadDismissListener(DLActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    final DLActivity activity;
}
