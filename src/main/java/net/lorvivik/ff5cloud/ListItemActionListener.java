package net.lorvivik.ff5cloud;

import android.view.View;

class ListItemActionListener implements
		View.OnClickListener {
	final ActivityCloudMain outer;

	ListItemActionListener(ActivityCloudMain outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		// Confirms with sound, then switches to the offline screen.
		this.outer.playDecideSound();
		this.outer.showOfflineScreen();
	}
}
