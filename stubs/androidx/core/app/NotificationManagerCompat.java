// Stand-in for androidx NotificationManagerCompat, which Maven Central does not serve.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    private final Context context;

    private NotificationManagerCompat(Context context) {
        this.context = context;
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        // This call exists from API 24; androidx also answers on older versions.
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }
}
