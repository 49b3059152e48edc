// Stand-in for the Kotlin runtime's collection helpers' base, which the first commit names under
// another name.
package base;

public abstract class CollectionsBase {
}
