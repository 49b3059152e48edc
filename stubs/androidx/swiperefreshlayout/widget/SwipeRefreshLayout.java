// Stand-in for androidx SwipeRefreshLayout, which Maven Central does not serve: a FrameLayout in
// which a downward drag that starts while its child is scrolled to the top starts a refresh. No
// spinner is drawn.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    /** How far, in dp, a drag must go down before it refreshes. */
    private static final int TRIGGER_DISTANCE_DP = 64;

    private OnRefreshListener listener;
    private boolean refreshing;
    private float dragStartY = -1;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeColors(int... colors) {
        // No spinner is drawn, so there is nothing to colour.
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean atTop = getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
                dragStartY = atTop ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                float trigger = TRIGGER_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (dragStartY >= 0 && event.getY() - dragStartY > trigger && !refreshing) {
                    refreshing = true;
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                dragStartY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragStartY = -1;
                break;
        }
        // Every event is always passed on, so the child also scrolls through the whole drag;
        // androidx intercepts the drag once a pull starts and keeps it from the child.
        return super.dispatchTouchEvent(event);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
