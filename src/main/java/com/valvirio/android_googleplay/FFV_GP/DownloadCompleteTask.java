package com.valvirio.android_googleplay.FFV_GP;

import android.content.Intent;

class DownloadCompleteTask implements Runnable {
    DownloadCompleteTask(DLActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        // The intro activity is started first, then the download activity closes.
        activity.startActivity(new Intent(activity, CesaActivity.class));
        activity.finish();
    }

    final DLActivity activity;
}
