/*
 * Runnable that requests the missing permissions of its owner's owner for that owner's activity,
 * using request code 1, the code that comes back in the activity's permission result callback.
 */
package net.lorvivik.ff5cloud;

import android.support.v4.app.ActivityCompat;

class PermissionRequester implements Runnable {
    final DismissDialogRunnable owner;

    PermissionRequester(DismissDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ActivityCompat.requestPermissions(
                owner.owner.permissions.activity,
                owner.owner.missing,
                1
        );
    }
}
