/*
 * Opens a fixed recommendation web page with an ACTION_VIEW intent started from the shared
 * MainActivity instance.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.Intent;
import android.net.Uri;

final class OpenAppRecommendTask implements Runnable {
    public void run() {
        final Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://recommend.example/apprecommend"));
        MainActivity.instance.startActivity(intent);
    }
}
