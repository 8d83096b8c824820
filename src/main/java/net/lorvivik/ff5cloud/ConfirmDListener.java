package net.lorvivik.ff5cloud;

import android.view.View;

class ConfirmDListener implements
		View.OnClickListener {
	final ActivityCloudMain activity;

	ConfirmDListener(ActivityCloudMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Same as ConfirmAListener: cancel sound, then the account screen.
		this.activity.playCancelSound();
		this.activity.showAccountScreen();
	}
}
