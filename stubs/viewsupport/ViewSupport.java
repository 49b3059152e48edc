// Stand-in for androidx ViewCompat.setOnApplyWindowInsetsListener, which Maven Central does not
// serve.
package viewsupport;

import android.view.View;

public final class ViewSupport {
    public static void setWindowInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
