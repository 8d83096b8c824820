package net.lorvivik.ff5cloud;

import android.view.View;

class ConfirmDListener implements
		View.OnClickListener {
	final ActivityCloudMain outer;

	ConfirmDListener(ActivityCloudMain activity) {
		this.outer = activity;
	}

	@Override
	public void onClick(View v) {
		// Same as ConfirmAListener: cancel sound, then the account screen.
		this.outer.playCancelSound();
		this.outer.showAccountScreen();
	}
}
