/*
 * Callback pair for reporting that an operation either finished or was cancelled.
 */
package com.valvirio.android_googleplay.FFV_GP;

public interface CompletionCallback {
    void onComplete();

    void onCancel();
}
