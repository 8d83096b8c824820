/*
 * Starts the class net.lorvivik.ff5cloud.ActivityCloudMain in this app's package for result code
 * 20000, through MainActivity.instance.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.Intent;

final class CloudLaunchRunnable implements Runnable
{
	public void run()
	{
		Intent intent = new Intent();
		intent.setClassName(MainActivity.instance.getPackageName(), "net.lorvivik.ff5cloud.ActivityCloudMain");
		MainActivity.instance.startActivityForResult(intent, 20000);
	}
}
