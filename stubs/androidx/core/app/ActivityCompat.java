// Stand-in for androidx ActivityCompat, which Maven Central does not serve.
package androidx.core.app;

import android.app.Activity;

public final class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Calls straight through; androidx also answers below API 23.
        activity.requestPermissions(permissions, requestCode);
    }
}
