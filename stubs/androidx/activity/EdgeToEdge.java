// Stand-in for androidx EdgeToEdge, which Maven Central does not serve: the window
// draws behind the system bars, and InsetsHandler pads the content instead.
package androidx.activity;

import android.app.Activity;
import android.os.Build;

public final class EdgeToEdge {
    public static void enable(Activity activity) {
        // Does nothing below Android 11 and leaves the bar colours alone; androidx also makes the
        // bars transparent on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.getWindow().setDecorFitsSystemWindows(false);
        }
    }
}
