// Stand-in for Google Play services' error dialogs (sign-in services are not rebuilt). The device
// has no Play services, so there is no dialog of its own for an error code.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;

public final class GooglePlayServicesUtil {
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // Null for every code; Play services returns a dialog for a recoverable one.
        return null;
    }
}
