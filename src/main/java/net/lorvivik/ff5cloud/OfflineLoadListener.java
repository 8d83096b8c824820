/*
 * Bound to the second message button on the offline account screen, where loading is not offered;
 * pressing it reopens the offline screen.
 */
package net.lorvivik.ff5cloud;

import android.view.View;

class OfflineLoadListener implements
		View.OnClickListener {
	final ActivityCloudMain activity;

	OfflineLoadListener(ActivityCloudMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Confirms with sound, then switches to the offline screen.
		this.activity.playDecideSound();
		this.activity.showOfflineScreen();
	}
}
