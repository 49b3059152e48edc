package app.fragment;

import androidx.fragment.app.Fragment;

import checks.NullChecks;

/**
 * Carries the fragment that raised the error; the fragment is checked non-null after the message
 * is set.
 */
public final class FragmentException extends RuntimeException {
    public final Fragment fragment;

    public FragmentException(Fragment fragment, String message) {
        super(message);
        NullChecks.checkParameterNotNull(fragment, "fragment");
        this.fragment = fragment;
    }
}
