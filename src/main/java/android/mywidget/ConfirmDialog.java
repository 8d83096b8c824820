/*
 * Holds a message and builds a Yes/No dialog from it that the back button cannot dismiss. Both
 * buttons share one listener built around this instance. setMessage must run before
 * configureBuilder, which reads the message.
 */
package android.mywidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valvirio.android_googleplay.FFV_GP.R;

public class ConfirmDialog extends BaseDialog
{
	/**
	 * Starts at -1; nothing in this class changes it.
	 */
	int selected= -1;

    private String message;

    public ConfirmDialog(Context context) {
        super(context);
    }
    DialogInterface.OnClickListener clickListener= new ConfirmClickListener(this);
    
    @Override
    public void configureBuilder(AlertDialog.Builder builder) {
        builder.setMessage(message);
        builder.setPositiveButton(R.string.buttonYes, clickListener);
        builder.setNegativeButton(R.string.buttonNo, clickListener);
        builder.setCancelable(false);
    }

	public void setMessage(String string) {
		message= string;
	}
	
	@Override
	public int getSelected() {
		return selected;
	}
}
