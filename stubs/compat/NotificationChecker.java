// Stand-in for androidx NotificationManagerCompat.areNotificationsEnabled, which Maven Central
// does not serve.
package compat;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationChecker {
    public static boolean isEnabled(Context context) {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }
}
