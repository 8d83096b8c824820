/*
 * Opens the URL given at construction in whatever app handles ACTION_VIEW, starting it from
 * MainActivity.instance.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.Intent;
import android.net.Uri;

final class OpenUrlTask implements Runnable {
    final String url;

    OpenUrlTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        MainActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
