/*
 * Pads the view by the system window insets and returns them unconsumed, so child views still
 * receive them.
 */
package viewsupport;

import android.view.View;
import android.view.WindowInsets;

/**
 * Pads the content by the system bars, since the window draws behind them. Tags 8 (payment) and 9
 * (browser) behave alike.
 */
public final class InsetsHandler implements View.OnApplyWindowInsetsListener {
    public final int tag;

    public InsetsHandler(int tag) {
        this.tag = tag;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // The new padding replaces whatever the layout set: a bottom inset of 48 px gives a bottom
        // padding of 48.
        view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        return insets;
    }
}
