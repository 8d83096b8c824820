package net.lorvivik.ff5cloud;

import android.view.View;

class ConfirmBListener implements
		View.OnClickListener {
	final ActivityCloudMain outer;

	ConfirmBListener(ActivityCloudMain activity) {
		this.outer = activity;
	}

	@Override
	public void onClick(View v) {
		// Same as ConfirmAListener: cancel sound, then the account screen.
		this.outer.playCancelSound();
		this.outer.showAccountScreen();
	}
}
