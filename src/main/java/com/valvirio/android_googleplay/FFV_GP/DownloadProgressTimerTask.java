/*
 * Timer task whose every tick, on the Timer thread, posts a DownloadProgressUpdateTask to the UI
 * thread to animate the progress text.
 */
package com.valvirio.android_googleplay.FFV_GP;

import java.util.TimerTask;

class DownloadProgressTimerTask extends TimerTask {
    DownloadProgressTimerTask(DLActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new DownloadProgressUpdateTask(this));
    }

    final DLActivity activity;
}
