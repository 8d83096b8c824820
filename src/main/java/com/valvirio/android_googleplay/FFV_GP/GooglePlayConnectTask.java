/*
 * Checks that Google Play services are available; if not, it shows a sign-in error with the
 * message for the returned code. Otherwise it resolves a stored connectionResult behind a
 * connecting dialog, or connects the client directly when no result is stored.
 */
package com.valvirio.android_googleplay.FFV_GP;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

final class GooglePlayConnectTask implements Runnable {
    public void run() {
        int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MainActivity.instance);
        if (code != ConnectionResult.SUCCESS) {
            MainActivity.instance.showSignInErrorDialog(MainActivity.instance.getErrorMessage(code), MainActivity.errorTitle);
            return;
        }
        if (MainActivity.instance.connectionResult != null) {
            MainActivity.instance.showConnectDialog(MainActivity.connectingText);
            MainActivity.instance.resolveConnectionError();
        } else {
            MainActivity.instance.connectClient();
        }
    }
}
