// Stand-in for androidx ActivityCompat.requestPermissions, which Maven Central does not serve.
package compat;

import android.app.Activity;

public final class PermissionHelper {
    /** The request code that WebActivity.onRequestPermissionsResult reads. */
    public static final int REQUEST_CODE = 2;

    public static void requestPermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, REQUEST_CODE);
    }
}
