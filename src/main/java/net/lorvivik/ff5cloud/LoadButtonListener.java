/*
 * Bound to the message view's second button by showAccountScreen; showLoadStep then rebinds that
 * same button to LoadBackListener, so the next press goes back.
 */
package net.lorvivik.ff5cloud;

import android.view.View;
import android.widget.Button;

/**
 * Remembers the pressed button, plays the error sound, then shows the load step.
 */
class LoadButtonListener implements View.OnClickListener {
    final ActivityCloudMain activity;

    LoadButtonListener(ActivityCloudMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.focusButton = (Button) view;
        activity.playErrorSound();
        activity.showLoadStep();
    }

}
