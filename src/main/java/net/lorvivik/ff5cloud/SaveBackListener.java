/*
 * Back listener of the save step; showAccountScreen resets screenState from 4 to 0 and refocuses
 * the button that opened the step.
 */
package net.lorvivik.ff5cloud;

import android.view.View;

class SaveBackListener implements
		View.OnClickListener {
	final ActivityCloudMain activity;

	SaveBackListener(ActivityCloudMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any click plays the cancel sound and returns to the account screen.
		this.activity.playCancelSound();
		this.activity.showAccountScreen();
	}
}
