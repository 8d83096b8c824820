/*
 * Starts an activity named by a fixed class name inside this app's own package, asking for a
 * result under request code 20000.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.Intent;

final class LaunchCloudActivityTask implements Runnable {
    public void run() {
        Intent intent = new Intent();
        intent.setClassName(MainActivity.instance.getPackageName(), "net.lorvivik.ff5cloud.ActivityCloudMain");
        MainActivity.instance.startActivityForResult(intent, 20000);
    }
}
