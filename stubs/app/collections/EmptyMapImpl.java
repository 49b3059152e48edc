// Stand-in for the Kotlin runtime's EmptyMap, which the first commit names under another name:
// one shared empty map that cannot be changed.
package app.collections;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

public final class EmptyMapImpl extends AbstractMap {
    public static final EmptyMapImpl instance = new EmptyMapImpl();

    @Override
    public Set entrySet() {
        return Collections.emptySet();
    }
}
