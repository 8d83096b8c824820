/*
 * Cancel handler for TextInputDialogTask's dialog, reached by Back and, through onClick's
 * dialog.cancel(), by the Cancel button as well.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

//キャンセル時
class TextInputCancelListener implements DialogInterface.OnCancelListener {
	final TextInputDialogTask host;

	TextInputCancelListener(TextInputDialogTask a){
		host = a;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		// Cancelling restores the text from before the dialog and clears the pending edit, so
		// nothing is left waiting on it.
		MainActivity.instance.editTextResult = MainActivity.instance.editTextInitial;
		MainActivity.instance.editText = null;
		MainActivity.instance.editTextBusy = false;
		try {
			// Pauses 10 ms on the thread that delivered the cancel; any exception from the sleep
			// is ignored.
			Thread.sleep(10);
		} catch (Exception ie) {
		}
	}
}
