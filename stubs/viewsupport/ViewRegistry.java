// Stand-in for androidx ViewCompat's view map, which Maven Central does not serve; the activities
// read it and put nothing in it.
package viewsupport;

import java.util.WeakHashMap;

public final class ViewRegistry {
    public static final WeakHashMap views = new WeakHashMap();
}
