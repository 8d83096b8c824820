/*
 * Click listener for the confirm dialog; it writes the answer straight into the dialog's selected
 * field.
 */
package android.mywidget;

import android.content.DialogInterface;

/**
 * Records the confirm dialog's answer: 1 for Yes, 0 for No.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener
{
	final ConfirmDialog dialog;

	ConfirmClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		// Negative, neutral or any other button all count as 0.
		dialog.selected = (which == DialogInterface.BUTTON_POSITIVE) ? 1 : 0;
	}
}
