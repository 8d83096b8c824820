package net.lorvivik.ff5cloud;

import android.view.View;

class CancelListener implements
		View.OnClickListener {
	final ActivityCloudMain activity;

	CancelListener(ActivityCloudMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Plays the decide sound, not the cancel sound, then starts the network check.
		this.activity.playDecideSound();
		this.activity.showNetworkCheck();
	}
}
