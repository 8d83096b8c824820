package net.lorvivik.ff5cloud;

import android.view.View;

class ListItemListener implements
		View.OnClickListener {
	final ActivityCloudMain outer;

	ListItemListener(ActivityCloudMain outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		// Each list item click confirms with sound and opens the retry screen.
		this.outer.playDecideSound();
		this.outer.showRetryScreen();
	}
}
