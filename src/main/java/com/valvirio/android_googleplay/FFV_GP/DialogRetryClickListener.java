package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

class DialogRetryClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogRetryClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the shared instance, not the stored activity, to call closeApp.
        MainActivity.instance.closeApp();
    }
}
