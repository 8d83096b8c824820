/*
 * Runnable that starts PrivacyPolicyActivity from MainActivity.instance with request code 20010;
 * instance must be set when it runs.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.Intent;

/**
 * Opens the privacy policy page; its result comes back to onActivityResult under 20010.
 */
final class OpenPrivacyPolicyTask implements Runnable {
    public void run() {
        Intent intent = new Intent(MainActivity.instance, PrivacyPolicyActivity.class);
        MainActivity.instance.startActivityForResult(intent, 20010);
    }
}
