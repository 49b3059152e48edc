// Stand-in for androidx OnBackPressedCallback, which Maven Central does not serve.
package androidx.activity;

/**
 * Has no enabled flag, so every added callback takes Back.
 */
public abstract class OnBackPressedCallback {
    public abstract void handleOnBackPressed();
}
