/*
 * Shows an image, drawn by its NetImageView parent, inside a smoothly rounded square clip, with an
 * optional stroke outline. onDraw sets the clip before letting the parent draw: either the
 * clipShape path when clipToPath is set, or a shape from buildSmoothPath sized to the measured
 * width. buildSmoothPath is static and returns a new Path on each call, so the default mode
 * allocates one on every draw.
 */
package app.bravavo.free.ui.views.smooth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import ads.AppUtils;

public class GiftImageView extends NetImageView
{
    private Context context;

    /**
     * With the defaults of false, onDraw clips to the computed shape and draws no stroke;
     * clipShape is only read here, so whoever turns these flags on supplies its contents.
     */
    boolean clipToPath = false;

    boolean stroked = false;

    Paint strokePaint = new Paint();

    Path clipShape = new Path();

    // Builds a smoothly rounded square of the given size centered at (centerX, centerY).
    public static Path buildSmoothPath(float centerX, float centerY, float size, float cornerRadius)
    {
        // Traces clockwise on screen from the top midpoint: a straight run, then three cubics per
        // corner, with every offset a fixed profile scaled by cornerRadius / 100; a radius of 0
        // collapses all offsets and yields a plain square.
        Path path = new Path();

        float halfWidth = size / 2;
        float halfHeight = size / 2;

        float x = centerX - halfWidth;
        float y = centerY - halfHeight;

        float roundingFactor = Math.min(halfWidth, halfHeight);
        // The corner radius relative to half the side; a radius of 100 on a 270 square gives about
        // 0.74.
        float angleScale = cornerRadius / roundingFactor;

        // Past 0.5 the corner span shrinks linearly to 1 - 0.1388 at 0.9 and above; past 0.6 the
        // outer control point moves out to +4.2% at 0.9. For the 270/100 example scalingFactor is
        // about 0.917 and controlScale about 1.020.
        float scalingFactor = angleScale > 0.5 ? 1.0f - Math.min(1.0f, (angleScale - 0.5f) / 0.4f) * 0.13877845f : 1.0f;
        float controlScale = angleScale > 0.6 ? 1.0f + Math.min(1.0f, (angleScale - 0.6f) / 0.3f) * 0.042454004f : 1.0f;

        path.moveTo(x + halfWidth, y);

        // leftBound is how far along each edge a corner curve reaches: 117.5 in the 270/100
        // example, so the straight top edge runs from 117.5 to 152.5.
        float unit = cornerRadius / 100.0f;
        float leftBound = 128.19f * unit * scalingFactor;
        float straightEnd = size - leftBound;
        // When the corner span exceeds half the side, max with halfWidth pins the straight run to
        // the midpoint, giving it zero length.
        path.lineTo(Math.max(halfWidth, straightEnd) + x, y);

        float right = x + size;
        float bottom = y + size;

        float anchorFar = 83.62f * unit * controlScale;
        float controlFar = unit * 67.45f;
        float controlNear = unit * 4.64f;
        float pointFar = unit * 51.16f;
        float pointNear = unit * 13.36f;
        float midFar = unit * 34.86f;
        float midNear = unit * 22.07f;

        // top-right corner
        path.cubicTo(right - anchorFar, y, right - controlFar, y + controlNear, right - pointFar, y + pointNear);
        // The middle cubic is symmetric about the corner diagonal and the outer two mirror each
        // other, so the corner ends leftBound, capped at half the side, down the next edge.
        path.cubicTo(right - midFar, y + midNear, right - midNear, y + midFar, right - pointNear, y + pointFar);
        path.cubicTo(right - controlNear, y + controlFar, right, y + anchorFar, right, y + Math.min(halfHeight, leftBound));
        path.lineTo(right, Math.max(halfHeight, straightEnd) + y);

        // bottom-right corner
        path.cubicTo(right, bottom - anchorFar, right - controlNear, bottom - controlFar, right - pointNear, bottom - pointFar);
        path.cubicTo(right - midNear, bottom - midFar, right - midFar, bottom - midNear, right - pointFar, bottom - pointNear);
        path.cubicTo(right - controlFar, bottom - controlNear, right - anchorFar, bottom, x + Math.max(halfWidth, straightEnd), bottom);
        path.lineTo(Math.min(halfWidth, leftBound) + x, bottom);

        // bottom-left corner
        path.cubicTo(anchorFar + x, bottom, x + controlFar, bottom - controlNear, x + pointFar, bottom - pointNear);
        path.cubicTo(x + midFar, bottom - midNear, midNear + x, bottom - midFar, x + pointNear, bottom - pointFar);
        path.cubicTo(x + controlNear, bottom - controlFar, x, bottom - anchorFar, x, y + Math.max(halfHeight, straightEnd));

        path.lineTo(x, Math.min(halfHeight, leftBound) + y);

        // top-left corner
        path.cubicTo(x, y + anchorFar, x + controlNear, y + controlFar, x + pointNear, y + pointFar);
        path.cubicTo(x + midNear, y + midFar, x + midFar, y + midNear, x + pointFar, y + pointNear);
        path.cubicTo(x + controlFar, y + controlNear, x + anchorFar, y, x + Math.min(halfWidth, leftBound), y);

        path.close();

        return path;
    }

    private void init(Context context)
    {
        this.context = context;
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The 4dp stroke is centered on the path, and the clip set in onDraw is still in place
        // when it is drawn, so only the inner half shows.
        strokePaint.setStrokeWidth(AppUtils.dpToPx(4));
    }

    public GiftImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public GiftImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (clipToPath) {
            canvas.clipPath(clipShape);
        }
        else {
            // Size is the measured width less 2dp and the radius width / 2.7, so angleScale is
            // about 0.74 and both factor adjustments apply; height sets only the center.
            canvas.clipPath(buildSmoothPath(getMeasuredWidth()/2.0f, getMeasuredHeight()/2.0f, getMeasuredWidth() - AppUtils.dpToPx(2), getMeasuredWidth()/2.7f));
        }
        super.onDraw(canvas);
        // The stroke follows clipShape, not the computed shape, and comes after the image so it
        // sits on top.
        if (stroked)
            canvas.drawPath(clipShape, strokePaint);
    }
}
