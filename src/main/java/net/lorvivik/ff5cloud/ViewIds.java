package net.lorvivik.ff5cloud;

import com.valvirio.android_googleplay.FFV_GP.R;

/**
 * View identifiers, held as constants and assigned once in the static initializer.
 */
public final class ViewIds {
    public static final int progressMessage;
    static {
        progressMessage = R.id.progressMessage;
    }
}
