package android.support.a.a;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Region;
import android.support.v4.util.ArrayMap;

class r {
    private static final Matrix j = new Matrix();
    final p p_2;
    private final Matrix k = new Matrix();
    float a = 0.0f;
    float b = 0.0f;
    float c = 0.0f;
    float d = 0.0f;
    Paint l_2;
    Paint m;
    private PathMeasure n;
    private final Path h;
    private final Path i;
    private int o;
    int e = 255;
    String f = null;
    final ArrayMap<String, Object> g;

    public r() {
        this.g = new ArrayMap<String, Object>();
        this.p_2 = new p();
        this.h = new Path();
        this.i = new Path();
    }

    public r(final r copy) {
        this.g = new ArrayMap<String, Object>();
        this.p_2 = new p(copy.p_2, this.g);
        this.h = new Path(copy.h);
        this.i = new Path(copy.i);
        this.a = copy.a;
        this.b = copy.b;
        this.c = copy.c;
        this.d = copy.d;
        this.o = copy.o;
        this.e = copy.e;
        this.f = copy.f;
        if (copy.f != null) {
            this.g.put(copy.f, this);
        }
    }

    private static float a(float v1x, float v1y, float v2x, float v2y) {
        return v1x * v2y - v1y * v2x;
    }

    private float a(final Matrix m) {
        final float[] unitVectors = {0.0f, 1.0f, 1.0f, 0.0f};
        m.mapVectors(unitVectors);
        final float scaleX = (float) Math.hypot(unitVectors[0], unitVectors[1]);
        final float scaleY = (float) Math.hypot(unitVectors[2], unitVectors[3]);
        final float crossProduct = a(unitVectors[0], unitVectors[1], unitVectors[2], unitVectors[3]);
        final float maxScale = Math.max(scaleX, scaleY);
        return (maxScale > 0.0f) ? (Math.abs(crossProduct) / maxScale) : 0.0f;
    }

    private void a(final p group, final Matrix parentMatrix, final Canvas canvas, final int w, final int h, final ColorFilter filter) {
        group.b.set(parentMatrix);
        group.b.preConcat(group.j_2);
        canvas.save();
        for (int index = 0; index < group.a_2.size(); ++index) {
            final Object object = group.a_2.get(index);
            if (object instanceof p) {
                a((p) object, group.b, canvas, w, h, filter);
            } else if (object instanceof q) {
                a(group, (q) object, canvas, w, h, filter);
            }
        }
        canvas.restore();
    }

    private void a(final p group, final q semiCirclePath, final Canvas canvas, final int w, final int h, final ColorFilter filter) {
        final float scaleX = w / this.c;
        final float scaleY = h / this.d;
        final float minScale = Math.min(scaleX, scaleY);
        final Matrix groupStackedMatrix = group.b;
        this.k.set(groupStackedMatrix);
        this.k.postScale(scaleX, scaleY);
        final float matrixScale = this.a(groupStackedMatrix);
        if (matrixScale == 0.0f) {
            return;
        }
        semiCirclePath.a(this.h);
        final Path path = this.h;
        this.i.reset();
        if (semiCirclePath.a()) {
            this.i.addPath(path, this.k);
            canvas.clipPath(this.i, Region.Op.REPLACE);
        } else {
            final o fullPath = (o) semiCirclePath;
            if (fullPath.g != 0.0f || fullPath.h != 1.0f) {
                final float start = (fullPath.g + fullPath.i) % 1.0f;
                final float end = (fullPath.h + fullPath.i) % 1.0f;
                if (this.n == null) {
                    this.n = new PathMeasure();
                }
                this.n.setPath(this.h, false);
                final float len = this.n.getLength();
                final float start2 = start * len;
                final float end2 = end * len;
                path.reset();
                if (start2 > end2) {
                    this.n.getSegment(start2, len, path, true);
                    this.n.getSegment(0.0f, end2, path, true);
                } else {
                    this.n.getSegment(start2, end2, path, true);
                }
                path.rLineTo(0.0f, 0.0f);
            }
            this.i.addPath(path, this.k);
            if (fullPath.c != 0) {
                if (this.m == null) {
                    (this.m = new Paint()).setStyle(Paint.Style.FILL);
                    this.m.setAntiAlias(true);
                }
                final Paint fillPaint = this.m;
                fillPaint.setColor(l.b(fullPath.c, fullPath.f_2));
                fillPaint.setColorFilter(filter);
                canvas.drawPath(this.i, fillPaint);
            }
            if (fullPath.a_2 != 0) {
                if (this.l_2 == null) {
                    (this.l_2 = new Paint()).setStyle(Paint.Style.STROKE);
                    this.l_2.setAntiAlias(true);
                }
                final Paint strokePaint = this.l_2;
                if (fullPath.k_2 != null) {
                    strokePaint.setStrokeJoin(fullPath.k_2);
                }
                if (fullPath.j_2 != null) {
                    strokePaint.setStrokeCap(fullPath.j_2);
                }
                strokePaint.setStrokeMiter(fullPath.l);
                strokePaint.setColor(l.b(fullPath.a_2, fullPath.d));
                strokePaint.setColorFilter(filter);
                final float finalPathStrokeWidth = matrixScale * minScale * fullPath.b;
                strokePaint.setStrokeWidth(finalPathStrokeWidth);
                canvas.drawPath(this.i, strokePaint);
            }
        }
    }

    public int a() {
        return this.e;
    }

    public void a(final float alpha) {
        this.a((int) (255.0f * alpha));
    }

    public void a(final int alpha) {
        this.e = alpha;
    }

    public void a(final Canvas canvas, final int w, final int h, final ColorFilter filter) {
        this.a(this.p_2, j, canvas, w, h, filter);
    }

    public float b() {
        return a() / 255.0f;
    }

}
