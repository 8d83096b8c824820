/*
 * Holds one integer resource ID, assigned in a static block. Because of that block it is not a
 * compile-time constant.
 */
package net.lorvivik.ff5cloud;

public final class DrawableIds {
    public static final int drawableIcon;
    static {
        drawableIcon = 2131099663;
    }
}
