package com.valvirio.android_googleplay.FFV_GP;

class BootWaitThread extends Thread {

	BootWaitThread(BootActivity a) {
		activity = a;
	}

	public void run(){
		//チェッカ終了まで待機します。
		activity.licenseChecker.checkAccess(activity);
		// Polls every 100 ms; interrupts are ignored, and only checkRunning stops the wait early.
		while (activity.licenseResponse != 1){
			try {
				Thread.sleep(100);
			}catch(InterruptedException e){
			}
			if(activity.checkRunning){
				return;
			}
		}
		activity.runOnUiThread(new BootCompleteTask(this));
	}

	final BootActivity activity;
}
