/*
 * UI-thread step that runs after the license wait. Unless checkRunning is set, it marks the
 * license checked, hides the progress dialog and moves on to the download.
 */
package com.valvirio.android_googleplay.FFV_GP;

class BootCompleteTask implements Runnable {
    BootCompleteTask(BootWaitThread a) {
        thread = a;
    }

    @Override
    public void run() {
        if (!thread.activity.checkRunning) {
            BootActivity.licenseChecked = true;
            thread.activity.progressDialog.hide();
            thread.activity.proceedToDownload();
        }
    }

    final BootWaitThread thread;
}
