/*
 * Static helper that keeps dialog work away from an activity that is finishing or destroyed.
 */
package util;

import android.app.Activity;

public final class ActivityUtils {
    /**
     * True while the activity can still show dialogs: it is neither finishing nor destroyed.
     */
    public static boolean isActive(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
