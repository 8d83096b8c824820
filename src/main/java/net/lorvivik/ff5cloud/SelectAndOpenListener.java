package net.lorvivik.ff5cloud;

import android.view.View;
import android.widget.Button;

class SelectAndOpenListener implements
		View.OnClickListener {
	final ActivityCloudMain outer;

	SelectAndOpenListener(ActivityCloudMain activity) {
		this.outer = activity;
	}

	@Override
	public void onClick(View v) {
		// Keeps the clicked view as focusButton; the cast needs a Button.
		this.outer.focusButton = (Button)v;
		this.outer.playErrorSound();
		this.outer.showTitleScreen();
	}
}
