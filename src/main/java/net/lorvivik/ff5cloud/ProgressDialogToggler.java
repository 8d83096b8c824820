/*
 * Shows or dismisses the activity's progressDialog, and must run on the UI thread. Nothing happens
 * when no dialog exists. Any exception thrown while showing or dismissing is caught and printed.
 */
package net.lorvivik.ff5cloud;

import android.view.View;
import android.widget.TextView;

import com.valvirio.android_googleplay.FFV_GP.R;

class ProgressDialogToggler implements Runnable {

    final ActivityCloudMain activity;
    final boolean visible;

    ProgressDialogToggler(ActivityCloudMain activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        try {
            if (activity.progressDialog != null) {
                if (visible) {
                    activity.progressDialog.show();
                    // On every show the message line is hidden, so the previous text does not
                    // appear. The message becomes visible again only through
                    // ProgressMessageUpdater.
                    TextView messageView = (TextView) activity.progressDialog.findViewById(R.id.progressMessage);
                    if (messageView != null) {
                        messageView.setVisibility(View.GONE);
                    }
                } else {
                    activity.progressDialog.dismiss();
                }
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

}
