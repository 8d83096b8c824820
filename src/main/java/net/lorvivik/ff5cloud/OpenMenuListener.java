package net.lorvivik.ff5cloud;

import android.view.View;

class OpenMenuListener implements
		View.OnClickListener {
	final ActivityCloudMain outer;

	OpenMenuListener(ActivityCloudMain activity) {
		this.outer = activity;
	}

	@Override
	public void onClick(View v) {
		// The decide sound plays first, then the device state is checked.
		this.outer.playDecideSound();
		this.outer.checkDeviceState();
	}
}
