/*
 * Dialog that finds its promo layout views once in the constructor and lets callers fill them
 * through setters before showing it. setCloseButton ties together the close button's visibility,
 * whether the dialog can be cancelled, and its cancel listener, so one listener answers a tap, a
 * back press or an outside touch alike.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.bravavo.free.R;

/**
 * The server's message shown at launch: a title, a body, one action button and a close button.
 * Mode "full" fills the screen; any other mode shows a plain dialog. Without the close button the
 * dialog cannot be cancelled; with it, cancelling does what the close button does.
 */
public class PromoDialog extends Dialog {
    private final TextView titleView;
    private final TextView bodyView;
    private final TextView onceView;
    private final Button button;
    private final TextView closeButton;

    public PromoDialog(Context context, String mode) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_promo);
        titleView = findViewById(R.id.promo_title);
        bodyView = findViewById(R.id.promo_body);
        onceView = findViewById(R.id.promo_once);
        button = findViewById(R.id.promo_button);
        closeButton = findViewById(R.id.promo_close);
        // Any other mode, null included, keeps the default window size; calling equals on the
        // literal lets a null mode fall through without a check.
        if ("full".equals(mode)) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * true shows the promo_once view and false removes it from layout; nothing here reads a choice
     * back from it.
     */
    public void setDontShowAgain(boolean once) {
        onceView.setVisibility(once ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setBody(String body) {
        bodyView.setText(body);
    }

    public void setButton(String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
    }

    public void setCloseButton(boolean visible, View.OnClickListener listener) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        closeButton.setOnClickListener(listener);
        // While the button is hidden the dialog cannot be cancelled, so back presses and outside
        // touches do nothing.
        setCancelable(visible);
        // The cancel path passes closeButton as the view, so the listener cannot tell a cancel
        // from a tap; it must be non-null whenever the dialog can be cancelled.
        setOnCancelListener(dialog -> listener.onClick(closeButton));
    }
}
