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
    private static final Matrix IDENTITY_MATRIX = new Matrix();
    final p rootGroup;
    private final Matrix finalPathMatrix = new Matrix();
    float a = 0.0f;
    float b = 0.0f;
    float viewportWidth = 0.0f;
    float viewportHeight = 0.0f;
    Paint strokePaint;
    Paint fillPaint;
    private PathMeasure pathMeasure;
    private final Path nodePath;
    private final Path renderPath;
    private int o;
    int rootAlpha = 255;
    String rootName = null;
    final ArrayMap<String, Object> targetsMap;

    public r() {
        this.targetsMap = new ArrayMap<String, Object>();
        this.rootGroup = new p();
        this.nodePath = new Path();
        this.renderPath = new Path();
    }

    public r(final r copy) {
        this.targetsMap = new ArrayMap<String, Object>();
        this.rootGroup = new p(copy.rootGroup, this.targetsMap);
        this.nodePath = new Path(copy.nodePath);
        this.renderPath = new Path(copy.renderPath);
        this.a = copy.a;
        this.b = copy.b;
        this.viewportWidth = copy.viewportWidth;
        this.viewportHeight = copy.viewportHeight;
        this.o = copy.o;
        this.rootAlpha = copy.rootAlpha;
        this.rootName = copy.rootName;
        if (copy.rootName != null) {
            this.targetsMap.put(copy.rootName, this);
        }
    }

    private static float cross(float v1x, float v1y, float v2x, float v2y) {
        return v1x * v2y - v1y * v2x;
    }

    private float getMatrixScale(final Matrix m) {
        final float[] unitVectors = {0.0f, 1.0f, 1.0f, 0.0f};
        m.mapVectors(unitVectors);
        final float scaleX = (float) Math.hypot(unitVectors[0], unitVectors[1]);
        final float scaleY = (float) Math.hypot(unitVectors[2], unitVectors[3]);
        final float crossProduct = cross(unitVectors[0], unitVectors[1], unitVectors[2], unitVectors[3]);
        final float maxScale = Math.max(scaleX, scaleY);
        return (maxScale > 0.0f) ? (Math.abs(crossProduct) / maxScale) : 0.0f;
    }

    private void drawGroupTree(final p group, final Matrix parentMatrix, final Canvas canvas, final int w, final int h, final ColorFilter filter) {
        group.stackedMatrix.set(parentMatrix);
        group.stackedMatrix.preConcat(group.localMatrix);
        canvas.save();
        for (int index = 0; index < group.children.size(); ++index) {
            final Object object = group.children.get(index);
            if (object instanceof p) {
                drawGroupTree((p) object, group.stackedMatrix, canvas, w, h, filter);
            } else if (object instanceof q) {
                drawPath(group, (q) object, canvas, w, h, filter);
            }
        }
        canvas.restore();
    }

    private void drawPath(final p group, final q pathNode, final Canvas canvas, final int w, final int h, final ColorFilter filter) {
        final float scaleX = w / this.viewportWidth;
        final float scaleY = h / this.viewportHeight;
        final float minScale = Math.min(scaleX, scaleY);
        final Matrix groupStackedMatrix = group.stackedMatrix;
        this.finalPathMatrix.set(groupStackedMatrix);
        this.finalPathMatrix.postScale(scaleX, scaleY);
        final float matrixScale = this.getMatrixScale(groupStackedMatrix);
        if (matrixScale == 0.0f) {
            return;
        }
        pathNode.a(this.nodePath);
        final Path path = this.nodePath;
        this.renderPath.reset();
        if (pathNode.a()) {
            this.renderPath.addPath(path, this.finalPathMatrix);
            canvas.clipPath(this.renderPath, Region.Op.REPLACE);
        } else {
            final o fullPath = (o) pathNode;
            if (fullPath.g != 0.0f || fullPath.h != 1.0f) {
                final float start = (fullPath.g + fullPath.i) % 1.0f;
                final float end = (fullPath.h + fullPath.i) % 1.0f;
                if (this.pathMeasure == null) {
                    this.pathMeasure = new PathMeasure();
                }
                this.pathMeasure.setPath(this.nodePath, false);
                final float len = this.pathMeasure.getLength();
                final float start2 = start * len;
                final float end2 = end * len;
                path.reset();
                if (start2 > end2) {
                    this.pathMeasure.getSegment(start2, len, path, true);
                    this.pathMeasure.getSegment(0.0f, end2, path, true);
                } else {
                    this.pathMeasure.getSegment(start2, end2, path, true);
                }
                path.rLineTo(0.0f, 0.0f);
            }
            this.renderPath.addPath(path, this.finalPathMatrix);
            if (fullPath.c != 0) {
                if (this.fillPaint == null) {
                    (this.fillPaint = new Paint()).setStyle(Paint.Style.FILL);
                    this.fillPaint.setAntiAlias(true);
                }
                final Paint fillPaint = this.fillPaint;
                fillPaint.setColor(l.b(fullPath.c, fullPath.f_2));
                fillPaint.setColorFilter(filter);
                canvas.drawPath(this.renderPath, fillPaint);
            }
            if (fullPath.a_2 != 0) {
                if (this.strokePaint == null) {
                    (this.strokePaint = new Paint()).setStyle(Paint.Style.STROKE);
                    this.strokePaint.setAntiAlias(true);
                }
                final Paint strokePaint = this.strokePaint;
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
                canvas.drawPath(this.renderPath, strokePaint);
            }
        }
    }

    public int getRootAlpha() {
        return this.rootAlpha;
    }

    public void setAlpha(final float alpha) {
        this.setRootAlpha((int) (255.0f * alpha));
    }

    public void setRootAlpha(final int alpha) {
        this.rootAlpha = alpha;
    }

    public void draw(final Canvas canvas, final int w, final int h, final ColorFilter filter) {
        this.drawGroupTree(this.rootGroup, IDENTITY_MATRIX, canvas, w, h, filter);
    }

    public float getAlpha() {
        return getRootAlpha() / 255.0f;
    }

}
