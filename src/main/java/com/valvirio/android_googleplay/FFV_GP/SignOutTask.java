/*
 * Shows a connecting dialog with retryText, signs out of the games client and marks achievements
 * as not ready.
 */
package com.valvirio.android_googleplay.FFV_GP;

final class SignOutTask implements Runnable {
    public void run() {
        MainActivity.instance.showConnectDialog(MainActivity.retryText);
        MainActivity.instance.gamesClient.signOut(MainActivity.instance);
        MainActivity.instance.achievementsReady = false;
    }
}
