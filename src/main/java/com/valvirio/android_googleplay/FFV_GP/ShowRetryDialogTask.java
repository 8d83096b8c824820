/*
 * Calls MainActivity.instance.showDialog(2) when run; instance must be set by then.
 */
package com.valvirio.android_googleplay.FFV_GP;

/**
 * Runnable wrapper so the retry dialog, 2, can be shown from a posted task.
 */
final class ShowRetryDialogTask implements Runnable {
    public void run() {
        MainActivity.instance.showDialog(2);
    }
}
