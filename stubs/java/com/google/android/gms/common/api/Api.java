// Stand-in for a Google Play services API key (sign-in services are not rebuilt).
package com.google.android.gms.common.api;

public final class Api {
    public final String name;

    /**
     * Takes only a name; Play services' Api also takes a client builder and key.
     */
    public Api(String name) {
        this.name = name;
    }
}
