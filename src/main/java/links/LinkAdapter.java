/*
 * Turns a list of LinkItem objects into drawer rows inflated as TextViews. The shared click
 * listener is attached once per created row, while binding sets the tag and text again each time a
 * row is reused, so a click reads the item the row currently shows.
 */
package links;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import clicks.DrawerItemClickListener;

import com.app.vipclub09.R;

import java.util.ArrayList;

/**
 * Shows each link's title in a row of the drawer. The row's tag is its LinkItem, which the click
 * listener reads.
 */
public final class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.LinkViewHolder> {
    public final Context context;
    /**
     * Raw list: every element must be a LinkItem, or the cast in onBindViewHolder throws
     * ClassCastException. It is held as passed, so later changes appear only after the adapter is
     * notified.
     */
    public final ArrayList items;
    public final DrawerItemClickListener clickListener;

    public LinkAdapter(Context context, ArrayList items, DrawerItemClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public final LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item_link layout's root must be a TextView, since it is cast here and again when
        // binding; attachToRoot is false because RecyclerView adds the row itself.
        TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.item_link, parent, false);
        row.setOnClickListener(clickListener);
        return new LinkViewHolder(row);
    }

    @Override
    public final void onBindViewHolder(LinkViewHolder holder, int position) {
        LinkItem item = (LinkItem) items.get(position);
        holder.itemView.setTag(item);
        ((TextView) holder.itemView).setText(item.title);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public static final class LinkViewHolder extends RecyclerView.ViewHolder {
        public LinkViewHolder(TextView row) {
            super(row);
        }
    }
}
