/*
 * Click listener for the info dialog: whichever button is pressed, selected becomes 1.
 */
package android.mywidget;

import android.content.DialogInterface;

/**
 * Records the OK button as the info dialog's answer.
 */
class InfoClickListener implements DialogInterface.OnClickListener
{
	final InfoDialog dialog;

	InfoClickListener(InfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.selected = 1;
	}
}
