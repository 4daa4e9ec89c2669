/*
 * Draws an animated night-sky backdrop behind the children of a ConstraintLayout: a vertical
 * three-color gradient, a few diagonal light streaks and a handful of glowing dots, optionally
 * clipped to a rounded rectangle. Streaks and dots keep positions in unit coordinates, which
 * updateStreaks and updateDotPath scale by the width and height fields into shared Path objects;
 * dispatchDraw only paints those paths. A repeating ValueAnimator drives onTick, which rebuilds
 * the paths and invalidates, so nothing moves until setAnimate(true) is called. width, height, the
 * gradient shader and the clip path are all set in onSizeChanged, so paths built before the first
 * layout collapse onto the origin.
 */
package app.bravavo.free.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ads.AppUtils;
import app.bravavo.free.R;

public class SkyView extends ConstraintLayout
{

    /**
     * Gradient colors read from resources in init and turned into a shader on each size change,
     * placed at the top, 85% down and the bottom.
     */
    private int skyStartColor;
    private int skyMiddleColor;
    private int skyEndColor;

    /**
     * clipEnabled changes only in setClipPath, so clipping stays off until that is called with a
     * nonzero radius; clipRadius starts at 1, so a size change before then still builds a
     * 32dp-corner clip path.
     */
    private boolean clipEnabled;
    private float clipRadius = 1;

    /**
     * Position in unit coordinates. y starts at (rows[k] + r) / 10, so a table whose largest
     * entry is 4 keeps y in [0, 0.5), and one reaching 6 gives up to 0.7.
     */
    private static class Point2
    {
        float x;
        float y;
        Random random;

        Point2(int[] rows)
        {
            random = new Random();
            x = random.nextFloat();
            // Example: rows picks 2 and nextFloat returns 0.3, giving y = 2.3 / 10 = 0.23, while x
            // may fall anywhere across the width.
            y = (rows[random.nextInt(rows.length)] + random.nextFloat()) / 10.0f;
        }

        void randomize(int[] rows)
        {
            x = random.nextFloat();
            y = (rows[random.nextInt(rows.length)] + random.nextFloat()) / 10.0f;
        }

        void setX(float x) { this.x = x; }
        void setY(float y) { this.y = y; }
    }

    /**
     * A light streak that alternates between moving and waiting: while active is false it advances
     * and is drawn, and once it leaves the unit square it jumps to a new random start and stays
     * hidden, with active set, until timeLeft runs out.
     */
    private static class Streak
    {
        Point2 position;
        float scale;
        float speed;
        float duration;
        float timeLeft;
        boolean active;
        Random random;
        /**
         * 19 entries weighted toward rows 1 to 3 (one 0, six 1s, five 2s, five 3s, two 4s), so a
         * streak starts in the top half, most often between 0.1 and 0.4.
         */
        int[] rows = new int[] {0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 4, 4};

        Streak()
        {
            random = new Random();
            active = false;
            position = new Point2(rows);
            scale = ((random.nextInt(10) + 1) / 10.0f);
            // speed is 0.0125 + k/400 with k in 1..5, so 0.015 to 0.025 units; each moving tick
            // steps twice that along the heading, e.g. 0.05 at the top speed.
            speed = 0.0125f + (((random.nextInt(5) + 1) / 400.0f));
            // duration is 30 * (0.5 + k/10) with k in 1..5, giving 18 to 30; at 0.5 per tick that
            // is a hidden pause of about 36 to 60 processed ticks.
            duration = (30.0f * (0.5f + ((random.nextInt(5) + 1) / 10.0f)));
        }

        void activate()
        {
            active = true;
            // timeLeft restarts from the same fixed duration on each activation, so every pause of
            // a given streak lasts equally long.
            timeLeft = duration;
        }

        void deactivate()
        {
            active = false;
            timeLeft = 0;
        }

        void resetPosition()
        {
            position.randomize(rows);
        }
    }

    /**
     * A star dot whose radius in dp reaches updateDotPath through nextSize; only dots picked to
     * wobble, about 40%, change size between calls.
     */
    private static class Dot
    {
        Random random;
        float size;
        float baseSize;
        Point2 position;
        boolean wobbles;

        Dot()
        {
            random = new Random();
            // 25 entries spanning rows 1 to 6 and weighted toward the top, so y falls in [0.1,
            // 0.7).
            int[] dotRows = new int[] {1, 1, 1, 1, 1, 1,
                                       2, 2, 2, 2, 2, 2, 2, 2,
                                       3, 3, 3, 3, 3,
                                       4, 4, 4,
                                       5, 5,
                                       6};
            position = new Point2(dotRows);
            // size is 0.4 + k/6 with k in 1..5, about 0.57 to 1.23 dp; baseSize keeps that start
            // as the center of the wobble range.
            size = 0.4f + ((random.nextInt(5) + 1) / 6.f);
            baseSize = size;
            wobbles = (random.nextFloat() > 0.6f);
        }

        public float nextSize()
        {
            if (wobbles) {
                // retry until the new size stays within [baseSize / 2, baseSize * 2]
                float prev = size;
                // prev always equals size, so each try scales size by 1 + d/5 with d in [-0.5,
                // 0.5), a change of at most 10%; e.g. size 1.0 and d = 0.25 give 1.05.
                float d = random.nextFloat() - 0.5f;
                float next;
                while ((next = prev + (d * (size / 5.f))) < (baseSize/2.0f) || next > (baseSize * 2)) {
                    prev = size;
                    d = random.nextFloat() - 0.5f;
                }
                size = next;
            }
            return size;
        }
    }

    private final Random random = new Random();

    int width = 0;
    int height = 0;

    /**
     * Play time of the animator in milliseconds rounded to a half step; onTick compares it with
     * lastProgress to skip ticks where time has not moved.
     */
    private float progress = 0;
    private float lastProgress = 0;
    private final RectF bounds = new RectF(0,0,0,0);
    private final Paint skyPaint = new Paint();

    private final List<Streak> streaks = new ArrayList<>();
    /**
     * Six paints and six paths pair up by index: each streak is drawn as six consecutive segments,
     * segment i going into linePaths[i], so one path per opacity level holds that segment of every
     * streak.
     */
    private final Paint[] linePaints = new Paint[] { new Paint(), new Paint(), new Paint(), new Paint(), new Paint(), new Paint() };
    private final Path[] linePaths = new Path[] { new Path(), new Path(), new Path(), new Path(), new Path(), new Path() };

    private final List<Dot> dots = new ArrayList<>();
    private final Paint highlightPaint = new Paint();
    private final Paint glowPaint = new Paint();
    private final Path dotPath = new Path();

    private final Path clipPath = new Path();

    private ValueAnimator animator;
    private boolean animate = false;

    /**
     * Rebuilds the six segment paths from scratch on each call, so a hidden streak contributes
     * nothing to the frame.
     */
    private void updateStreaks()
    {
        for (Path path: linePaths)
        {
            path.reset();
        }

        for (Streak streak : streaks)
        {
            if (streak.active)
            {
                // Active streaks are the waiting ones: they stay put, count down and are not
                // drawn; once timeLeft drops below 0 the same pass moves and draws them again.
                streak.timeLeft -= 0.5f;
                if (streak.timeLeft < 0) {
                    streak.deactivate();
                }
            }
            if (!streak.active)
            {
                // Moves along a 30-degree heading: x grows by 2 * speed * cos 30, about 1.73 *
                // speed, and y by speed; since x is scaled by width and y by height, the angle on
                // screen depends on the aspect ratio.
                streak.position.setX((float)(streak.position.x + 2.f*(streak.speed * Math.cos(Math.toRadians(30)))));
                streak.position.setY((float)(streak.position.y + 2.f*(streak.speed * Math.sin(Math.toRadians(30)))));
                // Leaving past the right or bottom edge restarts the streak at a fresh random
                // point and starts its hidden pause; continue skips drawing it at the off-screen
                // position.
                if (streak.position.x > 1.0f || streak.position.y > 1.0f)
                {
                    streak.resetPosition();
                    streak.activate();
                    continue;
                }

                for (int i = 0; i < linePaths.length; ++i)
                {
                    linePaths[i].moveTo((streak.position.x + (float)(streak.speed * Math.cos(Math.toRadians(30))) * (2.5f*i)) * width, (streak.position.y + (2.5f*i) * (float)(streak.speed * Math.sin(Math.toRadians(30)))) * height);
                    linePaths[i].lineTo((streak.position.x + (float)(streak.speed * Math.cos(Math.toRadians(30))) * (2.5f*(i+1))) * width, (streak.position.y + (2.5f*(i+1)) * (float)(streak.speed * Math.sin(Math.toRadians(30)))) * height);
                }
            }
        }
    }

    private void updateDotPath()
    {
        // Runs on every processed tick, so rewind reuses the path's storage; each call also
        // advances the wobble of every wobbling dot through nextSize.
        dotPath.rewind();
        for (Dot dot : dots)
        {
            dotPath.addCircle(dot.position.x * width, dot.position.y * height, AppUtils.dpToPx(dot.nextSize()), Path.Direction.CW);
        }
    }

    private void init(Context context)
    {
        skyPaint.setAntiAlias(true);
        for (int i = 0; i < linePaints.length; ++i)
        {
            linePaints[i].setAntiAlias(true);
            // Alpha rises with the index, (i+1)/6 * 255: about 42 for paint 0 and 255 for paint 5,
            // so each streak fades toward its tail.
            linePaints[i].setARGB((int)(((i+1)/(float)linePaints.length) * 255.0f), 255, 255, 255);
            linePaints[i].setStyle(Paint.Style.STROKE);
            linePaints[i].setStrokeCap(Paint.Cap.ROUND);
            linePaints[i].setStrokeWidth(AppUtils.dpToPx(1.f));
        }

        highlightPaint.setAntiAlias(true);
        highlightPaint.setARGB(180, 255,255,255);

        glowPaint.setAntiAlias(true);
        glowPaint.setARGB(180, 0,255,255);
        // A blur radius of 7 spreads the cyan fill past each circle; dispatchDraw paints this glow
        // first and the white highlight on top.
        glowPaint.setMaskFilter(new BlurMaskFilter(7, BlurMaskFilter.Blur.NORMAL));

        skyStartColor = ContextCompat.getColor(context, R.color.skyStart);
        skyMiddleColor = ContextCompat.getColor(context, R.color.skyMiddle);
        skyEndColor = ContextCompat.getColor(context, R.color.skyEnd);

        createStreaks();
        createDots();

        if (animate) {
            startAnimation();
        }
        invalidate();
    }

    private void createStreaks()
    {
        // nextFloat is in [0, 1), so 2 + 3f truncates to 2, 3 or 4 streaks.
        int numStreaks = (int)(2 + (random.nextFloat() * 3));
        for (int i = 0; i < numStreaks; ++i) {
            streaks.add(new Streak());
        }
    }

    private void createDots()
    {
        // 5 + 8f truncates to between 5 and 12 dots.
        int numDots = (int)(5 + (random.nextFloat() * 8));
        for (int i = 0; i < numDots; ++ i) {
            dots.add(new Dot());
        }
    }

    public SkyView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SkyView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public void setAnimate(boolean animate)
    {
        this.animate = animate;
        if (animate) startAnimation(); else stopAnimation();
    }

    /**
     * Only every third animator update is handled; frameCounter wraps from 101 to 0, and since 0
     * is a multiple of 3 that wrap shortens one gap to two updates.
     */
    int frameInterval = 3;
    int frameCounter = 0;
    private void onTick(ValueAnimator animation)
    {
        frameCounter++;
        if (frameCounter > 100) {
            frameCounter = 0;
        }
        if ((frameCounter % frameInterval) == 0)
        {
            // Streaks move a fixed distance per processed tick, so their speed on screen follows
            // the frame rate rather than elapsed time.
            progress = Math.round(animator.getCurrentPlayTime() * 2.0f) / 2.0f;
            if (progress != lastProgress) {
                updateStreaks();
                updateDotPath();
                invalidate();
            }
            lastProgress = progress;
        }
    }

    private void startAnimation()
    {
        // Cancelling the earlier animator first keeps repeated setAnimate(true) calls from running
        // two callbacks at once.
        stopAnimation();
        // onTick reads only the play time, so the animator acts as an endless per-frame callback;
        // its restart every 7.5 s leaves streaks and dots where they are.
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(7500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::onTick);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        if (animator != null)
            animator.start();
    }

    private void stopAnimation()
    {
        if (animator != null)
            animator.cancel();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Ticks paused while the view was off the window carry on.
        if (animator != null)
            animator.resume();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Pausing lets go of the frame callback, which would otherwise keep the view alive.
        if (animator != null)
            animator.pause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // The clip is set before anything is painted, so it also cuts the children drawn by
        // super.dispatchDraw.
        if (clipEnabled) {
            canvas.clipPath(clipPath);
        }

        // Painting before the super call puts the sky behind every child view.
        canvas.drawRect(bounds, skyPaint);

        for (int i = 0; i < linePaths.length; ++i)
        {
            canvas.drawPath(linePaths[i], linePaints[i]);
        }
        canvas.drawPath(dotPath, glowPaint);
        canvas.drawPath(dotPath, highlightPaint);

        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // bounds feeds both the sky rectangle and the clip path, so it is set before either is
        // rebuilt below.
        bounds.set(0,0,w,h);

        width = w;
        height = h;

        // With stops at 0, 0.85 and 1, the start color blends into the middle color over the top
        // 85% of the height and into the end color over the last 15%.
        LinearGradient skyGradient = new LinearGradient(0, 0, 0, h, new int[] { skyStartColor, skyMiddleColor, skyEndColor }, new float[] { 0, 0.85f, 1.0f }, Shader.TileMode.CLAMP);

        clipPath.rewind();
        clipPath.addRoundRect(bounds, AppUtils.dpToPx(32 * clipRadius), AppUtils.dpToPx(32 * clipRadius), Path.Direction.CW);

        skyPaint.setShader(skyGradient);

        // Rebuilding the dots here keeps them placed correctly after a resize even while the
        // animation is stopped.
        updateDotPath();
    }

    /**
     * radius scales a 32dp corner: 0.5 gives 16dp, and 0 turns clipping off. Uses bounds from the
     * last size change; later size changes keep the radius.
     */
    public void setClipPath(float radius)
    {
        clipRadius = radius;
        clipPath.rewind();
        clipPath.addRoundRect(bounds, AppUtils.dpToPx(32 * radius), AppUtils.dpToPx(32 * radius), Path.Direction.CW);
        clipEnabled = (radius != 0.0f);
        invalidate();
    }
}
