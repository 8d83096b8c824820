/*
 * Cancel listener for BootActivity's wait dialog; Back on that dialog reaches onCancel, which sets
 * the activity's checkRunning flag.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

/**
 * Cancelling the wait dialog stops the wait thread; the licence answer is then ignored.
 */
class BootCancelListener implements DialogInterface.OnCancelListener {
    BootCancelListener(BootActivity a) {
        activity = a;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.checkRunning = true;
    }

    final BootActivity activity;
}
