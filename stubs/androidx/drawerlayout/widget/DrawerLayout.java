// Stand-in for androidx DrawerLayout, which Maven Central does not serve: a FrameLayout whose
// child with layout_gravity="start" is the drawer, hidden until it is opened.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        closeDrawers();
    }

    public void openDrawer(int gravity) {
        // Shows the drawer at once with no slide, and the gravity must equal the child's
        // layout_gravity exactly, where androidx also matches LEFT or RIGHT to START through
        // layout direction.
        findDrawer(gravity).setVisibility(View.VISIBLE);
    }

    public void closeDrawers() {
        // Hides only the start drawer and throws if there is none; androidx closes every drawer
        // without throwing.
        findDrawer(Gravity.START).setVisibility(View.GONE);
    }

    private View findDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).gravity == gravity) {
                return child;
            }
        }
        throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
    }
}
