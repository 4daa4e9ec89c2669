/*
 * Gives a RelativeLayout a rounded-rectangle backdrop and keeps its children inside that shape.
 * The outline is cached in path: it is built at construction and rebuilt in onSizeChanged from the
 * new measured size. It is inset 1dp on every side and has 18dp corners. dispatchDraw paints the
 * cached outline, clips to it, and then draws the children.
 */
package app.bravavo.free.ui.views.smooth;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ads.AppUtils;

import app.attrs.ResourceIds;

public class NetRelativeLayout extends RelativeLayout {
    private int color;
    private Paint paint = new Paint();
    private Path path;

    public NetRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public enum Mode {
        Stroke(0), Solid(1);

        int value;

        Mode(int value) {
            this.value = value;
        }

        static Mode fromValue(int value) {
            for (Mode m : values()) {
                if (m.value == value) {
                    return m;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            int resourceId = 0;
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.smoothViewAttrs, resourceId, resourceId);
            if (a.hasValue(5)) setMode(Mode.fromValue(a.getInt(5, 0)));
            // Opaque white when index 3 is absent; when attrs is null, color stays 0, which is
            // transparent.
            if (a.hasValue(3)) color = a.getColor(3, 0xFFFFFFFF);
            else color = 0xFFFFFFFF;
            a.recycle();
        }
        paint.setAntiAlias(true);
        paint.setColor(color);
        // The view is not yet measured here, so the measured sizes are 0 and this outline only
        // keeps path non-null until onSizeChanged replaces it. The 1dp inset keeps a 1dp stroke,
        // which is centered on the path, inside the view's edge.
        path = buildRoundedPath( AppUtils.dpToPx(1f), AppUtils.dpToPx(1f), getMeasuredWidth() - AppUtils.dpToPx(1f), getMeasuredHeight() - AppUtils.dpToPx(1f), AppUtils.dpToPx(18f), AppUtils.dpToPx(18f));
    }

    /**
     * Builds the outline counterclockwise, starting at the top of the right edge. Each corner is
     * one cubic and each side is a relative line covering the space left between corners. Radii
     * are clamped to the range 0 to half the side, so width 50 with rx 40 gives rx 25 and a top
     * side of length 0.
     */
    public Path buildRoundedPath(float left, float top, float right, float bottom, float rx, float ry) {
        Path path = new Path();
        if (rx < 0) rx = 0;
        if (ry < 0) ry = 0;
        float width = right - left;
        float height = bottom - top;
        if (rx > width / 2) rx = width / 2;
        if (ry > height / 2) ry = height / 2;
        float widthMinusCorners = (width - (2 * rx));
        float heightMinusCorners = (height - (2 * ry));

        path.moveTo(right, top + ry);
        path.cubicTo(right, top + ry - controlOffset(ry),
                right - rx + controlOffset(rx), top,
                right - rx, top);
        // Relative lines rely on the current point sitting where the previous corner ended.
        path.rLineTo(-widthMinusCorners, 0);
        path.cubicTo(right - rx - widthMinusCorners - controlOffset(rx), top,
                left, top + ry - controlOffset(ry),
                left, top + ry);
        path.rLineTo(0, heightMinusCorners);
        path.cubicTo(left, top + ry + heightMinusCorners + controlOffset(ry),
                left + rx - controlOffset(rx), bottom,
                left + rx, bottom);
        path.rLineTo(widthMinusCorners, 0);
        path.cubicTo(left + rx + widthMinusCorners + controlOffset(rx), bottom,
                right, bottom - ry + controlOffset(ry),
                right, bottom - ry);
        path.rLineTo(0, -heightMinusCorners);
        path.close();

        return path;
    }

    /**
     * Control-point distance from a corner's end point, about 0.552 times the radius; for example,
     * 18 gives 9 + 0.942 ≈ 9.94.
     */
    private float controlOffset(float baseOffset) {
        return baseOffset / 2 + (baseOffset / 60) * (float) Math.PI;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Painting before clipping keeps the whole width of a stroked outline visible; the clip
        // that follows limits only the children.
        canvas.drawPath(path, paint);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilding here is what sizes the cached outline to the real layout; dispatchDraw never
        // rebuilds it.
        path = buildRoundedPath( AppUtils.dpToPx(1f), AppUtils.dpToPx(1f), getMeasuredWidth() - AppUtils.dpToPx(1f), getMeasuredHeight() - AppUtils.dpToPx(1f), AppUtils.dpToPx(18f), AppUtils.dpToPx(18f));
    }

    public void setMode(Mode value) {
        switch (value) {
            case Stroke:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(AppUtils.dpToPx(1f));
                break;
            case Solid:
                paint.setStyle(Paint.Style.FILL);
                break;
        }
        invalidate();
    }
}
