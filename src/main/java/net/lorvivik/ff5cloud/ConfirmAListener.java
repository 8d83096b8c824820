package net.lorvivik.ff5cloud;

import android.view.View;

class ConfirmAListener implements
		View.OnClickListener {
	final ActivityCloudMain outer;

	ConfirmAListener(ActivityCloudMain activity) {
		this.outer = activity;
	}

	@Override
	public void onClick(View v) {
		// Any click plays the cancel sound and returns to the account screen.
		this.outer.playCancelSound();
		this.outer.showAccountScreen();
	}
}
