/*
 * Runnable whose run hands control to CesaActivity.goToMainActivity; it holds only the activity it
 * was made with.
 */
package com.valvirio.android_googleplay.FFV_GP;

/**
 * Posted for 3 seconds after the intro page opens; moves on to the game.
 */
class CesaStartTask implements Runnable {
    CesaStartTask(CesaActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.goToMainActivity();
    }

    final CesaActivity activity;
}
