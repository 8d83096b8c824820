package android.support.a.a;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

class p {
    final Matrix b;
    final ArrayList<Object> a_2;
    private float c;
    private float d;
    private float e;
    private float f;
    private float g;
    private float h;
    private float i;
    final Matrix j_2;
    private String m;
    private int[] l;
    int k_2;

    /**
     * Scales of 1 and all other values 0 make b() build an identity matrix.
     */
    public p() {
        this.b = new Matrix();
        this.a_2 = new ArrayList<>();
        this.c = 0.0f;
        this.d = 0.0f;
        this.e = 0.0f;
        this.f = 1.0f;
        this.g = 1.0f;
        this.h = 0.0f;
        this.i = 0.0f;
        this.j_2 = new Matrix();
        this.m = null;
    }

    /**
     * Deep copy: child p nodes are copied recursively and the other children through their own
     * copy constructors. Each named node is added to targetsMap under its name, and any other
     * child type throws.
     */
    public p(p copy, ArrayMap<String, Object> targetsMap) {
        this.b = new Matrix();
        this.a_2 = new ArrayList<>();
        this.c = 0.0f;
        this.d = 0.0f;
        this.e = 0.0f;
        this.f = 1.0f;
        this.g = 1.0f;
        this.h = 0.0f;
        this.i = 0.0f;
        this.j_2 = new Matrix();
        this.m = null;
        this.c = copy.c;
        this.d = copy.d;
        this.e = copy.e;
        this.f = copy.f;
        this.g = copy.g;
        this.h = copy.h;
        this.i = copy.i;
        // The array is shared with the copy, not duplicated.
        this.l = copy.l;
        this.m = copy.m;
        this.k_2 = copy.k_2;
        if (this.m != null) {
            targetsMap.put(this.m, this);
        }
        // The matrix values are copied into this node's own Matrix.
        this.j_2.set(copy.j_2);
        ArrayList<Object> children = copy.a_2;
        for (int i = 0; i < children.size(); i++) {
            Object copyChild = children.get(i);
            if (copyChild instanceof p) {
                this.a_2.add(new p((p) copyChild, targetsMap));
            } else {
                q newPath;
                if (copyChild instanceof o) {
                    newPath = new o((o) copyChild);
                } else if (copyChild instanceof n) {
                    newPath = new n((n) copyChild);
                } else {
                    throw new IllegalStateException("Unknown object in the tree!");
                }
                this.a_2.add(newPath);
                if (newPath.n != null) {
                    targetsMap.put(newPath.n, newPath);
                }
            }
        }
    }

    private void a(TypedArray attributes, XmlPullParser parser) {
        // l is cleared on every inflate, while fields whose attributes are missing keep their
        // current values.
        this.l = null;
        this.c = j.a(attributes, parser, "rotation", 5, this.c);
        this.d = attributes.getFloat(1, this.d);
        this.e = attributes.getFloat(2, this.e);
        this.f = j.a(attributes, parser, "scaleX", 3, this.f);
        this.g = j.a(attributes, parser, "scaleY", 4, this.g);
        this.h = j.a(attributes, parser, "translateX", 6, this.h);
        this.i = j.a(attributes, parser, "translateY", 7, this.i);
        String groupName = attributes.getString(0);
        // A missing name keeps any earlier one.
        if (groupName != null) {
            this.m = groupName;
        }
        // The matrix must be rebuilt after the fields change, or it keeps the old transform.
        b();
    }

    /**
     * The order matters: move (d, e) to the origin, scale, rotate about the origin, then move back
     * and add (h, i). For example, with (d, e) = (10, 10) and scale 2, the point (12, 10) goes to
     * (2, 0), then (4, 0), then (14, 10).
     */
    private void b() {
        this.j_2.reset();
        this.j_2.postTranslate(-this.d, -this.e);
        this.j_2.postScale(this.f, this.g);
        this.j_2.postRotate(this.c, 0.0f, 0.0f);
        this.j_2.postTranslate(this.h + this.d, this.i + this.e);
    }

    public String a() {
        return this.m;
    }

    public void a(Resources res, AttributeSet attrs, Resources.Theme theme, XmlPullParser parser) {
        TypedArray array = k.b(res, theme, attrs, a.b);
        a(array, parser);
        // The array is recycled once it has been read and is not used afterwards.
        array.recycle();
    }
}
