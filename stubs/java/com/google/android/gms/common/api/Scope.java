// Stand-in for a Google Play services OAuth scope (sign-in services are not rebuilt).
package com.google.android.gms.common.api;

public final class Scope {
    /**
     * A public field here; Play services exposes it through getScopeUri().
     */
    public final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
