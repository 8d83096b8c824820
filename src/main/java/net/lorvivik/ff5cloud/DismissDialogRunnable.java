/*
 * Runs a short sequence for PermissionDialogTask: it dismisses the given dialog, plays the error
 * sound, then posts a PermissionRequester to the UI thread.
 */
package net.lorvivik.ff5cloud;

import android.mywidget.InfoDialog;

class DismissDialogRunnable implements Runnable {
    final PermissionDialogTask owner;
    final InfoDialog dialog;

    DismissDialogRunnable(PermissionDialogTask owner, InfoDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        owner.activity.playErrorSound();
        owner.activity.activity.runOnUiThread(new PermissionRequester(this));
    }
}
