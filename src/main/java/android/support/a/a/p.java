/*
 * Models one group node in a tree of groups and paths. The group's rotation, pivot, scale and
 * translation combine into localMatrix, and its children are other p groups or o and n paths.
 * inflate reads these values from XML attributes through k's helper and then rebuilds the matrix.
 * The copy constructor deep-copies a whole subtree and registers every named group and path in a
 * shared map, so callers can look nodes up by name.
 */
package android.support.a.a;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

class p {
    /**
     * Starts as identity. Nothing in this class writes it, and the copy constructor makes a fresh
     * one instead of copying it.
     */
    final Matrix stackedMatrix;
    /**
     * May hold only p, o or n objects; the copy constructor throws on anything else.
     */
    final ArrayList<Object> children;
    private float rotate;
    private float pivotX;
    private float pivotY;
    private float scaleX;
    private float scaleY;
    private float translateX;
    private float translateY;
    final Matrix localMatrix;
    private String groupName;
    private int[] l;
    int k_2;

    /**
     * Scales of 1 and all other values 0 make updateLocalMatrix() build an identity matrix.
     */
    public p() {
        this.stackedMatrix = new Matrix();
        this.children = new ArrayList<>();
        this.rotate = 0.0f;
        this.pivotX = 0.0f;
        this.pivotY = 0.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.translateX = 0.0f;
        this.translateY = 0.0f;
        this.localMatrix = new Matrix();
        this.groupName = null;
    }

    /**
     * Recurses into child groups and copies o and n children through their own constructors. Each
     * copied group or path with a non-null name is put in targetsMap, so a later duplicate name
     * replaces an earlier entry. The array l is shared with copy, not cloned.
     */
    public p(p copy, ArrayMap<String, Object> targetsMap) {
        this.stackedMatrix = new Matrix();
        this.children = new ArrayList<>();
        this.rotate = 0.0f;
        this.pivotX = 0.0f;
        this.pivotY = 0.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.translateX = 0.0f;
        this.translateY = 0.0f;
        this.localMatrix = new Matrix();
        this.groupName = null;
        this.rotate = copy.rotate;
        this.pivotX = copy.pivotX;
        this.pivotY = copy.pivotY;
        this.scaleX = copy.scaleX;
        this.scaleY = copy.scaleY;
        this.translateX = copy.translateX;
        this.translateY = copy.translateY;
        this.l = copy.l;
        this.groupName = copy.groupName;
        this.k_2 = copy.k_2;
        if (this.groupName != null) {
            targetsMap.put(this.groupName, this);
        }
        // Copies the values into this object's own matrix, so later changes to one tree's matrix
        // do not affect the other.
        this.localMatrix.set(copy.localMatrix);
        ArrayList<Object> children = copy.children;
        for (int i = 0; i < children.size(); i++) {
            Object copyChild = children.get(i);
            if (copyChild instanceof p) {
                this.children.add(new p((p) copyChild, targetsMap));
            } else {
                q newPath;
                if (copyChild instanceof o) {
                    newPath = new o((o) copyChild);
                } else if (copyChild instanceof n) {
                    newPath = new n((n) copyChild);
                } else {
                    // Reached for any child that is neither a p, an o nor an n.
                    throw new IllegalStateException("Unknown object in the tree!");
                }
                this.children.add(newPath);
                if (newPath.n != null) {
                    targetsMap.put(newPath.n, newPath);
                }
            }
        }
    }

    /**
     * Each read passes the current value as the fallback. Pivots come straight from getFloat, and
     * the rest go through j.a with an attribute name. A missing name at index 0 keeps the old
     * group name. l is cleared first.
     */
    private void updateStateFromTypedArray(TypedArray attributes, XmlPullParser parser) {
        this.l = null;
        this.rotate = j.a(attributes, parser, "rotation", 5, this.rotate);
        this.pivotX = attributes.getFloat(1, this.pivotX);
        this.pivotY = attributes.getFloat(2, this.pivotY);
        this.scaleX = j.a(attributes, parser, "scaleX", 3, this.scaleX);
        this.scaleY = j.a(attributes, parser, "scaleY", 4, this.scaleY);
        this.translateX = j.a(attributes, parser, "translateX", 6, this.translateX);
        this.translateY = j.a(attributes, parser, "translateY", 7, this.translateY);
        String groupName = attributes.getString(0);
        if (groupName != null) {
            this.groupName = groupName;
        }
        updateLocalMatrix();
    }

    /**
     * The order matters: move (pivotX, pivotY) to the origin, scale, rotate about the origin, then move back
     * and add (translateX, translateY). For example, with (pivotX, pivotY) = (10, 10) and scale 2, the point (12, 10) goes to
     * (2, 0), then (4, 0), then (14, 10).
     */
    private void updateLocalMatrix() {
        // The reset is needed because each post call composes onto the existing matrix; without
        // it, repeated updates would stack transforms.
        this.localMatrix.reset();
        this.localMatrix.postTranslate(-this.pivotX, -this.pivotY);
        this.localMatrix.postScale(this.scaleX, this.scaleY);
        this.localMatrix.postRotate(this.rotate, 0.0f, 0.0f);
        this.localMatrix.postTranslate(this.translateX + this.pivotX, this.translateY + this.pivotY);
    }

    public String getGroupName() {
        return this.groupName;
    }

    /**
     * Reads attributes with the index table a.b, then recycles the array, which must not be
     * touched afterwards.
     */
    public void inflate(Resources res, AttributeSet attrs, Resources.Theme theme, XmlPullParser parser) {
        TypedArray array = k.obtainAttributesWithTheme(res, theme, attrs, a.b);
        updateStateFromTypedArray(array, parser);
        array.recycle();
    }
}
