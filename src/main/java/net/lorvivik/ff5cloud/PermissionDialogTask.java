/*
 * Runs on the UI thread, posted by checkDeviceState. The dialog is shown here, and
 * DismissDialogRunnable waits for its close on a new thread, because a wait on the UI thread would
 * stop the dialog from ever closing.
 */
package net.lorvivik.ff5cloud;

import android.mywidget.InfoDialog;

import com.valvirio.android_googleplay.FFV_GP.R;

/**
 * Explains why the permissions are needed; once the dialog is closed, DismissDialogRunnable has
 * the system ask for them.
 */
class PermissionDialogTask implements Runnable {
    final ActivityCloudMain activity;
    final DevicePermissions permissions;
    /** The permissions to ask for. */
    final String[] missing;

    PermissionDialogTask(ActivityCloudMain activity, DevicePermissions permissions, String[] missing) {
        this.activity = activity;
        this.permissions = permissions;
        this.missing = missing;
    }

    @Override
    public void run() {
        // activity.activity is the activity itself, the field that refers to this.
        InfoDialog dialog = new InfoDialog(activity.activity);
        dialog.setMessage(activity.getString(R.string.permissionMessage));
        dialog.show();
        new Thread(new DismissDialogRunnable(this, dialog)).start();
    }
}
