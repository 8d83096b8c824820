/*
 * Bound to the restore overlay of RestoreButtons; the restore step sets screenState 7, which
 * showNetworkCheck has no case for.
 */
package net.lorvivik.ff5cloud;

import android.view.View;
import android.widget.Button;

class RestoreButtonListener implements
		View.OnClickListener {
	final ActivityCloudMain activity;

	RestoreButtonListener(ActivityCloudMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Keeps the clicked view as focusButton; the cast needs a Button.
		this.activity.focusButton = (Button)v;
		this.activity.playErrorSound();
		this.activity.showRestoreStep();
	}
}
