// Stand-in for the Kotlin runtime's Pair, which the first commit names under another name.
package tuples;

public final class ValuePair {
    public final Object first;
    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
