package net.lorvivik.ff5cloud;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The device permissions that the cloud screen needs; owner is the activity that asks for them.
 */
class DevicePermissions {
    final Activity owner;
    final String[] names;

    DevicePermissions(Activity owner, String... names) {
        this.owner = owner;
        this.names = names;
    }

    /**
     * Returns the permissions not granted yet; empty when all are.
     */
    String[] missing() {
        List<String> result = new ArrayList<String>();
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(owner, name) != PackageManager.PERMISSION_GRANTED) {
                result.add(name);
            }
        }
        return result.toArray(new String[0]);
    }
}
