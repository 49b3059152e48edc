// Stand-in for androidx ContextCompat.getColor, which Maven Central does not serve.
package resources;

import android.content.Context;

public final class ResourceCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
