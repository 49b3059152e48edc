/*
 * Turns a list of Pair objects into a Map keyed by each pair's first value. It returns an empty
 * map for no pairs, a singleton map for one pair, and for more pairs an insertion-ordered
 * LinkedHashMap filled by putAll.
 */
package app.collections;

import base.CollectionsBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public abstract class MapsKt extends CollectionsBase {
    public static void putAll(LinkedHashMap linkedHashMap, ArrayList arrayList) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            // A repeated key keeps its first position in the map but takes the later pair's value.
            linkedHashMap.put(pair.getFirst(), pair.getSecond());
        }
    }

    public static Map toMap(ArrayList arrayList) {
        Map emptyMap = kotlin.collections.MapsKt.emptyMap();
        int size = arrayList.size();
        if (size == 0) {
            return emptyMap;
        }
        if (size != 1) {
            // Initial capacity large enough to hold all entries at the default load factor
            int capacity = arrayList.size();
            if (capacity >= 0) {
                // Example: 4 entries give 4 / 0.75 + 1 = 6.33, truncated to 6. Sizes below 3 just
                // add 1, and from 2^30 upward the capacity saturates at Integer.MAX_VALUE.
                capacity = capacity < 3 ? capacity + 1
                        : capacity < 1073741824 ? (int) (capacity / 0.75F + 1.0F) : Integer.MAX_VALUE;
            }
            LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
            putAll(linkedHashMap, arrayList);
            return linkedHashMap;
        }
        Pair pair = (Pair) arrayList.get(0);
        Intrinsics.checkNotNullParameter(pair, "pair");
        Map singletonMap = Collections.singletonMap(pair.getFirst(), pair.getSecond());
        Intrinsics.checkNotNullExpressionValue(singletonMap, "singletonMap(pair.first, pair.second)");
        return singletonMap;
    }
}
