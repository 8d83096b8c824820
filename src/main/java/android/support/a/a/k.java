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
 * A Drawable that forwards calls to a_2 when it is set, and otherwise falls back to Drawable's own
 * behaviour.
 */
@TargetApi(21)
abstract class k extends Drawable {
    Drawable a_2;

    /**
     * With no theme, attributes are read unthemed. With a theme, styled attributes are read with
     * no default style attribute or resource.
     */
    static TypedArray b(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] attributeIds) {
        return theme == null ? resources.obtainAttributes(attributeSet, attributeIds) : theme.obtainStyledAttributes(attributeSet, attributeIds, 0, 0);
    }

    public void applyTheme(Resources.Theme theme) {
        if (a_2 != null) {
            DrawableCompat.applyTheme(a_2, theme);
        }
    }

    public void clearColorFilter() {
        if (a_2 != null) {
            a_2.clearColorFilter();
        } else {
            super.clearColorFilter();
        }
    }

    public ColorFilter getColorFilter() {
        // Returns null when a_2 is absent instead of asking the base class.
        return a_2 != null ? DrawableCompat.getColorFilter(a_2) : null;
    }

    public Drawable getCurrent() {
        return a_2 != null ? a_2.getCurrent() : super.getCurrent();
    }

    public int getMinimumHeight() {
        return a_2 != null ? a_2.getMinimumHeight() : super.getMinimumHeight();
    }

    public int getMinimumWidth() {
        return a_2 != null ? a_2.getMinimumWidth() : super.getMinimumWidth();
    }

    public boolean getPadding(Rect rect) {
        return a_2 != null ? a_2.getPadding(rect) : super.getPadding(rect);
    }

    public int[] getState() {
        return a_2 != null ? a_2.getState() : super.getState();
    }

    public Region getTransparentRegion() {
        return a_2 != null ? a_2.getTransparentRegion() : super.getTransparentRegion();
    }

    public boolean isAutoMirrored() {
        if (a_2 != null) {
            return DrawableCompat.isAutoMirrored(a_2);
        }
        return false;
    }

    public void jumpToCurrentState() {
        if (a_2 != null) {
            DrawableCompat.jumpToCurrentState(a_2);
        }
    }

    protected void onBoundsChange(Rect rect) {
        if (a_2 != null) {
            // The delegate takes the bounds directly, so it draws in the same rectangle.
            a_2.setBounds(rect);
        } else {
            super.onBoundsChange(rect);
        }
    }

    protected boolean onLevelChange(int i) {
        // The delegate's result tells the caller whether the level change altered its appearance.
        return a_2 != null ? a_2.setLevel(i) : super.onLevelChange(i);
    }

    public void setAutoMirrored(boolean z) {
        if (a_2 != null) {
            DrawableCompat.setAutoMirrored(a_2, z);
        }
    }

    public void setChangingConfigurations(int i) {
        if (a_2 != null) {
            a_2.setChangingConfigurations(i);
        } else {
            super.setChangingConfigurations(i);
        }
    }

    public void setColorFilter(int i, PorterDuff.Mode mode) {
        if (a_2 != null) {
            a_2.setColorFilter(i, mode);
        } else {
            super.setColorFilter(i, mode);
        }
    }

    /**
     * This and the hotspot setters do nothing when a_2 is absent.
     */
    public void setFilterBitmap(boolean z) {
        if (a_2 != null) {
            a_2.setFilterBitmap(z);
        }
    }

    public void setHotspot(float f, float f2) {
        if (a_2 != null) {
            DrawableCompat.setHotspot(a_2, f, f2);
        }
    }

    public void setHotspotBounds(int i, int i2, int i3, int i4) {
        if (a_2 != null) {
            DrawableCompat.setHotspotBounds(a_2, i, i2, i3, i4);
        }
    }

    public boolean setState(int[] iArr) {
        return a_2 != null ? a_2.setState(iArr) : super.setState(iArr);
    }
}
