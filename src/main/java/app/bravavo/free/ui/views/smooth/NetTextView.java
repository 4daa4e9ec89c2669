/*
 * Text view drawn over a rounded-rectangle background in which each corner can be rounded or
 * square. Construction saves the layout's text colors, reads the mode, the corner flags and the
 * color, and then reapplies the enabled state so the paint and text colors match it. onDraw
 * rebuilds the outline from the measured size on every draw, with both radii at height/2.7, paints
 * it, and then draws the text over it. setEnabled switches the paint and the text between the
 * stored colors and gray.
 */
package app.bravavo.free.ui.views.smooth;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.bravavo.free.R;

import ads.AppUtils;

import app.attrs.ResourceIds;

public class NetTextView extends AppCompatTextView {
    private Paint paint = new Paint();
    /**
     * Every corner starts rounded; only attributes present in the layout turn a corner square.
     */
    boolean roundTopRight = true;
    boolean roundTopLeft = true;
    boolean roundBottomRight = true;
    boolean roundBottomLeft = true;
    /**
     * Background color that setEnabled(true) puts back on the paint.
     */
    int color;
    /**
     * Captured before readAttributes or setEnabled can change the text color, so enabling later
     * restores the layout's own colors.
     */
    private ColorStateList textColors;


    public NetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColors = getTextColors();
        readAttributes(context, attrs);
        // Applies the enabled state now that paint, color and textColors are all set.
        setEnabled(isEnabled());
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
            // By the fields they set, indices 7, 6, 1 and 0 control the top-right, top-left,
            // bottom-right and bottom-left corners.
            if (a.hasValue(7)) roundTopRight = a.getBoolean(7, true);
            if (a.hasValue(6)) roundTopLeft = a.getBoolean(6, true);
            if (a.hasValue(1)) roundBottomRight = a.getBoolean(1, true);
            if (a.hasValue(0)) roundBottomLeft = a.getBoolean(0, true);
            if (a.hasValue(3)) color = a.getColor(3, 0xFFFFFFFF);
            else color = 0xFFFFFFFF;
            a.recycle();
        }
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    /**
     * Traces the outline counterclockwise from (right, top + ry). A rounded corner is one cubic,
     * while a square corner is two relative lines through the corner point. Both end at the same
     * point, so the next straight side lines up either way.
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
        if (roundTopRight) {
            path.cubicTo(right, top + ry - controlOffset(ry),
                    right - rx + controlOffset(rx), top,
                    right - rx, top);
        } else {
            // For a square top-right corner the path goes up ry to (right, top), then left rx to
            // (right - rx, top), which is where the cubic would have ended.
            path.rLineTo(0, -ry);
            path.rLineTo(-rx, 0);
        }
        path.rLineTo(-widthMinusCorners, 0);
        if (roundTopLeft) {
            path.cubicTo(right - rx - widthMinusCorners - controlOffset(rx), top,
                    left, top + ry - controlOffset(ry),
                    left, top + ry);
        } else {
            path.rLineTo(-rx, 0);
            path.rLineTo(0, ry);
        }
        path.rLineTo(0, heightMinusCorners);
        if (roundBottomLeft) {
            path.cubicTo(left, top + ry + heightMinusCorners + controlOffset(ry),
                    left + rx - controlOffset(rx), bottom,
                    left + rx, bottom);
        } else {
            path.rLineTo(0, ry);
            path.rLineTo(rx, 0);
        }
        path.rLineTo(widthMinusCorners, 0);

        if (roundBottomRight) {
            path.cubicTo(left + rx + widthMinusCorners + controlOffset(rx), bottom,
                    right, bottom - ry + controlOffset(ry),
                    right, bottom - ry);
        } else {
            path.rLineTo(rx, 0);
            path.rLineTo(0, -ry);
        }
        path.rLineTo(0, -heightMinusCorners);
        path.close();

        return path;
    }

    /**
     * The result is about 0.552 times the radius: r/2 + r·π/60.
     */
    private float controlOffset(float baseOffset) {
        return baseOffset / 2 + (baseOffset / 60) * (float) Math.PI;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Radii follow the height, so a measured height of 100 gives about 37.04. The clamp to
        // half the width matters only when the inset width is under about 0.74 times the height.
        // The 1dp inset keeps a 1dp stroke inside the bounds.
        canvas.drawPath(buildRoundedPath( AppUtils.dpToPx(1f), AppUtils.dpToPx(1f), getMeasuredWidth() - AppUtils.dpToPx(1f), getMeasuredHeight() - AppUtils.dpToPx(1f), getMeasuredHeight()/2.7f, getMeasuredHeight()/2.7f), paint);
        // Drawn after the background path, so the text sits on top of it.
        super.onDraw(canvas);
    }

    /**
     * Disabled state paints both the background and the text in R.color.gray. Enabling restores
     * the background color read from attributes and the text color the view was built with.
     * TextView's constructor calls this for an enabled attribute before paint is set; the
     * constructor applies the state once the fields are ready.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (paint != null) {
            if (enabled) {
                paint.setColor(color);
                setTextColor(textColors);
            } else {
                paint.setColor(getResources().getColor(R.color.gray));
                setTextColor(getResources().getColor(R.color.gray));
            }
        }
        super.setEnabled(enabled);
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
