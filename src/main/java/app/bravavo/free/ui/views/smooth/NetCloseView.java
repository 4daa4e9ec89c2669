/*
 * Draws a round close button behind a text label: a circle filled or outlined in a configurable
 * color, plus, while enabled, a small X and an offset blurred shadow. loadAttributes, called once
 * from the constructor, reads XML attributes, sets up the paints and pre-renders the shadow into a
 * fixed 212-pixel bitmap that onDraw stretches to the view size. onSizeChanged rebuilds the cross
 * path, and setEnabled swaps the circle and text between their stored colors and gray.
 */
package app.bravavo.free.ui.views.smooth;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.attrs.ResourceIds;
import app.bravavo.free.R;

import ads.AppUtils;

public class NetCloseView extends AppCompatTextView
{
    /**
     * Maps the integer attribute value to a circle style: 0 outlines the circle with a 1dp stroke,
     * 1 fills it.
     */
    public enum Mode
    {
        Stroke(0),
        Solid(1);

        int value;

        Mode(int value) {
            this.value = value;
        }

        static Mode fromValue(int value) {
            for (Mode mode : Mode.values()) {
                if (mode.value == value)
                    return mode;
            }
            // Any value other than 0 or 1 throws, and since loadAttributes calls this from the
            // constructor, inflation then fails.
            throw new IllegalArgumentException();
        }
    }

    boolean showOuter = true;
    boolean showInner = true;
    boolean showCenter = true;
    boolean showCross = true;
    int color;
    /**
     * Captured in the constructor before any disabling, so re-enabling restores the colors the
     * view was inflated with.
     */
    private ColorStateList textColors;

    float depth;
    Bitmap shadowBitmap;
    private Path crossPath = new Path();
    private Paint crossPaint = new Paint();
    private RectF bounds = new RectF();
    private Paint circlePaint = new Paint();
    Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The 200-pixel shadow shape sits in a 212-pixel bitmap with a 6-pixel margin on each side,
     * matching the blur radius and the translation of 6 so the blur is not cut off. destBounds is
     * static and shared by all instances; onDraw sets its right and bottom just before each use.
     */
    static final RectF shadowBounds = new RectF(0,0,200,200);
    static final Rect bitmapBounds = new Rect(0,0, 212, 212);
    static RectF destBounds = new RectF(0,0,0,0);

    public NetCloseView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        textColors = getTextColors();

        // Set before loadAttributes because the shadow alpha is computed from it there.
        depth = 1;

        loadAttributes(context, attrs);
        setEnabled(isEnabled());

    }

    private void loadAttributes(Context context, AttributeSet attrs)
    {
        if (attrs != null)
        {
            // Each index is a position in ResourceIds.closeViewAttrs, so the order of that array
            // decides which attribute each number reads.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.closeViewAttrs, 0, 0);

            if (a.hasValue(5)) {
                setMode(Mode.fromValue(a.getInt(5, 0)));
            }
            if (a.hasValue(7)) {
                showOuter = a.getBoolean(7, true);
            }
            if (a.hasValue(6)) {
                showInner = a.getBoolean(6, true);
            }
            if (a.hasValue(1)) {
                showCenter = a.getBoolean(1, true);
            }
            if (a.hasValue(0)) {
                showCross = a.getBoolean(0, true);
            }
            // Without a color attribute the circle is white; if attrs is null this block is
            // skipped and color keeps its default of 0, which as an ARGB value is fully
            // transparent.
            if (a.hasValue(3)) {
                color = a.getColor(3, Color.WHITE);
            }
            else {
                color = Color.WHITE;
            }

            a.recycle();
        }

        circlePaint.setAntiAlias(true);
        circlePaint.setColor(color);

        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeCap(Paint.Cap.ROUND);
        crossPaint.setStrokeWidth(AppUtils.dpToPx(2));
        crossPaint.setColor(getResources().getColor(R.color.gray_dark, null));

        shadowPaint.setColor(0xff000000);
        shadowPaint.setStyle(Paint.Style.FILL);

        // With depth 1 this gives an alpha of 100 out of 255; depth 0 would give 250.
        shadowPaint.setAlpha((int)(100 + (150 * (1.0f-depth))));

        // Clears the will-not-draw flag so onDraw runs for the circle, cross and shadow.
        setWillNotDraw(false);

        shadowBitmap = Bitmap.createBitmap(bitmapBounds.width(), bitmapBounds.height(), Bitmap.Config.ARGB_8888);
        Canvas shadowCanvas = new Canvas(shadowBitmap);

        shadowPaint.setMaskFilter(new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL));
        shadowCanvas.translate(6,6);
        // Corner radius is 200 / 40 = 5 px in bitmap space; the bitmap is stretched to the view
        // later, so the on-screen corner grows with the view.
        shadowCanvas.drawRoundRect(shadowBounds, shadowBounds.width()/40.0f, shadowBounds.height()/40.0f, shadowPaint);

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The radius is half the width, so the circle fits a view at least as tall as it is wide.
        canvas.drawCircle(getMeasuredWidth()/2.0f, getMeasuredHeight()/2.0f, getMeasuredWidth()/2.0f, circlePaint);
        if (isEnabled())
        {
            canvas.drawPath(crossPath, crossPaint);

            // Offset in pixels, 80 per unit of depth: 80 px at the default depth of 1.
            int shadowOffset = (int)(80.0f * depth);

            canvas.save();
            canvas.translate(shadowOffset, shadowOffset);

            destBounds.right = getMeasuredWidth();
            destBounds.bottom = getMeasuredHeight();

            // Drawing through shadowPaint lets its alpha of 100 fade the bitmap as well, and the
            // 212-pixel source is stretched to the full view size.
            canvas.drawBitmap(shadowBitmap, bitmapBounds, destBounds, shadowPaint);
            canvas.restore();
        }
        // The parent draws the text last, above the circle, cross and shadow.
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        bounds.set(0,0, w,h);

        crossPath.reset();
        // Two diagonals each spanning 4dp either side of (w/2, w/2); both coordinates use the
        // width, so the X is centered when the view is square.
        crossPath.moveTo(w/2.0f - AppUtils.dpToPx(4), w/2.0f - AppUtils.dpToPx(4));
        crossPath.lineTo(w/2.0f + AppUtils.dpToPx(4), w/2.0f + AppUtils.dpToPx(4));
        crossPath.moveTo(w/2.0f + AppUtils.dpToPx(4), w/2.0f - AppUtils.dpToPx(4));
        crossPath.lineTo(w/2.0f - AppUtils.dpToPx(4), w/2.0f + AppUtils.dpToPx(4));

        invalidate();
    }

    public void setColor(int color)
    {
        // color is kept while disabled too, so the next setEnabled(true) applies it.
        this.color = color;

        circlePaint.setColor(color);

        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // The color field keeps the enabled color, so it can be restored after the gray disabled
        // state; the text gets back the color the view was built with. TextView's constructor
        // calls this for an enabled attribute before circlePaint is set; the constructor applies
        // the state once the fields are ready.
        if (circlePaint != null)
        {
            if (enabled)
            {
                circlePaint.setColor(color);
                setTextColor(textColors);
            }
            else
            {
                circlePaint.setColor(getResources().getColor(R.color.gray, null));
                setTextColor(getResources().getColor(R.color.gray, null));
            }
        }

        super.setEnabled(enabled);
    }

    public void setMode(Mode mode)
    {
        switch (mode)
        {
            // Stroke mode sets a 1dp line width; Solid only switches to fill and leaves the width
            // as it was.
            case Stroke:
            {
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setStrokeWidth(AppUtils.dpToPx(1));
                break;
            }
            case Solid:
            {
                circlePaint.setStyle(Paint.Style.FILL);
                break;
            }
            default:
                break;
        }

        invalidate();
    }
}
