/*
 * Launches BootActivity under Robolectric, waits for an alert dialog to appear, then prints the
 * activity's class name and, for every dialog still showing, its message and positive button
 * label.
 */
package com.valvirio.android_googleplay.FFV_GP;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program in its host: launches BootActivity, the launcher, as the device would, and
 * prints what the screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() throws Exception {
        BootActivity activity = Robolectric.buildActivity(BootActivity.class).setup().get();
        Dialog shown = null;
        // Polls at most 50 times, 100 ms apart, so about five seconds; the sleep lets background
        // threads move on, idle runs whatever they posted to the main looper, and the loop stops
        // at the first AlertDialog found.
        for (int i = 0; i < 50 && !(shown instanceof AlertDialog); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            shown = ShadowDialog.getLatestDialog();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) {
                continue;
            }
            // A dialog without the standard message view prints an empty text after the label.
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("Dialog: " + (message == null ? "" : message.getText()));
            if (dialog instanceof AlertDialog) {
                Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                // A missing or unlabelled positive button is skipped, so only real labels are
                // printed.
                if (button != null && button.getText().length() > 0) {
                    System.out.println("Button: " + button.getText());
                }
            }
        }
    }
}
