/*
 * Listens for battery-change broadcasts and copies the charge level and a coarse charging state
 * into the static MainActivity.batteryLevel and batteryState fields. Broadcasts with any other
 * action are ignored.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryReceiver extends BroadcastReceiver
{
	final MainActivity activity;

	BatteryReceiver(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context ctx, Intent intent)
	{
		String action = intent.getAction();

		if (action.equals(Intent.ACTION_BATTERY_CHANGED))
		{
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			// Each missing int extra reads as 0.
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			int iconSmall = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
			String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

			// The raw level is stored without dividing by scale, so a level of 90 on a scale of
			// 200 is stored as 90.
			MainActivity.batteryLevel = level;

			// Status becomes 0 for unknown, 2 for discharging or not charging, 3 for charging and
			// 4 for full; any other status value leaves batteryState unchanged.
			switch (status)
			{
				case BatteryManager.BATTERY_STATUS_UNKNOWN:
					MainActivity.batteryState = 0;
					break;
				case BatteryManager.BATTERY_STATUS_CHARGING:
					MainActivity.batteryState = 3;
					break;
				case BatteryManager.BATTERY_STATUS_DISCHARGING:
					MainActivity.batteryState = 2;
					break;
				case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
					MainActivity.batteryState = 2;
					break;
				case BatteryManager.BATTERY_STATUS_FULL:
					MainActivity.batteryState = 4;
					break;
			}

			switch (health)
			{
				default:
					switch (plugged)
					{
						default:
							break;
					}
					break;
			}
		}
	}
}
