/*
 * Button handler for the boot error dialog that finishes the BootActivity held by the dialog task
 * that built it.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

class BootErrorOkListener implements DialogInterface.OnClickListener {
    BootErrorOkListener(BootErrorDialogTask a) {
        dialogTask = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogTask.activity.finish();
    }

    final BootErrorDialogTask dialogTask;
}
