// Stand-in for the licensing library's checker and the store's licence server (neither can be
// had). The server holds no licence for this app, so every check is refused; the key is not read.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        // The refusal comes at once on the caller's thread, whereas the library answers later
        // through the callback.
        callback.dontAllow(Policy.NOT_LICENSED);
    }

    public synchronized void onDestroy() {
    }
}
