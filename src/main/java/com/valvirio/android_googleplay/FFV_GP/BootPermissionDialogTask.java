/*
 * Runnable that shows the boot permission dialog with its title and text taken from resources. The
 * OK button goes to BootPermissionAcceptListener to start the license check; the NG button goes to
 * BootPermissionDeclineListener to finish the activity.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.app.AlertDialog;

class BootPermissionDialogTask implements Runnable {
    BootPermissionDialogTask(BootActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(activity.getString(R.string.dialog_bootperm_title));
        b.setMessage(activity.getString(R.string.dialog_bootperm_text));
        // The dialog is not cancelable, so the user must pick one of the two buttons to leave it.
        b.setCancelable(false);
        b.setPositiveButton(activity.getString(R.string.text_ok), new BootPermissionAcceptListener(this));
        b.setNegativeButton(activity.getString(R.string.text_ng), new BootPermissionDeclineListener(this));
        b.show();
    }

    final BootActivity activity;
}
