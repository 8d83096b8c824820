package net.lorvivik.ff5cloud;

import android.view.View;

class ConfirmAListener implements
		View.OnClickListener {
	final ActivityCloudMain activity;

	ConfirmAListener(ActivityCloudMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any click plays the cancel sound and returns to the account screen.
		this.activity.playCancelSound();
		this.activity.showAccountScreen();
	}
}
