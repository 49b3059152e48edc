// Stand-in for androidx's edge-to-edge helper, which Maven Central does not serve: the window
// draws behind the system bars, and InsetsHandler pads the content instead.
package androidx.activity;

import android.app.Activity;
import android.os.Build;

public final class p_2 {
    public static void a(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            activity.getWindow().setDecorFitsSystemWindows(false);
        }
    }
}
