/*
 * Shows the account screen again on the UI thread after a delete attempt, whether it succeeded or
 * failed.
 */
package net.lorvivik.ff5cloud;

class RefreshAfterDeleteRunnable implements Runnable {

    final DeleteCloudTask owner;

    RefreshAfterDeleteRunnable(DeleteCloudTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.showAccountScreen();
    }
}
