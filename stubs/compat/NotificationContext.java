// Stand-in for androidx NotificationManagerCompat's holder, which Maven Central does not serve:
// keeps the context that NotificationChecker asks.
package compat;

import android.content.Context;

public final class NotificationContext {
    public final Context context;

    public NotificationContext(Context context) {
        this.context = context;
    }
}
