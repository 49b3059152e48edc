/*
 * Gives a sizing hint for an iterable: its exact size when it is a Collection, otherwise 10.
 */
package app.collections;

import base.CollectionsBase;

import java.util.Collection;

public abstract class CollectionsKt extends CollectionsBase {
    public static int collectionSizeOrDefault(Iterable iterable) {
        if (iterable instanceof Collection) {
            return ((Collection) iterable).size();
        }
        return 10;
    }
}
