package net.lorvivik.ff5cloud;

import android.view.View;

class ListItemListener implements
		View.OnClickListener {
	final ActivityCloudMain activity;

	ListItemListener(ActivityCloudMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each list item click confirms with sound and opens the retry screen.
		this.activity.playDecideSound();
		this.activity.showRetryScreen();
	}
}
