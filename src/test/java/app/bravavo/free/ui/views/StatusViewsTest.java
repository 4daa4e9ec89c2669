/*
 * Robolectric tests with native graphics that draw the connection ring view and the sky view onto
 * bitmaps and check pixel colours and how many animators are running. Bitmaps come from the shared
 * draw helper in SmoothViewsTest. count tallies exact colour matches within a band of rows. Each
 * animation test pauses the Choreographer first, so frames run only when idle advances the main
 * looper, and the ring's angle depends only on the milliseconds passed.
 */
package app.bravavo.free.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static app.bravavo.free.ui.views.smooth.SmoothViewsTest.draw;

import android.animation.AnimationHandler;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import app.bravavo.free.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Counts pixels whose full ARGB value equals color, across the whole width for rows top
     * inclusive to bottom exclusive; on a 300px bitmap, rows 185 to 230 give at most 45 × 300 =
     * 13500 matches.
     */
    private static int count(Bitmap bitmap, int color, int top, int bottom) {
        int n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    /**
     * Runs the main-looper tasks due within millis and moves the looper clock on by that much,
     * which is what drives frames while the Choreographer is paused.
     */
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void connectingViewDrawsEachState() {
        // 300px: the ring has radius 111.25 around (150, 150): (261, 150) at 0 degrees, (257, 178) at
        // 15 and (150, 261) at 90.
        ConnectingView view = new ConnectingView(context, null);
        // With no state set yet, the point at 0 degrees on the ring is exactly the blue resource
        // colour.
        assertEquals(context.getColor(R.color.blue), draw(view, 300, 300).getPixel(261, 150));

        ShadowChoreographer.setPaused(true);
        view.setState(ConnectingView.ConnectionState.Connecting);
        idle(16); // the first frame starts the animator, 72 degrees a second from there
        // At 72 degrees a second, 500 ms turns the arcs 36 degrees, so the 15 degree point is
        // expected to be covered, mostly opaque and bluer than red, while the 90 degree point is
        // still fully transparent.
        idle(500);
        Bitmap arcs = draw(view, 300, 300);
        assertTrue(Color.alpha(arcs.getPixel(257, 178)) > 0x80);
        assertTrue(Color.blue(arcs.getPixel(257, 178)) > Color.red(arcs.getPixel(257, 178)));
        assertEquals(0, arcs.getPixel(150, 261));
        // Another 500 ms, 72 degrees in all, swaps the two: the 15 degree point is now empty and
        // the 90 degree point is covered.
        idle(500);
        arcs = draw(view, 300, 300);
        assertEquals(0, arcs.getPixel(257, 178));
        assertTrue(Color.alpha(arcs.getPixel(150, 261)) > 0x80);

        view.setState(ConnectingView.ConnectionState.Connected);
        view.showConnected();
        view.setTime("12:34:56");
        idle(1000);
        int purpleLight = context.getColor(R.color.purpleLight);
        Bitmap connected = draw(view, 300, 300);
        // The time text is expected in purpleLight in rows 185 to 230, below the centre; more than
        // 20 exact-colour pixels is taken as text being drawn.
        assertTrue(count(connected, purpleLight, 185, 230) > 20);
        assertTrue(Color.blue(connected.getPixel(261, 150)) > Color.red(connected.getPixel(261, 150)));
        view.setTime("");
        // An empty time string leaves no purpleLight pixels in that band.
        assertEquals(0, count(draw(view, 300, 300), purpleLight, 185, 230));

        view.applyPremiumStyle(true);
        // The premium style turns the ring redder than blue, and the Disconnected state then draws
        // it in exactly the red resource colour.
        int ring = draw(view, 300, 300).getPixel(261, 150);
        assertTrue(Color.red(ring) > Color.blue(ring));
        view.setState(ConnectingView.ConnectionState.Disconnected);
        assertEquals(context.getColor(R.color.red), draw(view, 300, 300).getPixel(261, 150));
    }

    /** The view placed on, then taken off, an activity's window; the animator's ticks follow. */
    private static void assertTicksOnlyOnTheWindow(View view) {
        // The view is hosted in a set-up activity so it gets real attach and detach callbacks; the
        // count of running animators on this thread must go 1, 0, 1 as it is added, removed and
        // added again.
        FrameLayout window = new FrameLayout(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(window);
        window.addView(view);
        idle(16);
        assertEquals(1, AnimationHandler.getAnimationCount());
        window.removeView(view);
        idle(16);
        assertEquals(0, AnimationHandler.getAnimationCount());
        window.addView(view);
        idle(16);
        assertEquals(1, AnimationHandler.getAnimationCount());
    }

    @Test
    public void connectingViewTicksOnlyOnTheWindowAndUntilDisconnected() {
        // Paused before the view exists, so no frame runs until the first idle.
        ShadowChoreographer.setPaused(true);
        ConnectingView view = new ConnectingView(context, null);
        view.setState(ConnectingView.ConnectionState.Connecting);
        assertTicksOnlyOnTheWindow(view);
        // Disconnected must stop the animator even though the view is still attached.
        view.setState(ConnectingView.ConnectionState.Disconnected);
        idle(16);
        assertEquals(0, AnimationHandler.getAnimationCount());
    }

    @Test
    public void skyViewAnimates() {
        ShadowChoreographer.setPaused(true);
        SkyView sky = new SkyView(context, null);
        sky.setAnimate(true);
        idle(16);
        // The sky animates before it is ever attached; 1000 ms later the drawing must differ from
        // the first frame.
        Bitmap first = draw(sky, 200, 300);
        idle(1000);
        assertFalse(first.sameAs(draw(sky, 200, 300)));
        assertTicksOnlyOnTheWindow(sky);
    }
}
