// Stand-in for androidx GridLayoutManager, which Maven Central does not serve; the RecyclerView
// stand-in lays its rows out itself.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    /**
     * spanCount is ignored; items never sit in columns.
     */
    public GridLayoutManager(Context context, int spanCount) {
    }
}
