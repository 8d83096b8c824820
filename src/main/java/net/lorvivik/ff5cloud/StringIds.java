/*
 * Holds four integer string resource IDs, assigned in a static block. Since they are not
 * compile-time constants, callers read each field at run time.
 */
package net.lorvivik.ff5cloud;

public final class StringIds {
    public static final int stringLoading;
    public static final int stringLoginPrompt;
    public static final int stringLogoutPrompt;
    public static final int stringError;
    static {
        stringLoading = 2131034112;
        stringLoginPrompt = 2131034113;
        stringLogoutPrompt = 2131034115;
        stringError = 2131034118;
    }
}
