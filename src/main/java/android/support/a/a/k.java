/*
 * Forwards most Drawable calls to delegateDrawable when one is set, and otherwise to the base
 * Drawable. Some calls have no base fallback: getColorFilter returns null, isAutoMirrored returns
 * false, and applyTheme, jumpToCurrentState, setAutoMirrored and the hotspot setters do nothing.
 * Because the class is abstract and does not implement draw, setAlpha, setColorFilter(ColorFilter)
 * or getOpacity, every concrete subclass must supply them. The static helper reads XML attributes,
 * resolving theme references when a theme is given, and p.inflate uses it.
 */
package android.support.a.a;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;

/**
 * A Drawable that forwards calls to delegateDrawable when it is set, and otherwise falls back to Drawable's own
 * behaviour.
 */
@TargetApi(21)
abstract class k extends Drawable {
    /**
     * Null means calls fall to the base Drawable or do nothing; once it is set, bounds, level,
     * state, filter and size queries all come from it.
     */
    Drawable delegateDrawable;

    /**
     * With no theme, attributes are read as plain resources; with a theme, references to theme
     * values are resolved, with no default style attribute or resource (both 0). The caller owns
     * the returned TypedArray and must recycle it, as p.inflate does.
     */
    static TypedArray obtainAttributesWithTheme(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] attributeIds) {
        return theme == null ? resources.obtainAttributes(attributeSet, attributeIds) : theme.obtainStyledAttributes(attributeSet, attributeIds, 0, 0);
    }

    /**
     * Without a delegate the theme is dropped; the base Drawable is not asked.
     */
    public void applyTheme(Resources.Theme theme) {
        if (delegateDrawable != null) {
            DrawableCompat.applyTheme(delegateDrawable, theme);
        }
    }

    public void clearColorFilter() {
        if (delegateDrawable != null) {
            delegateDrawable.clearColorFilter();
        } else {
            super.clearColorFilter();
        }
    }

    public ColorFilter getColorFilter() {
        // Returns null when delegateDrawable is absent instead of asking the base class.
        return delegateDrawable != null ? DrawableCompat.getColorFilter(delegateDrawable) : null;
    }

    public Drawable getCurrent() {
        return delegateDrawable != null ? delegateDrawable.getCurrent() : super.getCurrent();
    }

    public int getMinimumHeight() {
        return delegateDrawable != null ? delegateDrawable.getMinimumHeight() : super.getMinimumHeight();
    }

    public int getMinimumWidth() {
        return delegateDrawable != null ? delegateDrawable.getMinimumWidth() : super.getMinimumWidth();
    }

    /**
     * Fills rect with the delegate's padding and returns whether it has any.
     */
    public boolean getPadding(Rect rect) {
        return delegateDrawable != null ? delegateDrawable.getPadding(rect) : super.getPadding(rect);
    }

    public int[] getState() {
        return delegateDrawable != null ? delegateDrawable.getState() : super.getState();
    }

    public Region getTransparentRegion() {
        return delegateDrawable != null ? delegateDrawable.getTransparentRegion() : super.getTransparentRegion();
    }

    /**
     * Without a delegate this stays false even after setAutoMirrored(true), because that setter
     * stores nothing here.
     */
    public boolean isAutoMirrored() {
        if (delegateDrawable != null) {
            return DrawableCompat.isAutoMirrored(delegateDrawable);
        }
        return false;
    }

    /**
     * Does nothing without a delegate.
     */
    public void jumpToCurrentState() {
        if (delegateDrawable != null) {
            DrawableCompat.jumpToCurrentState(delegateDrawable);
        }
    }

    /**
     * Copies the new bounds onto the delegate so that it draws in the same area as this drawable.
     */
    protected void onBoundsChange(Rect rect) {
        if (delegateDrawable != null) {
            delegateDrawable.setBounds(rect);
        } else {
            super.onBoundsChange(rect);
        }
    }

    /**
     * Returns the delegate's answer to whether its appearance changed, so callers know whether to
     * redraw.
     */
    protected boolean onLevelChange(int level) {
        return delegateDrawable != null ? delegateDrawable.setLevel(level) : super.onLevelChange(level);
    }

    public void setAutoMirrored(boolean mirrored) {
        if (delegateDrawable != null) {
            DrawableCompat.setAutoMirrored(delegateDrawable, mirrored);
        }
    }

    public void setChangingConfigurations(int configs) {
        if (delegateDrawable != null) {
            delegateDrawable.setChangingConfigurations(configs);
        } else {
            super.setChangingConfigurations(configs);
        }
    }

    public void setColorFilter(int color, PorterDuff.Mode mode) {
        if (delegateDrawable != null) {
            delegateDrawable.setColorFilter(color, mode);
        } else {
            super.setColorFilter(color, mode);
        }
    }

    /**
     * This and the hotspot setters do nothing when delegateDrawable is absent.
     */
    public void setFilterBitmap(boolean filter) {
        if (delegateDrawable != null) {
            delegateDrawable.setFilterBitmap(filter);
        }
    }

    public void setHotspot(float x, float y) {
        if (delegateDrawable != null) {
            DrawableCompat.setHotspot(delegateDrawable, x, y);
        }
    }

    public void setHotspotBounds(int left, int top, int right, int bottom) {
        if (delegateDrawable != null) {
            DrawableCompat.setHotspotBounds(delegateDrawable, left, top, right, bottom);
        }
    }

    /**
     * As with onLevelChange, the result is the delegate's answer to whether its appearance
     * changed.
     */
    public boolean setState(int[] stateSet) {
        return delegateDrawable != null ? delegateDrawable.setState(stateSet) : super.setState(stateSet);
    }
}
