/*
 * Boots WebActivity from the launcher intent the manifest resolves to, then prints the launched
 * class, the WebView's last loaded URL and each drawer link, asserting nothing.
 */
package com.app.vipclub09;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, from the manifest's launcher, and prints what the screen shows.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // Null if the manifest declares no launcher activity for this package.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.app.vipclub09");
        WebActivity activity = (WebActivity) Robolectric.buildActivity(
                WebActivity.class, launcher).setup().get();
        System.out.println("Launched: " + activity.getClass().getName());
        System.out.println("WebView loaded: " + shadowOf(activity.webView).getLastLoadedUrl());
        // Every child of the drawer list is cast to TextView, so a row of any other view type
        // throws ClassCastException.
        ViewGroup drawer = activity.findViewById(R.id.historyRecyclerView);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            System.out.println("Drawer link: " + ((TextView) drawer.getChildAt(i)).getText());
        }
    }
}
