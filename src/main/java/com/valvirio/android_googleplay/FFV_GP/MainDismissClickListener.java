/*
 * Button handler with an empty onClick, so the button only closes the alert dialog, as the
 * platform does by default.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

class MainDismissClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDismissClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
