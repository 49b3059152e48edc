/*
 * Copies the range from startIndex up to, but not including, endIndex of one object array into
 * another at destinationOffset, after null checks on both arrays.
 */
package app.collections;

import base.CollectionsBase;

import kotlin.jvm.internal.Intrinsics;

public abstract class ArraysKt extends CollectionsBase {
    public static final void copyInto(Object[] array, Object[] destination, int destinationOffset, int startIndex, int endIndex) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        Intrinsics.checkNotNullParameter(destination, "destination");
        System.arraycopy(array, startIndex, destination, destinationOffset, endIndex - startIndex);
    }
}
