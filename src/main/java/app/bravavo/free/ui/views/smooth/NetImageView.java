/*
 * Draws a smooth-cornered square behind an image and can clip the image to the same outline.
 * Attributes read at construction set the paint style, the fill color and the clip flag. onDraw
 * builds the outline from the measured width, paints it, and then lets the image view draw its
 * content on top. The square's side is the width minus 2dp, it is centered in the view, and its
 * corner size is width/2.7, all passed to buildSmoothPath. setClip and setMode change that shared
 * state and ask for a redraw.
 */
package app.bravavo.free.ui.views.smooth;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ads.AppUtils;

import app.attrs.ResourceIds;

public class NetImageView extends AppCompatImageView {
    /**
     * ARGB value given to paint; it stays 0, which is fully transparent, when the view is built
     * without attributes.
     */
    private int color;
    private Paint paint = new Paint();

    /**
     * When true, onDraw limits the canvas to the outline before anything is painted, so the image
     * is cut to the same shape.
     */
    private boolean clip;

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public enum Mode {
        Stroke(0), Solid(1);

        int value;

        Mode(int value) {
            this.value = value;
        }

        /**
         * Maps an attribute integer to a mode; any value other than 0 or 1 throws
         * IllegalArgumentException, which then escapes the constructor when it comes from layout
         * attributes.
         */
        static Mode fromValue(int value) {
            for (Mode m : values()) {
                if (m.value == value) {
                    return m;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Builds a closed square outline of side size centered on (cx, cy). It starts at the top-edge
     * midpoint and runs right, down, left and up, with three cubics for each corner. Corner
     * coordinates are fixed constants scaled by radius/100, and each straight edge is clamped with
     * min/max so a corner never reaches past the midpoint of its side. Example: size 266 and
     * radius 100 give bend ≈ 0.752, fact1 ≈ 0.913 and fact2 ≈ 1.022, so the top edge ends
     * 128.19·0.913 ≈ 117 in from the right, at startX + 149.
     */
    public static Path buildSmoothPath(float cx, float cy, float size, float radius) {

        Path path = new Path();

        final float halfSize = size / 2f;
        final float left = cx - halfSize;
        final float top = cy - halfSize;
        // bend is the radius as a fraction of half the side; it drives both fact1 and fact2 below.
        final float bend = radius / Math.min(halfSize, halfSize);
        final float radiusMax = radius;
        final float radiusMin = radius;
        final float startX = left;
        final float startY = top;
        final float sizeX = size;
        final float sizeY = size;
        final float rFactor = radiusMax / 100f;
        final float oFactor = radiusMin / 100f;
        final float ftl = .13877845f;
        final float fbr = .042454004f;

        // Shrinks the corner extent by up to ~13.9% as the bend goes from 50% to 90%.
        float fact1 = bend > .5 ? 1 - Math.min(1, (bend - 0.5f) / 0.4f) * ftl : 1;

        // bend2 is capped at 1, so fact2 stretches the control points next to each straight edge
        // by at most fbr, about 4.2%.
        float bend2 = bend > .6 ? Math.min(1, (bend - 0.6f) / 0.3f) : 0;
        // 0% for <= 60% influence, 100% for >= 90%
        float fact2 = bend2 * fbr + 1;


        // The top-left corner ends at the top midpoint when it spans half the side, and close()
        // joins back here, adding at most a short piece of top edge.
        path.moveTo(startX + sizeX / 2f, startY);

        // ⭨
        path.lineTo(startX + Math.max(sizeX / 2, sizeX - 128.19f * rFactor * fact1), startY);
        // The first control point lies on the top edge and the last on the right edge, so the
        // corner meets both straight edges without a kink. Where two cubics meet, the control
        // points on either side are in line with the shared point, so the joins are smooth too.
        path.cubicTo(startX + sizeX - 83.62f * oFactor * fact2, startY,
                startX + sizeX - 67.45f * oFactor, startY + 4.64f * oFactor,
                startX + sizeX - 51.16f * oFactor, startY + 13.36f * oFactor);
        path.cubicTo(startX + sizeX - 34.86f * oFactor, startY + 22.07f * oFactor,
                startX + sizeX - 22.07f * oFactor, startY + 34.86f * oFactor,
                startX + sizeX - 13.36f * oFactor, startY + 51.16f * oFactor);
        path.cubicTo(startX + sizeX - 4.64f * oFactor, startY + 67.45f * oFactor,
                startX + sizeX, startY + 83.62f * oFactor * fact2,
                startX + sizeX, startY + Math.min(sizeY / 2, 128.19f * rFactor * fact1));

        // ⭩
        path.lineTo(startX + sizeX, startY + Math.max(sizeY / 2, sizeY - 128.19f * rFactor * fact1));
        // The bottom-right corner mirrors the top-right one vertically, using sizeY - offset in
        // place of offset.
        path.cubicTo(startX + sizeX, startY + sizeY - 83.62f * oFactor * fact2,
                startX + sizeX - 4.64f * oFactor, startY + sizeY - 67.45f * oFactor,
                startX + sizeX - 13.36f * oFactor, startY + sizeY - 51.16f * oFactor);
        path.cubicTo(startX + sizeX - 22.07f * oFactor, startY + sizeY - 34.86f * oFactor,
                startX + sizeX - 34.86f * oFactor, startY + sizeY - 22.07f * oFactor,
                startX + sizeX - 51.16f * oFactor, startY + sizeY - 13.36f * oFactor);
        path.cubicTo(startX + sizeX - 67.45f * oFactor, startY + sizeY - 4.64f * oFactor,
                startX + sizeX - 83.62f * oFactor * fact2, startY + sizeY,
                startX + Math.max(sizeX / 2, sizeX - 128.19f * rFactor * fact1), startY + sizeY);

        // ⭧
        path.lineTo(startX + Math.min(sizeX / 2, 128.19f * rFactor * fact1), startY + sizeY);
        // The bottom-left corner mirrors the bottom-right one horizontally, measuring from startX
        // instead of startX + sizeX.
        path.cubicTo(startX + 83.62f * oFactor * fact2, startY + sizeY,
                startX + 67.45f * oFactor, startY + sizeY - 4.64f * oFactor,
                startX + 51.16f * oFactor, startY + sizeY - 13.36f * oFactor);
        path.cubicTo(startX + 34.86f * oFactor, startY + sizeY - 22.07f * oFactor,
                startX + 22.07f * oFactor, startY + sizeY - 34.86f * oFactor,
                startX + 13.36f * oFactor, startY + sizeY - 51.16f * oFactor);
        path.cubicTo(startX + 4.64f * oFactor, startY + sizeY - 67.45f * oFactor,
                startX, startY + sizeY - 83.62f * oFactor * fact2,
                startX, startY + Math.max(sizeY / 2, sizeY - 128.19f * rFactor * fact1));

        // ⭦
        path.lineTo(startX, startY + Math.min(sizeY / 2, 128.19f * rFactor * fact1));
        // The top-left corner ends at or before the top midpoint, where the path began.
        path.cubicTo(startX, startY + 83.62f * oFactor * fact2,
                startX + 4.64f * oFactor, startY + 67.45f * oFactor,
                startX + 13.36f * oFactor, startY + 51.16f * oFactor);
        path.cubicTo(startX + 22.07f * oFactor, startY + 34.86f * oFactor,
                startX + 34.86f * oFactor, startY + 22.07f * oFactor,
                startX + 51.16f * oFactor, startY + 13.36f * oFactor);
        path.cubicTo(startX + 67.45f * oFactor, startY + 4.64f * oFactor,
                startX + 83.62f * oFactor * fact2, startY,
                startX + Math.min(sizeX / 2, 128.19f * rFactor * fact1), startY);

        path.close();

        return path;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            int resourceId = 0;
            // Reads from ResourceIds.smoothViewAttrs with no default style attribute or resource;
            // the integer indices below are positions in that array.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.smoothViewAttrs, resourceId, resourceId);
            // The mode is applied only when index 5 is present; otherwise the new Paint keeps its
            // default FILL style.
            if (a.hasValue(5)) setMode(Mode.fromValue(a.getInt(5, 0)));
            // Index 3 gives the color; it falls back to opaque white when the attribute is absent.
            color = a.getColor(3, 0xFFFFFFFF);
            clip = a.getBoolean(2, false);
            a.recycle();
        }
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clip) {
            // The clip uses exactly the geometry of the drawn outline, so the painted shape and
            // the clipped image line up. Both size from the measured width only, so in a view
            // taller than it is wide the square stays vertically centered.
            canvas.clipPath(buildSmoothPath(getMeasuredWidth() / 2.0f, getMeasuredHeight() / 2.0f, getMeasuredWidth() - AppUtils.dpToPx(2f), getMeasuredWidth() / 2.7f));
        }

        // Painting the outline before super.onDraw puts it behind the image.
        canvas.drawPath(buildSmoothPath(getMeasuredWidth() / 2.0f, getMeasuredHeight() / 2.0f, getMeasuredWidth() - AppUtils.dpToPx(2f), getMeasuredWidth() / 2.7f), paint);

        super.onDraw(canvas);
    }

    public void setClip(boolean clip) {
        this.clip = clip;
        invalidate();
    }

    /**
     * Stroke draws a 1dp outline and Solid fills the shape; a null value throws
     * NullPointerException from the switch.
     */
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

    /**
     * Returns the color read from attributes; setMode does not change it.
     */
    public int getColor() {
        return color;
    }
}
