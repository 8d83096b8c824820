package net.lorvivik.ff5cloud;

import android.view.View;

class ConfirmBListener implements
		View.OnClickListener {
	final ActivityCloudMain activity;

	ConfirmBListener(ActivityCloudMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Same as ConfirmAListener: cancel sound, then the account screen.
		this.activity.playCancelSound();
		this.activity.showAccountScreen();
	}
}
