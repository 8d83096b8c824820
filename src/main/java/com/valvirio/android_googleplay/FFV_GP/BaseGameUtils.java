package com.valvirio.android_googleplay.FFV_GP;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Helper dialogs for Google Play services errors.
 */
public class BaseGameUtils {
    /**
     * Shows an error dialog chosen by the given result code.
     *
     * @param activity The Activity to display the message to the user.
     * @param request Client request code. Not used.
     * @param resultCode The result code that selects the message.
     * @param errorCode Not used.
     * @param titleStringId Not used.
     */
    public static void showErrorDialog(Activity activity, int request, int resultCode, int errorCode,
            int titleStringId) {
        if (activity == null) {
            Log.e("BaseGameUtils", "*** No Activity. Can't show failure dialog!");
        } else {
            Dialog dialog = null;

            // only these result codes have a message
            switch (resultCode) {
                case 10002:
                    dialog = makeSimpleDialog(activity, activity.getString(R.string.sign_in_failed));
                    break;

                case 10003:
                    dialog = makeSimpleDialog(activity, activity.getString(R.string.license_failed));
                    break;

                case 10004:
                    dialog = makeSimpleDialog(activity, activity.getString(R.string.app_misconfigured));
                    break;

                default:
                    break;
            }

            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * Shows the given text message on a dialog window.
     *
     * @param activity The Activity in which to display the dialog.
     * @param message The message we want to show.
     */
    public static void showMessageDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .create()
                .show();
    }

    /**
     * Resolve an error state which could not be reconciled when connecting using a
     * Google APIs client. If the error state has a resolution, it is started for a result;
     * if starting it fails, the client connects again. Otherwise the
     * {@link GooglePlayServicesUtil} error dialog is shown, or the given message if there is none.
     *
     * @param activity An activity to be assigned as the target of
     *     <code>startResolutionForResult()</code>.
     * @param client Client at which the error occurred.
     * @param connectionResult The ConnectionResult that prompted resolution.
     * @param request A request code which will be associated with the result of this resolution.
     * @param error The fallback error message.
     * @return true if the resolution was started.
     */
    public static boolean resolveConnectionResult(Activity activity, GoogleApiClient client,
            ConnectionResult connectionResult, int request, String error) {
        boolean result = false;

        // A resolution started here reports back through onActivityResult under request.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(activity, request);

                result = true;
            } catch (IntentSender.SendIntentException e) {
                // The resolution could not start, so the client connects again and the method
                // still returns false.
                client.connect();
            }
        } else {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(),
                    activity, request);
            if (dialog != null) {
                dialog.show();
            } else {
                // no built-in dialog: show the fallback error message
                BaseGameUtils.showMessageDialog(activity, error);
            }
        }

        return result;
    }

    /**
     * Creates and returns an "OK" dialog. Pressing the OK button does nothing.
     *
     * @param activity The activity used to create the dialog.
     * @param message The text of the dialog
     * @return A dialog with the given text and an "OK" button.
     */
    public static Dialog makeSimpleDialog(Activity activity, String message) {
        // The dialog is returned unshown. The caller must call show().
        return (new AlertDialog.Builder(activity)).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create();
    }
}
