// Stand-in for the base of the Kotlin runtime's collection helpers, which kotlin-stdlib keeps to its
// own package.
package base;

public abstract class CollectionsBase {
}
