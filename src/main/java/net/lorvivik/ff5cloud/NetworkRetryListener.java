/*
 * OK of the offline screen: showNetworkCheck runs again with screenState unchanged, so a pending
 * save, load or delete resumes once the network is up.
 */
package net.lorvivik.ff5cloud;

import android.view.View;

class NetworkRetryListener implements
		View.OnClickListener {
	final ActivityCloudMain activity;

	NetworkRetryListener(ActivityCloudMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Plays the decide sound, not the cancel sound, then starts the network check.
		this.activity.playDecideSound();
		this.activity.showNetworkCheck();
	}
}
