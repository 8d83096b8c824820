/*
 * Shows the account screen on the UI thread after a load attempt, whether it succeeded or failed.
 */
package net.lorvivik.ff5cloud;

class RefreshAfterLoadRunnable implements Runnable {

    final LoadCloudTask owner;

    RefreshAfterLoadRunnable(LoadCloudTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.showAccountScreen();
    }
}
