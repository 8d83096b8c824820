/*
 * Shows an alert with the given message and a single text_back button. Through
 * BootErrorOkListener, that button finishes the boot activity.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.app.AlertDialog;

class BootErrorDialogTask implements Runnable {
    BootErrorDialogTask(BootActivity a, String s) {
        activity = a;
        message = s;
    }

    @Override
    public void run() {
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setMessage(message);
        // The dialog is not cancelable, so back or outside taps cannot skip the button that
        // finishes the activity.
        b.setCancelable(false);
        b.setPositiveButton(activity.getString(R.string.text_back), new BootErrorOkListener(this));
        b.show();
    }

    final BootActivity activity;
    final String message;
}
