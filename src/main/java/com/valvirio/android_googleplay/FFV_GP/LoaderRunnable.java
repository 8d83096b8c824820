/*
 * Runnable that, when run, switches the AsyncLoader it holds to inactive.
 */
package com.valvirio.android_googleplay.FFV_GP;

class LoaderRunnable implements Runnable {
    final AsyncLoader loader;

    LoaderRunnable(AsyncLoader l) { loader = l; }

    @Override
    public void run() {
        loader.setActive(false);
    }
}
