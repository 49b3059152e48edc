/*
 * Unit tests for the app's small public helpers: a ranged array copy, a size hint for iterables,
 * turning pairs into a map, the core factory and the fragment exception. Each test checks the
 * normal result and one edge, such as a null argument, an empty input or a duplicate key.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import app.collections.ArraysKt;
import app.collections.CollectionsKt;
import app.collections.MapsKt;
import app.factory.CoreFactory;
import app.fragment.FragmentException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.junit.Test;

/** The public helpers that callers use directly. */
public class HelpersTest {
    @Test
    public void copyIntoCopiesHalfOpenRangeAndRejectsNullArray() {
        Object[] destination = {"x", "x", "x", "x"};
        // The arguments are source, destination, destination offset, start and end: source indices
        // 2 to 4 ("c", "d", "e") land at destination 1 to 3, and index 0 stays "x".
        ArraysKt.copyInto(new Object[]{"a", "b", "c", "d", "e"}, destination, 1, 2, 5);
        assertArrayEquals(new Object[]{"x", "c", "d", "e"}, destination);

        NullPointerException e = assertThrows(NullPointerException.class,
                () -> ArraysKt.copyInto(new Object[1], null, 0, 0, 1));
        assertTrue(e.getMessage().contains("destination"));
    }

    @Test
    public void collectionSizeOrDefaultGivesSizeOrTen() {
        assertEquals(3, CollectionsKt.collectionSizeOrDefault(Arrays.asList(1, 2, 3)));
        // A lambda Iterable is not a Collection, so its size is unknown without iterating, and the
        // default 10 comes back even though it yields one element.
        Iterable<Integer> notCollection = () -> List.of(1).iterator();
        assertEquals(10, CollectionsKt.collectionSizeOrDefault(notCollection));
    }

    @Test
    public void toMapGivesSharedEmptyFixedSingletonOrOrderedMapWhereLaterValueWins() {
        // Fully qualified to tell the library's MapsKt from the app's; assertSame demands the one
        // shared empty instance, not an equal new map.
        assertSame(kotlin.collections.MapsKt.emptyMap(), MapsKt.toMap(new ArrayList()));

        ArrayList one = new ArrayList(List.of(new Pair("a", 1)));
        Map single = MapsKt.toMap(one);
        assertEquals(Map.of("a", 1), single);
        assertThrows(UnsupportedOperationException.class, () -> single.put("b", 2));

        // "b" appears twice: the key keeps its first position, giving the order b, a, while its
        // value comes from the later pair, 3.
        ArrayList pairs = new ArrayList(List.of(new Pair("b", 1), new Pair("a", 2), new Pair("b", 3)));
        Map map = MapsKt.toMap(pairs);
        assertEquals(List.of("b", "a"), new ArrayList(map.keySet()));
        assertEquals(3, map.get("b"));
    }

    @Test
    public void coreFactoryCreatesNewCoreEachCall() {
        CoreFactory factory = new CoreFactory();
        assertNotSame(factory.create(), factory.create());
    }

    @Test
    public void fragmentExceptionKeepsMessageAndFragmentAndRejectsNull() {
        Fragment fragment = new Fragment();
        FragmentException e = new FragmentException(fragment, "detached");
        assertEquals("detached", e.getMessage());
        assertSame(fragment, e.fragment);
        assertThrows(NullPointerException.class, () -> new FragmentException(null, "detached"));
    }
}
