/*
 * Shows a plain dialog styled by a fixed theme resource, with a fixed layout as its content, set
 * once in onCreate.
 */
package android.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.valvirio.android_googleplay.FFV_GP.R;

public class ThemedDialog extends Dialog {

	public ThemedDialog(Context context) {
		super(context, R.style.CloudProgressTheme);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_progress);
    }
}
