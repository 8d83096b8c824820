/*
 * Keeps the permission names and checks them again on every missing() call, so a grant made since
 * the last call drops out of the result.
 */
package net.lorvivik.ff5cloud;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The device permissions that the cloud screen needs; activity is the one that asks for them.
 */
class DevicePermissions {
    final Activity activity;
    final String[] names;

    /**
     * With no names given, missing() always returns an empty array.
     */
    DevicePermissions(Activity activity, String... names) {
        this.activity = activity;
        this.names = names;
    }

    /**
     * Returns the permissions not granted yet; empty when all are.
     */
    String[] missing() {
        List<String> result = new ArrayList<String>();
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                result.add(name);
            }
        }
        // toArray gives an array sized to the list; zero length means all are granted, which
        // callers test.
        return result.toArray(new String[0]);
    }
}
