/*
 * Button listener that calls appEnd on the MainActivity given to its constructor, whichever button
 * is pressed.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.DialogInterface;

class AppEndClickListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	AppEndClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		activity.appEnd();
	}
}
