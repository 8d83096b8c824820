/*
 * Decline handler for the boot permission dialog that finishes the BootActivity instead of
 * starting the license check.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

class BootPermissionDeclineListener implements DialogInterface.OnClickListener {
    BootPermissionDeclineListener(BootPermissionDialogTask a) {
        permissionTask = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        permissionTask.activity.finish();
    }

    final BootPermissionDialogTask permissionTask;
}
