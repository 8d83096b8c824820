package com.valvirio.android_googleplay.FFV_GP;

/**
 * Runnable wrapper so dialog 2 can be shown from a posted task.
 */
final class ShowDialogTwoTask implements Runnable {
    public void run() {
        MainActivity.instance.showDialog(2);
    }
}
