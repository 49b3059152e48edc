/*
 * Robolectric tests that start WebActivity through its lifecycle and then watch its WebView
 * through the shadow's recorded calls. They check the first load and the drawer rows, that page
 * start and finish toggle the progress indicator, that a drawer tap changes homeUrl and loads it,
 * that a long downward drag reloads and stops when the page finishes, and that Back prefers
 * history over finishing.
 */
package com.app.vipclub09;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Start, drawer, pull to refresh and Back. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private WebActivity activity;
    private ShadowWebView webView;

    @Before
    public void start() {
        // setup runs the lifecycle through resume, so the first page load and the drawer list
        // exist before each test body starts.
        activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        webView = shadowOf(activity.webView);
    }

    @Test
    public void startLoadsFirstLinkListsAllAndShowsProgressWhileLoading() {
        assertEquals("https://example.com/", webView.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
        ViewGroup drawer = activity.findViewById(R.id.historyRecyclerView);
        // Expects the bundled config to hold three links, all laid out as children of the
        // RecyclerView.
        assertEquals(3, drawer.getChildCount());
        assertEquals("Help", ((TextView) drawer.getChildAt(2)).getText().toString());
        assertTrue(activity.findViewById(R.id.logo).getAnimation().getFillAfter());

        // The client's callbacks are called by hand, since no real page loads here.
        webView.getWebViewClient().onPageStarted(activity.webView, "https://example.com/", null);
        assertEquals(View.VISIBLE, activity.progressIndicator.getVisibility());
        webView.getWebViewClient().onPageFinished(activity.webView, "https://example.com/");
        assertEquals(View.GONE, activity.progressIndicator.getVisibility());
    }

    @Test
    public void tappedDrawerLinkBecomesHomeAndClosesDrawer() {
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawerLayout);
        View drawer = activity.findViewById(R.id.historyRecyclerView);
        drawerLayout.openDrawer(Gravity.START);
        assertEquals(View.VISIBLE, drawer.getVisibility());

        ((ViewGroup) drawer).getChildAt(1).performClick();

        assertEquals("https://example.com/account", activity.homeUrl);
        assertEquals("https://example.com/account", webView.getLastLoadedUrl());
        assertEquals(View.GONE, drawer.getVisibility());
    }

    @Test
    public void pullDownFromTopReloadsAndFinishedPageStopsSpinner() {
        long now = SystemClock.uptimeMillis();
        // A press at y 10 released at y 600 is a 590-pixel pull from the top, far enough to start
        // a refresh.
        activity.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        activity.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 600, 0));

        assertTrue(activity.swipeRefresh.isRefreshing());
        // A single reload shows the refresh listener ran exactly once for the gesture.
        assertEquals(1, webView.getReloadInvocations());
        webView.getWebViewClient().onPageFinished(activity.webView, "https://example.com/");
        assertFalse(activity.swipeRefresh.isRefreshing());
    }

    @Test
    public void backGoesBackInHistoryElseFinishes() {
        // canGoBack is set on the shadow by hand, so the two halves cover both branches of the
        // Back handling.
        webView.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        webView.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
