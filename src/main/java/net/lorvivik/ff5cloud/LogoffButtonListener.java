/*
 * Handles a button click by logging off the cloud, then finishing the activity with RESULT_OK.
 */
package net.lorvivik.ff5cloud;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

class LogoffButtonListener implements View.OnClickListener {
    final ActivityCloudMain activity;

    LogoffButtonListener(ActivityCloudMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The cast requires this listener to be attached only to a Button.
        activity.focusButton = (Button) view;
        activity.playCancelSound();
        activity.cloudManager.GdcCloudLogoff();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
