/*
 * Holds a message and builds a dismissible dialog from it with a single OK button. Its listener is
 * built around this instance, and setMessage must run before configureBuilder reads the message.
 */
package android.mywidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valvirio.android_googleplay.FFV_GP.R;

public class InfoDialog extends BaseDialog
{
	/**
	 * Starts at -1; nothing in this class changes it.
	 */
	int selected= -1;

    private String message;

    public InfoDialog(Context context) {
        super(context);
    }
    DialogInterface.OnClickListener clickListener= new InfoClickListener(this);
    
    @Override
    public void configureBuilder(AlertDialog.Builder builder) {
        builder.setMessage(message);
        builder.setPositiveButton(R.string.buttonOk, clickListener);
        builder.setCancelable(true);
    }

	public void setMessage(String string) {
		message= string;
	}
	
	@Override
	public int getSelected() {
		return selected;
	}
}
