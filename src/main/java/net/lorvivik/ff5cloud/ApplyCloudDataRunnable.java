package net.lorvivik.ff5cloud;

/**
 * Binds cloudSave to cloudPanel on the UI thread, whether or not the load filled it.
 */
class ApplyCloudDataRunnable implements Runnable {

    final LoadCloudTask owner;

    ApplyCloudDataRunnable(LoadCloudTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.cloudPanel.showState(owner.activity.cloudSave);
    }
}
