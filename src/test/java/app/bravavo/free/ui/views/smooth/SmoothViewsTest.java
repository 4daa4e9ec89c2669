/*
 * Robolectric tests with native graphics for the smooth-shape views. They check that the styleable
 * arrays in ResourceIds hold each attribute at the index the views read it from, and that each
 * view fills its shape in the given colour and mode, and in gray while disabled. attrs builds an
 * attribute set with a colour and a mode. draw lays a view out at an exact size and renders it;
 * StatusViewsTest reuses it.
 */
package app.bravavo.free.ui.views.smooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.annotation.GraphicsMode;

import app.attrs.ResourceIds;
import app.bravavo.free.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmoothViewsTest {
    /**
     * Opaque ARGB colours; GRAY is the fill every disabled view is expected to use.
     */
    private static final int RED = 0xFFE53935, BLUE = 0xFF1E88E5, GRAY = 0xFF9E9E9E;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The %08X format keeps all eight hex digits, alpha included, so 0xFF000000 becomes #FF000000.
     */
    private static AttributeSetBuilder attrs(int color, String mode) {
        return Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shapeColor, String.format("#%08X", color))
                .addAttribute(R.attr.mode, mode);
    }

    /** The view laid out at w by h and drawn onto a bitmap. */
    public static Bitmap draw(View view, int w, int h) {
        // EXACTLY specs force the measured size to w by h whatever the content wants. The
        // ARGB_8888 bitmap starts fully transparent, so any pixel the view leaves alone reads 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void styleablePositionsAreTheIndicesTheViewsRead() {
        assertArrayEquals(new int[] {R.attr.roundBottomLeft, R.attr.roundBottomRight, R.attr.clip,
                R.attr.shapeColor, R.attr.radius, R.attr.mode, R.attr.roundTopLeft, R.attr.roundTopRight},
                ResourceIds.smoothViewAttrs);
        // Only indices 0, 1, 3, 5, 6 and 7 of the close-view array are checked; 2 and 4 are left
        // unchecked.
        int[] close = ResourceIds.closeViewAttrs;
        assertArrayEquals(new int[] {R.attr.showCross, R.attr.showCenter, R.attr.shapeColor, R.attr.mode,
                R.attr.showInner, R.attr.showOuter},
                new int[] {close[0], close[1], close[3], close[5], close[6], close[7]});

        // obtainStyledAttributes needs the arrays sorted: each view gets exactly the value it was given.
        NetView view = new NetView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.roundTopRight, "false").addAttribute(R.attr.radius, "7px").build());
        // Only roundTopRight was set to false, so the other three corners keep their default of
        // true, and the 7px radius reads back as 7f.
        assertFalse(view.roundTopRight);
        assertTrue(view.roundTopLeft && view.roundBottomLeft && view.roundBottomRight);
        assertEquals(7f, view.radius, 0f);
        NetCloseView closeView = new NetCloseView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.showInner, "false").build());
        // Only showInner was turned off; the other three flags keep their default of true.
        assertFalse(closeView.showInner);
        assertTrue(closeView.showOuter && closeView.showCenter && closeView.showCross);
    }

    @Test
    public void viewsDrawInTheirColourAndModeAndGrayWhenDisabled() {
        NetTextView text = new NetTextView(context, attrs(RED, "solid")
                .addAttribute(android.R.attr.textColor, "#FF000000").addAttribute(android.R.attr.enabled, "false").build());
        // The disabled state comes from XML. Toggling enabled in both directions must switch the
        // centre fill between GRAY and RED every time.
        assertEquals(GRAY, draw(text, 100, 40).getPixel(50, 20));
        text.setEnabled(true);
        assertEquals(RED, draw(text, 100, 40).getPixel(50, 20));
        // The text colour stays black whatever the fill colour is.
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        text.setEnabled(false);
        assertEquals(GRAY, draw(text, 100, 40).getPixel(50, 20));
        text.setEnabled(true);
        assertEquals(RED, draw(text, 100, 40).getPixel(50, 20));

        Bitmap stroke = draw(new NetView(context, attrs(BLUE, "stroke").build()), 100, 40);
        // Stroke mode leaves the centre transparent. Row 1 lies on the antialiased outline, so its
        // colour is compared within 4 per channel rather than exactly.
        assertEquals(0, stroke.getPixel(50, 20));
        int edge = stroke.getPixel(50, 1);
        assertTrue(Color.alpha(edge) > 0 && Math.abs(Color.blue(edge) - Color.blue(BLUE)) < 4
                && Math.abs(Color.red(edge) - Color.red(BLUE)) < 4);

        for (View view : new View[] {new NetImageView(context, attrs(BLUE, "solid").build()),
                new GiftImageView(context, attrs(BLUE, "solid").build()),
                new NetRelativeLayout(context, attrs(BLUE, "solid").build())}) {
            // Solid mode fills the centre of each of these views with exactly the shape colour.
            assertEquals(BLUE, draw(view, 100, 100).getPixel(50, 50));
        }

        NetCloseView close = new NetCloseView(context, attrs(RED, "solid")
                .addAttribute(android.R.attr.textColor, "#FF000000").addAttribute(android.R.attr.enabled, "true").build());
        Bitmap enabled = draw(close, 40, 40);
        // At 40px, the point at (20, 8) falls on the red outer shape and the centre on the
        // gray_dark inner part.
        assertEquals(RED, enabled.getPixel(20, 8));
        assertEquals(context.getColor(R.color.gray_dark), enabled.getPixel(20, 20));
        // The shadow falls 80px down and right, so it shows in the corner of a 100px button.
        assertTrue(Color.alpha(draw(close, 100, 100).getPixel(95, 95)) > 0);
        close.setEnabled(false);
        Bitmap disabled = draw(close, 40, 40);
        assertEquals(GRAY, disabled.getPixel(20, 8));
        // When disabled, both the outer shape and the centre turn GRAY.
        assertEquals(GRAY, disabled.getPixel(20, 20));
        close.setEnabled(true);
        assertEquals(RED, draw(close, 40, 40).getPixel(20, 8));
        // Enabling again restores red, and the text colour stays black.
        assertEquals(Color.BLACK, close.getCurrentTextColor());
    }
}
