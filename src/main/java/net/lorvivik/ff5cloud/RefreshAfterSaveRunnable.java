/*
 * Shows the account screen on the UI thread after a save attempt, whether it succeeded or failed.
 */
package net.lorvivik.ff5cloud;

class RefreshAfterSaveRunnable implements Runnable {

    final SaveCloudTask owner;

    RefreshAfterSaveRunnable(SaveCloudTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.showAccountScreen();
    }
}
