/*
 * One instance is shared by every drawer row that LinkAdapter creates, and it reads the tag that
 * adapter binds, so it works only for rows bound through it.
 */
package clicks;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.app.vipclub09.WebActivity;

import links.LinkItem;

/**
 * A tapped drawer row, whose tag is its LinkItem, becomes the home URL and is loaded.
 */
public final class DrawerItemClickListener implements View.OnClickListener {
    public final WebActivity activity;
    public final DrawerLayout drawerLayout;

    public DrawerItemClickListener(WebActivity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final void onClick(View view) {
        // homeUrl is set before loadPage because loadPage loads homeUrl; a row with no tag would
        // throw a NullPointerException here.
        activity.homeUrl = ((LinkItem) view.getTag()).url;
        drawerLayout.closeDrawers();
        activity.loadPage();
    }
}
