/*
 * Dialog button handler that ends the app through MainActivity.appEnd, whatever button index the
 * dialog reports.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

class AppExitClickListener implements DialogInterface.OnClickListener {

    AppExitClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.appEnd();
    }

    final MainActivity activity;

}
