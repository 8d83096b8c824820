/*
 * Back of the restore step: it returns before anything is copied, and showPanels resets
 * screenState from 7 to 0.
 */
package net.lorvivik.ff5cloud;

import android.view.View;

class RestoreBackListener implements
		View.OnClickListener {
	final ActivityCloudMain activity;

	RestoreBackListener(ActivityCloudMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Same as SaveBackListener: cancel sound, then the account screen.
		this.activity.playCancelSound();
		this.activity.showAccountScreen();
	}
}
