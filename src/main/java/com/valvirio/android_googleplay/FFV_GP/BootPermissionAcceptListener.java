/*
 * Accept handler for the boot permission dialog. It starts the license check by calling
 * checkAccess on the activity's licenseChecker, passing the activity itself.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

class BootPermissionAcceptListener implements DialogInterface.OnClickListener {
    BootPermissionAcceptListener(BootPermissionDialogTask a) {
        permissionTask = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        permissionTask.activity.licenseChecker.checkAccess(permissionTask.activity);
    }

    final BootPermissionDialogTask permissionTask;
}
