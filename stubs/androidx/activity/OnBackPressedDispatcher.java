// Stand-in for androidx OnBackPressedDispatcher, which Maven Central does not serve: Back runs the
// newest callback added.
package androidx.activity;

import android.app.Activity;

import java.util.ArrayDeque;

public final class OnBackPressedDispatcher {
    private final ArrayDeque<OnBackPressedCallback> callbacks = new ArrayDeque<>();

    /**
     * owner is ignored; androidx removes the callback when its lifecycle is destroyed.
     */
    public void addCallback(Activity owner, OnBackPressedCallback callback) {
        callbacks.push(callback);
    }

    /** Returns false when no callback took the press. */
    public boolean onBackPressed() {
        OnBackPressedCallback callback = callbacks.peek();
        if (callback == null) {
            return false;
        }
        callback.handleOnBackPressed();
        return true;
    }
}
