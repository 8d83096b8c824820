/*
 * Cancel handler that does nothing, so cancelling a dialog that uses it leaves the download state
 * unchanged.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

class DownloadNoOpCancelListener implements DialogInterface.OnCancelListener {
    DownloadNoOpCancelListener(DLActivity a) {
        activity = a;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    final DLActivity activity;
}
