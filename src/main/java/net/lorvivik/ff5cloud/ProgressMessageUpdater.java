/*
 * Sets the progress dialog's message line on the UI thread. Nothing happens if the dialog or the
 * line is missing, and exceptions are caught and printed.
 */
package net.lorvivik.ff5cloud;

import android.view.View;
import android.widget.TextView;

import com.valvirio.android_googleplay.FFV_GP.R;

class ProgressMessageUpdater implements Runnable {

    final ActivityCloudMain activity;
    final String message;

    ProgressMessageUpdater(ActivityCloudMain activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            if (activity.progressDialog != null) {
                final TextView messageView =
                        (TextView) activity.progressDialog.findViewById(R.id.progressMessage);
                if (messageView != null) {
                    // A null message hides the line instead of showing empty text.
                    if (message != null) {
                        messageView.setText(message);
                        messageView.setVisibility(View.VISIBLE);
                    } else {
                        messageView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

}
