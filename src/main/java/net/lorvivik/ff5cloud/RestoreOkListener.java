/*
 * OK of the restore step; unlike StepOkListener it skips the permission and network checks, since
 * the restore uses only the local copies.
 */
package net.lorvivik.ff5cloud;

import android.view.View;

class RestoreOkListener implements
		View.OnClickListener {
	final ActivityCloudMain activity;

	RestoreOkListener(ActivityCloudMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Confirms with sound and asks whether to restore.
		this.activity.playDecideSound();
		this.activity.confirmRestore();
	}
}
