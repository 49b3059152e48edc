// Stand-in for androidx ContextCompat, which Maven Central does not serve.
package androidx.core.content;

import android.content.Context;

public final class ContextCompat {
    public static int getColor(Context context, int id) {
        // Skips androidx's fallback below API 23.
        return context.getColor(id);
    }
}
