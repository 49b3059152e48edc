// Stand-in for androidx Fragment, which Maven Central does not serve; FragmentException only
// carries one.
package androidx.fragment.app;

/**
 * Empty: no lifecycle, view or arguments.
 */
public class Fragment {
}
