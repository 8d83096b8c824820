package net.lorvivik.ff5cloud;

import android.view.View;

class CancelListener implements
		View.OnClickListener {
	final ActivityCloudMain outer;

	CancelListener(ActivityCloudMain activity) {
		this.outer = activity;
	}

	@Override
	public void onClick(View v) {
		// Plays the decide sound, not the cancel sound, then starts the network check.
		this.outer.playDecideSound();
		this.outer.showNetworkCheck();
	}
}
