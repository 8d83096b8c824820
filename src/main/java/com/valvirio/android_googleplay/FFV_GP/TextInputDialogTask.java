/*
 * Runs on the UI thread, since it builds views. run marks the edit as busy and keeps the EditText
 * in MainActivity.instance; both buttons come back to onClick. OK copies the text into
 * editTextResult, and every other button is turned into a cancel, so TextInputCancelListener is
 * the only path that restores the initial text.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Shows the text input dialog that createEditText asks for. OK stores the typed text for
 * getEditText; Cancel and Back (TextInputCancelListener) restore the initial text.
 */
final class TextInputDialogTask implements Runnable, DialogInterface.OnClickListener {
    final String initText;

    TextInputDialogTask(String initText) {
        this.initText = initText;
    }

    public void run() {
        MainActivity activity = MainActivity.instance;
        // Set before the dialog is built, so a caller polling editTextBusy sees the edit as
        // pending at once.
        activity.editTextBusy = true;
        activity.editText = new EditText(activity);
        activity.editText.setText(initText);
        new AlertDialog.Builder(activity)
                .setView(activity.editText)
                .setPositiveButton(activity.getString(R.string.end_ok), this)
                .setNegativeButton(activity.getString(R.string.end_cancel), this)
                .setOnCancelListener(new TextInputCancelListener(this))
                .setOnKeyListener(new SearchKeyListener(this))
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            // cancel() fires TextInputCancelListener, which does the restore and clears busy.
            dialog.cancel();
            return;
        }
        MainActivity activity = MainActivity.instance;
        // The result is stored before editTextBusy goes false, so a caller that sees false reads
        // the new text.
        activity.editTextResult = activity.editText.getText().toString();
        activity.editText = null;
        activity.editTextBusy = false;
    }
}
