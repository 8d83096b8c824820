/*
 * Dialog key listener that consumes only the search key by returning true for it; all other keys
 * fall through to the dialog's normal handling.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {
	final TextInputDialogTask host;

	SearchKeyListener(TextInputDialogTask a){
		host = a;
	}

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
