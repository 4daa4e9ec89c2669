/*
 * Draws a connection-status dial as a custom View. The dial has a grey path made of a 270° arc
 * with a stroke up from the centre, a thin coloured circle, and gradient arcs that chase round the
 * ring while connecting. When connected it adds a full gradient circle, status and time text, and
 * a baked bitmap of blurred wave rings. onSizeChanged derives all geometry from the size and
 * builds the paints, wave paths, ring path and glow bitmap. setState swaps the gradient and, for
 * Connecting, starts an endless ValueAnimator whose ticks move the arcs and the path. The text
 * methods use paints made in setupPaints, so they need a size change first.
 */
package app.bravavo.free.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import app.bravavo.free.NetApplication;
import app.bravavo.free.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import ads.AppUtils;

/**
 * Colours follow the premium flag: red/orange when set, blue/purple otherwise. The view keeps one
 * animator alive from Connecting until a tick sees Disconnected.
 */
public class ConnectingView extends View {

    private final Context context;

    public enum ConnectionState {
        Disconnected,
        Connecting,
        Connected,
        Disconnecting
    }

    /**
     * Starts Disconnected, so onDraw shows only the grey path and thin ring until setState is
     * called.
     */
    private ConnectionState state = ConnectionState.Disconnected;

    /**
     * Five colours each, matching the stops 0, 0.25, 0.5, 0.75 and 1. The first and last colours
     * are equal, so the gradient has no seam where 360° meets 0°.
     */
    private int[] redConnectingColors;
    private int[] redConnectedColors;
    private int[] blueConnectingColors;
    private int[] blueConnectedColors;

    /**
     * Read by applyPremiumStyle, setupPaints and setState when choosing colours and gradients.
     */
    private boolean premium = false;

    /**
     * Re-applies every colour that depends on the flag and bakes the glow bitmap again, because
     * the wave colours are fixed into it when drawn. Any state except Connecting gets the solid
     * "connected" gradient. Before the first size change the gradient is centred at (0,0) and the
     * bitmap step returns at once.
     */
    public void applyPremiumStyle(boolean isPremium) {
        this.premium = isPremium;

        if (premium) {
            ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.red));

            if (state == ConnectionState.Connecting) {
                sweep = new SweepGradient(viewWidth / 2f, viewHeight / 2f,
                        redConnectingColors,
                        new float[]{0f, 0.25f, 0.5f, 0.75f, 1f});
            } else {
                sweep = new SweepGradient(viewWidth / 2f, viewHeight / 2f,
                        redConnectedColors,
                        new float[]{0f, 0.25f, 0.5f, 0.75f, 1f});
            }

            arcPaint.setShader(sweep);

            glowPaint.setColor(Color.argb(25, 255, 204, 0));      // yellow
            wideGlowPaint.setColor(Color.argb(25, 255, 125, 125)); // pink
            blurPaint.setColor(Color.argb(100, 255, 0, 0));       // red
        } else {
            ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.blue));

            if (state == ConnectionState.Connecting) {
                sweep = new SweepGradient(viewWidth / 2f, viewHeight / 2f,
                        blueConnectingColors,
                        new float[]{0f, 0.25f, 0.5f, 0.75f, 1f});
            } else {
                sweep = new SweepGradient(viewWidth / 2f, viewHeight / 2f,
                        blueConnectedColors,
                        new float[]{0f, 0.25f, 0.5f, 0.75f, 1f});
            }

            arcPaint.setShader(sweep);

            glowPaint.setColor(Color.argb(25, 120, 255, 255));      // cyan
            wideGlowPaint.setColor(Color.argb(25, 0, 125, 255));    // blue
            blurPaint.setColor(Color.argb(100, 0, 255, 255));       // cyan
        }

        // regenerate blur layer
        blurPaint.setMaskFilter(new BlurMaskFilter(13f, BlurMaskFilter.Blur.NORMAL));
        // The wave paint colours just changed, so the bitmap made with the old colours has to be
        // redrawn.
        rebuildGlowBitmap();
        invalidate();
    }

    /**
     * Cleared by showConnecting and set by showConnected. In Connecting, text is drawn only while
     * this is false.
     */
    private boolean online = true;
    /**
     * Zero until onSizeChanged. rebuildGlowBitmap uses that zero to skip work before layout.
     */
    private float viewWidth = 0f;
    private float viewHeight = 0f;
    private float textSize = 0f;

    private ValueAnimator animator;
    private final RectF arcBounds = new RectF();
    private final RectF viewBounds = new RectF();
    private final Rect viewRect = new Rect();

    /**
     * Current animator value, 0–359 degrees. onDraw uses it for where the Connecting arcs sit.
     */
    private int sweepAngle = 0;

    private final Paint arcPaint = new Paint();
    private final Paint ringPaint = new Paint();
    private final Paint blurPaint = new Paint();
    private final Paint wideGlowPaint;
    private final Paint glowPaint;

    private int statusTextWidth;
    private StaticLayout statusLayout;
    private int timeTextWidth;
    private StaticLayout timeLayout;
    private TextPaint statusPaint;
    private TextPaint timePaint;

    protected final float baseStroke = 8.0f;
    /**
     * This and ringGap are defaults only. onSizeChanged replaces them with viewWidth/16 and
     * viewWidth/15.
     */
    private float inset = 12.0f;
    private float arcStroke = baseStroke;
    private float ringGap = 40.0f;
    /**
     * Length in degrees of each trailing arc once the growing phase is over.
     */
    protected float sweepLimit = 90.0f;

    private final Matrix gradientMatrix = new Matrix();
    /**
     * True while the two arcs still grow from 0° and 180°. It goes false for good once sweepAngle
     * passes sweepLimit, and only setState(Connecting) sets it back.
     */
    private boolean halfSweep = true;

    private float innerStroke = 0.0f;

    List<Path> wavePaths = new ArrayList<>();

    /**
     * 24 points at 15° apart make one full 360° turn for each wave ring.
     */
    private final float angleStep = 15.0f;
    private final int waveCount = 3;
    /**
     * Per wave and per point: the radius from the centre, the bulge of the curve control (kept
     * within -0.5..0.5), and whether the point starts a new sub-path, which leaves a gap.
     */
    float[][] wavePositions = new float[waveCount][24];
    float[][] waveControls = new float[waveCount][24];
    boolean[][] waveFlat = new boolean[waveCount][24];

    private final Paint pathPaint;
    private Path ringPath;
    private final Matrix translateMatrix;
    private final Matrix scaleMatrix;
    /**
     * Total reveal distance, (h - radius) * 1.5. Ticks add 5 to revealAmount until it reaches
     * this.
     */
    private int revealLimit;
    private int revealAmount;

    /**
     * Set once the ring path has been moved up and shrunk. The tick handler rebuilds the path only
     * when this is set.
     */
    private boolean pathShifted;
    /**
     * Counts reveal ticks. Zeroed when the path is reset.
     */
    int shiftCount;

    /**
     * Wave rings baked into a view-sized bitmap so onDraw copies them instead of blurring three
     * paths each frame.
     */
    private Bitmap glowBitmap;
    private SweepGradient sweep;

    public ConnectingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The final paints and matrices are created here, before initialize, which only fills the
     * colour arrays and the wave lists.
     */
    public ConnectingView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        pathPaint = new Paint();
        glowPaint = new Paint();
        wideGlowPaint = new Paint();
        translateMatrix = new Matrix();
        scaleMatrix = new Matrix();
        revealAmount = 0;
        pathShifted = false;
        shiftCount = 0;
        this.context = context;
        initialize();
    }

    /**
     * Builds each of the three wave rings as a closed loop of quadratic curves through 24 points.
     * Each call nudges every stored radius and control value by a small random step, so the values
     * build up across calls. Only onSizeChanged calls it, after wavePositions is seeded.
     */
    private void createWavePaths() {
        Random random = new Random();

        // Initialize wave paths
        for (int w = 0; w < waveCount; w++) {
            wavePaths.get(w).reset();

            for (int i = 0; i < 24; i++) {
                // Vary the wave position (keeping it within a ring area)
                float randomOffset = (random.nextFloat() - 0.5f) * ringGap * 0.1f;
                // The nudge is at most ±5% of ringGap. With ringGap 32 that is ±1.6 px.
                float wavePos = wavePositions[w][i] + randomOffset;

                // Ensure wave stays within ring boundaries
                while (wavePos > (viewWidth / 2) - (ringGap * 0.4f) - inset / 2 ||
                        wavePos < (viewWidth / 2) - (ringGap * 2) - inset / 2) {

                    // A radius that would leave the band between viewWidth/2 - 2*ringGap - inset/2
                    // and viewWidth/2 - 0.4*ringGap - inset/2 is retried with a nudge five times
                    // smaller. With width 480 the band is 161–212.2.
                    randomOffset = (random.nextFloat() - 0.5f) * ringGap * 0.02f;
                    wavePos = wavePositions[w][i] + randomOffset;
                }

                wavePositions[w][i] = wavePos;

                // Point 0 always opens the path. About 4% of the other points, those marked flat,
                // also start a new sub-path and so break the ring. The angle is measured from the
                // +y axis through sin for x and cos for y.
                if (i == 0 || waveFlat[w][i]) {
                    wavePaths.get(w).moveTo((float) Math.sin(Math.toRadians(i * angleStep)) * wavePos + viewWidth / 2,
                            (float) (Math.cos(Math.toRadians(i * angleStep)) * wavePos) + viewWidth / 2);
                } else {
                    // Adds a random step of up to ±0.1 to the stored bulge, retrying until the sum
                    // stays within ±0.5.
                    float intensity = (random.nextFloat() - 0.5f) * 0.2f;
                    while (waveControls[w][i] + intensity < -0.5f || waveControls[w][i] + intensity > 0.5f) {
                        intensity = (random.nextFloat() - 0.5f) * 0.2f;
                    }
                    waveControls[w][i] += intensity;

                    // The control point sits halfway between this point and the previous one, at
                    // radius wavePos * (1 + bulge/4). That is 0.875 to 1.125 times the radius, so
                    // the curve bends in or out.
                    float controlX = (float) Math.sin(Math.toRadians((i - 0.5f) * angleStep)) *
                            (wavePos + wavePos * waveControls[w][i] / 4) + viewWidth / 2;
                    float controlY = (float) Math.cos(Math.toRadians((i - 0.5f) * angleStep)) *
                            (wavePos + waveControls[w][i] * wavePos / 4) + viewWidth / 2;

                    wavePaths.get(w).quadTo(controlX, controlY,
                            (float) Math.sin(Math.toRadians(i * angleStep)) * wavePos + viewWidth / 2,
                            (float) Math.cos(Math.toRadians(i * angleStep)) * wavePos + viewWidth / 2);
                }
            }

            // Close the path
            {
                // The closing curve goes from point 23 back to point 0's position at 360°, with
                // its own control at 352.5°. Point 0's bulge is updated here as well.
                float intensity = (random.nextFloat() - 0.5f) * 0.2f;
                float newIntensity = waveControls[w][0] + intensity;

                // Ensure control strength is within limits
                while (newIntensity < -0.5f || newIntensity > 0.5f) {
                    intensity = (random.nextFloat() - 0.5f) * 0.2f;
                    newIntensity = waveControls[w][0] + intensity;
                }

                waveControls[w][0] = newIntensity;

                float controlX = (float) Math.sin(Math.toRadians((24 - 0.5f) * angleStep)) *
                        (wavePositions[w][0] + newIntensity * wavePositions[w][0] / 4) + viewWidth / 2;
                float controlY = (float) Math.cos(Math.toRadians((24 - 0.5f) * angleStep)) *
                        (wavePositions[w][0] + newIntensity * wavePositions[w][0] / 4) + viewWidth / 2;

                // The end point at 360° equals point 0's start point, so the loop closes without a
                // visible step.
                wavePaths.get(w).quadTo(controlX, controlY,
                        (float) Math.sin(Math.toRadians(24 * 15.0f)) * wavePositions[w][0] + viewWidth / 2,
                        (float) Math.cos(Math.toRadians(24 * 15.0f)) * wavePositions[w][0] + viewWidth / 2);
            }
        }
    }


    /**
     * Must run after the wave paths and paint colours are set. It is called again whenever either
     * changes.
     */
    private void rebuildGlowBitmap() {
        if (viewWidth == 0) return;

        // A new bitmap is made on every call, sized to the current view.
        glowBitmap = Bitmap.createBitmap((int) viewWidth, (int) viewHeight, Bitmap.Config.ARGB_8888);

        final Canvas c = new Canvas(glowBitmap);

        // The wide, strongly blurred stroke goes first and the thin stroke on top, giving a soft
        // halo with a sharper core.
        for (Path wavePath : wavePaths) {
            c.drawPath(wavePath, wideGlowPaint);
            c.drawPath(wavePath, glowPaint);
        }

        c.setBitmap(glowBitmap);
    }

    private void initialize() {
        // Draws through a software layer so the BlurMaskFilter on the blur and glow paints takes
        // effect. Hardware-accelerated drawing does not apply mask filters on older Android
        // versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        Random random = new Random();

        // Initialize wave paths
        for (int w = 0; w < waveCount; w++) {
            // wavePaths must hold waveCount entries before createWavePaths, which only resets and
            // refills them.
            wavePaths.add(new Path());

            for (int p = 0; p < 24; p++) {
                // Each point has a 4% chance of being marked as a break in its ring. This is fixed
                // for the life of the view.
                waveFlat[w][p] = random.nextFloat() >  0.96f;
            }
        }

        // Connecting colours go from the half-alpha variant to full colour, so the tail of each
        // moving arc looks faded.
        blueConnectingColors = new int[]{
                ContextCompat.getColor(context, R.color.blue50p),
                ContextCompat.getColor(context, R.color.blue),
                ContextCompat.getColor(context, R.color.purple50p),
                ContextCompat.getColor(context, R.color.purple),
                ContextCompat.getColor(context, R.color.blue50p)
        };
        blueConnectedColors = new int[]{
                ContextCompat.getColor(context, R.color.blue),
                ContextCompat.getColor(context, R.color.blue),
                ContextCompat.getColor(context, R.color.purple),
                ContextCompat.getColor(context, R.color.purple),
                ContextCompat.getColor(context, R.color.blue)
        };

        redConnectingColors = new int[]{
                ContextCompat.getColor(context, R.color.red50p),
                ContextCompat.getColor(context, R.color.red),
                ContextCompat.getColor(context, R.color.orange50p),
                ContextCompat.getColor(context, R.color.orange),
                ContextCompat.getColor(context, R.color.red50p),
        };

        redConnectedColors = new int[]{
                ContextCompat.getColor(context, R.color.red),
                ContextCompat.getColor(context, R.color.red),
                ContextCompat.getColor(context, R.color.orange),
                ContextCompat.getColor(context, R.color.orange),
                ContextCompat.getColor(context, R.color.red),
        };

    }

    /**
     * Called from onSizeChanged after the sizes are derived, so stroke widths and text size scale
     * with the view.
     */
    private void setupPaints() {
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(baseStroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setAntiAlias(true);

        // Copies the arc paint's stroke style, round cap and antialiasing, then widens it to 24 px
        // with a blur, giving a halo under each arc.
        blurPaint.set(arcPaint);
        blurPaint.setStrokeWidth(24.0f);
        blurPaint.setMaskFilter(new BlurMaskFilter(13, BlurMaskFilter.Blur.NORMAL));

        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeWidth(innerStroke);
        glowPaint.setAntiAlias(true);

        // Takes the glow paint's settings but uses a much wider stroke (inset) and a blur radius
        // of 20.
        wideGlowPaint.set(glowPaint);
        wideGlowPaint.setStrokeWidth(inset);
        wideGlowPaint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(innerStroke * 1.5F);
        ringPaint.setAntiAlias(true);

        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(arcStroke);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setAntiAlias(true);
        pathPaint.setARGB(255, 144, 144, 144);

        statusPaint = new TextPaint();
        statusPaint.setAntiAlias(true);
        statusPaint.setTextLocale(Locale.ENGLISH);
        statusPaint.setTextSize(textSize);
        statusPaint.setColor(Color.WHITE);
        statusPaint.setFakeBoldText(true);
        statusPaint.setTypeface(NetApplication.typeface);

        timePaint = new TextPaint();
        timePaint.setTextLocale(Locale.ENGLISH);
        timePaint.setAntiAlias(true);
        timePaint.setTextSize(textSize);
        timePaint.setColor(ContextCompat.getColor(context, R.color.purpleLight));
        timePaint.setFakeBoldText(true);
        timePaint.setTypeface(NetApplication.typeface);

        // Each text is laid out in a box exactly as wide as its measured string. That lets onDraw
        // centre it by shifting left half the width.
        statusTextWidth = (int) statusPaint.measureText("CONNECTED");
        statusLayout = new StaticLayout("CONNECTED", statusPaint, statusTextWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // The time box stays fixed at the width of "00:00:00". setTime and showConnecting reuse
        // it, so longer strings such as "No internet" wrap onto more lines.
        timeTextWidth = (int) statusPaint.measureText("00:00:00");
        timeLayout = new StaticLayout("00:00:00", timePaint, timeTextWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // Same colour choice as applyPremiumStyle. It runs here so a resize rebuilds the gradient
        // around the new centre.
        if (premium) {
            ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.red));

            if (state == ConnectionState.Connecting) {
                sweep = new SweepGradient(viewWidth / 2f, viewHeight / 2f,
                        redConnectingColors,
                        new float[]{0f, 0.25f, 0.5f, 0.75f, 1f});
            } else {
                sweep = new SweepGradient(viewWidth / 2f, viewHeight / 2f,
                        redConnectedColors,
                        new float[]{0f, 0.25f, 0.5f, 0.75f, 1f});
            }

            arcPaint.setShader(sweep);

            glowPaint.setColor(Color.argb(25, 255, 204, 0));      // yellow
            wideGlowPaint.setColor(Color.argb(25, 255, 125, 125)); // pink
            blurPaint.setColor(Color.argb(100, 255, 0, 0));       // red
        } else {
            ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.blue));

            if (state == ConnectionState.Connecting) {
                sweep = new SweepGradient(viewWidth / 2f, viewHeight / 2f,
                        blueConnectingColors,
                        new float[]{0f, 0.25f, 0.5f, 0.75f, 1f});
            } else {
                sweep = new SweepGradient(viewWidth / 2f, viewHeight / 2f,
                        blueConnectedColors,
                        new float[]{0f, 0.25f, 0.5f, 0.75f, 1f});
            }

            arcPaint.setShader(sweep);

            glowPaint.setColor(Color.argb(25, 120, 255, 255));      // cyan
            wideGlowPaint.setColor(Color.argb(25, 0, 125, 255));    // blue
            blurPaint.setColor(Color.argb(100, 0, 255, 255));       // cyan
        }
    }

    /**
     * The value runs from 0 to 360 every 2.5 s. Ticks keep arriving after the view leaves
     * Connecting; they drive the reveal in Connected and the reset afterwards, and stop once the
     * view is Disconnected.
     */
    private void onAnimationTick(ValueAnimator valueAnimator) {
        // The animator is built with ofInt, so the boxed value is an Integer in 0..360.
        sweepAngle = (int) animator.getAnimatedValue();

        // Reveal step: each tick moves the ring path up 3.4 px, shrinks it by 2% about the view
        // centre, and brightens its grey. With revealLimit 186 this takes ceil(186/5) = 38 ticks.
        if (state == ConnectionState.Connected && revealAmount < revealLimit) {
            shiftCount++;
            pathShifted = true;

            // Move the path up step by step until the reveal limit is reached
            revealAmount += 5;
            // Caps the last step so the colour formula below never goes past 255.
            if (revealAmount > revealLimit) {
                revealAmount = revealLimit;
            }

            // The matrices are applied to the path on top of earlier ticks, so the effect builds
            // up. The path is rebuilt only in the reset branch.
            translateMatrix.setTranslate(0, -3.4f);
            scaleMatrix.setScale(0.98f, 0.98f, viewBounds.centerX(), viewBounds.centerY());

            int base = 144;

            // Fades grey 144 linearly to white 255 using integer maths. At revealAmount 93 of 186
            // this gives 144 + 93*111/186 = 199. revealLimit is above zero here, because
            // revealAmount < revealLimit was checked.
            pathPaint.setARGB(
                    255,
                    base + revealAmount * (255 - base) / revealLimit,
                    base + revealAmount * (255 - base) / revealLimit,
                    base + revealAmount * (255 - base) / revealLimit
            );

            // Translating before scaling means the scale also pulls the shifted path toward the
            // centre.
            ringPath.transform(translateMatrix);
            ringPath.transform(scaleMatrix);
            invalidate();
        } else if (state == ConnectionState.Connecting) {
            invalidate();
        } else if (state != ConnectionState.Connected
                && (state == ConnectionState.Disconnected
                || state == ConnectionState.Disconnecting) && pathShifted) {

            // Only Disconnected or Disconnecting with a shifted path get here. Clearing the flag
            // makes the rebuild happen once.
            pathShifted = false;

            ringPath.rewind();
            // Despite its name, this is the view width minus the arc's diameter. The arc's box
            // below is 2*(inset+ringGap) across, centred in the view.
            float radius = (int) (viewWidth - (inset + ringGap) * 2);

            pathPaint.setARGB(255, 144, 144, 144);

            // Starts at -45° and sweeps 270° clockwise, leaving the gap at the top of the circle.
            ringPath.addArc(new RectF(0 + radius / 2, 0 + radius / 2, viewWidth - radius / 2, viewWidth - radius / 2), -45.0F, 270.0F);

            // A vertical stroke from the centre up to the top of the arc's circle, drawn through
            // the gap.
            ringPath.moveTo(viewWidth / 2, viewWidth / 2 - ((int) ((viewWidth - radius)) * 0));
            ringPath.lineTo(viewWidth / 2, viewWidth / 2 - ((int) ((viewWidth - radius)) * 0.5f));

            revealAmount = 0;
            shiftCount = 0;
            invalidate();
        }
        // Runs after the reset branch, so the final tick still puts the path back before the
        // animator stops.
        if (state == ConnectionState.Disconnected) {
            cancelAnimation();
        }
    }

    /**
     * Cancels any running animator first, so only one drives the view. The value repeats 0→360
     * every 2.5 s with no end.
     */
    private void startAnimation() {
        cancelAnimation();
        animator = ValueAnimator.ofInt(0, 360);
        animator.setDuration(2500L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(valueAnimator -> onAnimationTick(valueAnimator));
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        ValueAnimator valueAnimator = animator;
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

    private void cancelAnimation() {
        ValueAnimator valueAnimator = animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Ticks paused while the view was off the window carry on.
        if (animator != null) {
            animator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pausing lets go of the frame callback, which would otherwise keep the view alive.
        if (animator != null) {
            animator.pause();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Uses statusPaint, so onSizeChanged must have run. It does not touch the time text, which
     * setTime supplies.
     */
    public void showConnected() {
        online = true;

        statusTextWidth = (int) statusPaint.measureText("CONNECTED");
        statusLayout = new StaticLayout("CONNECTED", statusPaint, statusTextWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        pathPaint.setARGB(255, 255, 255, 255);

        invalidate();
    }

    /**
     * Sets the text that onDraw shows in Connecting. That text appears only if an earlier
     * Connected phase left revealAmount above zero, since the reset that zeroes it runs only in
     * Disconnected or Disconnecting.
     */
    public void showConnecting() {
        online = false;

        timeLayout = new StaticLayout("No internet", timePaint, timeTextWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        statusTextWidth = (int) statusPaint.measureText("Connecting");
        statusLayout = new StaticLayout("Connecting", statusPaint, statusTextWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        pathPaint.setARGB(255, 144, 144, 144);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Idle states draw only the grey path and the thin ring. Its radius matches arcBounds, so
        // the Connecting arcs run along the same circle.
        if (state == ConnectionState.Disconnected || state == ConnectionState.Disconnecting) {
            canvas.drawPath(ringPath, pathPaint);

            // Draw the main ring
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2) - inset - ringGap, ringPaint);
        } else if (state == ConnectionState.Connecting) {
            // Once past the limit the view stays in trailing mode for the rest of this Connecting
            // phase, even after sweepAngle wraps back to 0.
            if (sweepAngle > sweepLimit) {
                halfSweep = false;
            }

            canvas.drawPath(ringPath, pathPaint);

            // Growing phase: two arcs grow from 0° and 180° to sweepAngle degrees each. Each is
            // drawn blurred and then sharp on top.
            if (halfSweep) {
                // Draw partial ring
                canvas.drawArc(arcBounds, 0.0f, sweepAngle, false, blurPaint);
                canvas.drawArc(arcBounds, 0.0f, sweepAngle, false, arcPaint);
                canvas.drawArc(arcBounds, 180.0f, sweepAngle, false, blurPaint);
                canvas.drawArc(arcBounds, 180.0f, sweepAngle, false, arcPaint);
            } else {
                // Trailing phase: two 90° arcs end at sweepAngle and at sweepAngle+180. At
                // sweepAngle 200 they cover 110–200° and 290–380°. When the value wraps to 0 the
                // arcs cover -90–0°, which joins onto 270–360°.
                canvas.drawArc(arcBounds, sweepAngle - sweepLimit, sweepLimit, false, blurPaint);
                canvas.drawArc(arcBounds, sweepAngle - sweepLimit, sweepLimit, false, arcPaint);
                canvas.drawArc(arcBounds, sweepAngle + 180 - sweepLimit, sweepLimit, false, blurPaint);
                canvas.drawArc(arcBounds, sweepAngle + 180 - sweepLimit, sweepLimit, false, arcPaint);
                // Rotates the gradient so its first stop sits at the start of the first arc. The
                // colours then travel with the arcs and the arc tail takes the faded colour.
                gradientMatrix.setRotate(sweepAngle - 90, arcBounds.centerX(), arcBounds.centerY());
                sweep.setLocalMatrix(gradientMatrix);
            }

            // Same text placement as in Connected: the status top sits at the vertical centre and
            // the time box sits 10 dp below it.
            if (!online && revealAmount != 0) {
                canvas.save();
                canvas.translate((viewWidth / 2) - statusTextWidth / 2.0f, viewWidth / 2);
                statusLayout.draw(canvas);
                canvas.restore();

                canvas.save();
                canvas.translate((viewWidth / 2) - timeTextWidth / 2.0f, viewWidth / 2 + statusLayout.getHeight() + AppUtils.dpToPx(10.0F));
                timeLayout.draw(canvas);
                canvas.restore();
            }
        } else if (state == ConnectionState.Connected) {
            // The status text top is at the vertical centre, shifted left by half its box width to
            // centre it. The ring path has moved up by now and is drawn over the text.
            canvas.save();
            canvas.translate((viewWidth / 2) - statusTextWidth / 2.0f, viewWidth / 2);
            statusLayout.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate((viewWidth / 2) - timeTextWidth / 2.0f, viewWidth / 2 + statusLayout.getHeight() + AppUtils.dpToPx(10.0F));
            timeLayout.draw(canvas);
            canvas.restore();

            canvas.drawPath(ringPath, pathPaint);

            // Draw the main ring
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2) - inset - ringGap, blurPaint);
            // A full circle replaces the moving arcs, with the blurred stroke under the gradient
            // stroke. The wave glow is drawn on top of it.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2) - inset - ringGap, arcPaint);

            // Draw the glow waves
            canvas.drawBitmap(glowBitmap, viewRect, viewBounds, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // All sizes scale with the width. With width 480: ringGap 32, inset 30, arcStroke 9.6,
        // textSize 40 and innerStroke 3.
        ringGap = viewWidth / 15;
        inset = viewWidth / 16;

        arcStroke = viewWidth / 50;
        textSize = viewWidth / 12;
        innerStroke = viewWidth / 160;

        // With h 480, radius = 480 - 2*62 = 356, so the grey arc is 124 px across. revealLimit =
        // (480 - 356) * 1.5 = 186.
        int radius = (int) (h - ((inset + ringGap) * 2));

        revealLimit = (int) ((h - radius) * 1.5f);

        // Must come before the wave and bitmap steps, because they depend on the stroke widths and
        // colours set here.
        setupPaints();

        Random random = new Random();

        // Initialize wave paths
        for (int wave = 0; wave < waveCount; wave++) {
            for (int i = 0; i < 24; i++) {
                // Seeds each wave radius around viewWidth/2 - ringGap - inset/2, plus or minus
                // 0.6*ringGap. With width 480 that is 193 ± 19.2.
                wavePositions[wave][i] = (viewWidth / 2) - (ringGap * 1) - inset / 2 + ((random.nextFloat() - 0.5f) * 1.2f * ringGap);
            }
        }

        // Needs wavePositions filled above. The random nudges move the radii further, within the
        // band the method enforces.
        createWavePaths();

        ringPath = new Path();

        // The path is built fresh at rest position, so any earlier reveal transform is dropped on
        // resize.
        ringPath.addArc(new RectF(0 + radius / 2.0f, 0 + radius / 2.0f, h - radius / 2.0f, h - radius / 2.0f), -45.0F, 270.0F);

        // Multiplying by 0 puts the stroke's start at the centre. It ends half the arc diameter
        // above, at the arc's top.
        ringPath.moveTo(h / 2.0f, h / 2.0f - ((h - radius) * 0.0f));
        ringPath.lineTo(h / 2.0f, h / 2.0f - ((h - radius) * 0.5f));

        // Geometry here uses h for both sides, so the dial fills an h-by-h square at the top-left.
        viewBounds.set(0.0F, 0.0F, h, h);
        viewRect.set(0, 0, (int) h, (int) h);

        // Bounds for the Connecting arcs. Their radius, h/2 - inset - ringGap, equals the thin
        // ring's radius.
        arcBounds.set(inset + 0.0F + ringGap, inset + 0.0F + ringGap, h - inset - ringGap, h - inset - ringGap);

        // If already connected, the full reveal is applied at once. This gives the same number of
        // steps the ticks would take, (int)(186/5 + 1) = 38 for revealLimit 186.
        if (state == ConnectionState.Connected) {
            for (int k = 0; k < (int) ((revealLimit / 5.0f) + 1); k++) {
                translateMatrix.setTranslate(0, -3.4f);
                scaleMatrix.setScale(0.98f, 0.98f, viewBounds.centerX(), viewBounds.centerY());
                pathPaint.setARGB(255, 255, 255, 255);
                ringPath.transform(translateMatrix);
                ringPath.transform(scaleMatrix);
            }
            // Marking the path as shifted lets a later Disconnected or Disconnecting tick restore
            // it. Setting revealAmount to the limit stops ticks from shifting it further.
            pathShifted = true;
            revealAmount = revealLimit;
        }

        // Rebuilt last, once the paint colours and the wave paths for the new size are ready.
        rebuildGlowBitmap();
    }

    /**
     * Only stores the flag. Paint colours and gradients pick it up at the next setState, size
     * change or applyPremiumStyle call.
     */
    public void setPremium(boolean premium) {
        this.premium = premium;
        invalidate();
    }

    /**
     * Changing state never stops the animator directly. A later tick cancels it once the state is
     * Disconnected.
     */
    public void setState(ConnectionState state) {
        this.state = state;

        // Restarts the growing phase with the gradient rotation at 0, then restarts the animator
        // from 0°.
        if (state == ConnectionState.Connecting) {
            halfSweep = true;

            if (premium) {
                sweep = new SweepGradient(viewWidth / 2f, viewHeight / 2f,
                        redConnectingColors,
                        new float[]{0f, 0.25f, 0.5f, 0.75f, 1f});
            } else {
                sweep = new SweepGradient(viewWidth / 2f, viewHeight / 2f,
                        blueConnectingColors,
                        new float[]{0f, 0.25f, 0.5f, 0.75f, 1f});
            }

            arcPaint.setShader(sweep);

            gradientMatrix.setRotate(0, arcBounds.centerX(), arcBounds.centerY());
            sweep.setLocalMatrix(gradientMatrix);

            startAnimation();
        } else if (state == ConnectionState.Connected) {
            // Only the gradient changes here. The reveal relies on ticks from the animator started
            // by an earlier Connecting, since this branch starts none.
            if (premium) {
                sweep = new SweepGradient(viewWidth / 2f, viewHeight / 2f,
                        redConnectedColors,
                        new float[]{0f, 0.25f, 0.5f, 0.75f, 1f});
            } else {
                sweep = new SweepGradient(viewWidth / 2f, viewHeight / 2f,
                        blueConnectedColors,
                        new float[]{0f, 0.25f, 0.5f, 0.75f, 1f});
            }

            arcPaint.setShader(sweep);

            invalidate();
        } else if (state == ConnectionState.Disconnecting) {
            invalidate();
        } else if (state == ConnectionState.Disconnected) {
            invalidate();
        }
    }

    /**
     * The new text is laid out in the fixed box from setupPaints, so setupPaints must have run
     * first.
     */
    public void setTime(String time) {
        timeLayout = new StaticLayout(time, timePaint, timeTextWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        invalidate();
    }

    public ConnectionState getState() {
        return state;
    }

}
