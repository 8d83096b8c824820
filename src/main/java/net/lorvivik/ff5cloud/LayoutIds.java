/*
 * Holds three integer layout resource IDs, assigned in a static block. Because of that block,
 * callers read them at run time rather than inlining them.
 */
package net.lorvivik.ff5cloud;

public final class LayoutIds {
    public static final int layoutMain;
    public static final int layoutDialog;
    public static final int layoutCloud;
    static {
        layoutMain = 2130903040;
        layoutDialog = 2130903041;
        layoutCloud = 2130903043;
     }
}
