// Stand-in for androidx ViewCompat, which Maven Central does not serve.
package androidx.core.view;

import android.view.View;

public final class ViewCompat {
    public static void setOnApplyWindowInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        // Takes the framework listener, not androidx's WindowInsetsCompat one.
        view.setOnApplyWindowInsetsListener(listener);
    }
}
