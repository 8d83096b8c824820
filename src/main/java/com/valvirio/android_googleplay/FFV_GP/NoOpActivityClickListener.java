/*
 * Click listener that adds nothing beyond the dialog's own dismissal; it keeps the MainActivity
 * but does not read it.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

class NoOpActivityClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NoOpActivityClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
