/*
 * Shared OK of the save, load and delete steps; checkDeviceState ends in showNetworkCheck, which
 * acts on the 4, 5 or 6 the step set.
 */
package net.lorvivik.ff5cloud;

import android.view.View;

class StepOkListener implements
		View.OnClickListener {
	final ActivityCloudMain activity;

	StepOkListener(ActivityCloudMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The decide sound plays first, then the device state is checked.
		this.activity.playDecideSound();
		this.activity.checkDeviceState();
	}
}
