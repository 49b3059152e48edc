/*
 * Robolectric tests for how WebActivity routes clicked URLs, hands file-chooser results back to
 * the page, and saves downloads. Routing is judged by the return of shouldOverrideUrlLoading and
 * by the next started intent; chooser results are fed back through ShadowActivity with a proxy
 * WebView provider installed; saves are seen through ContentResolver inserts, registered output
 * streams, DownloadManager requests and toasts.
 */
package com.app.vipclub09;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** Link routing, the file chooser and downloads. */
@RunWith(RobolectricTestRunner.class)
public class LinksDownloadsTest {
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    /**
     * NO_WRAP keeps the Base64 on one line, so the data URL holds no line breaks.
     */
    private static final String IMAGE_URL = "data:image/png;base64," + Base64.encodeToString(IMAGE, Base64.NO_WRAP);

    private WebActivity activity;
    private ShadowWebView webView;
    private ShadowActivity shadowActivity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        webView = shadowOf(activity.webView);
        shadowActivity = shadowOf(activity);
    }

    private Intent routed(String url, boolean handled) {
        assertEquals(handled, webView.getWebViewClient().shouldOverrideUrlLoading(activity.webView, url));
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // URL started, or null when nothing was started.
        return shadowActivity.getNextStartedActivity();
    }

    @Test
    public void externalLinksOpenAppsMediaOpensPlayersRestLoadsHere() {
        // A tel: link is handled outside the WebView with an ACTION_VIEW intent for the same URI.
        Intent external = routed("tel:12345", true);
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals(Uri.parse("tel:12345"), external.getData());
        // An https link to another host is not overridden and starts nothing.
        assertNull(routed("https://t.me/s/news", false));
        // Links ending in .mp4 or .mp3 go to a player intent typed video/mp4 or audio/mp3.
        assertEquals("video/mp4", routed("https://example.com/clip.mp4", true).getType());
        assertEquals("audio/mp3", routed("https://example.com/song.mp3", true).getType());
        assertNull(routed("https://example.com/page", false));
    }

    @Test
    public void externalLinkWithoutAppFallsBackToHttpForIntentElseToasts() {
        // checkActivities makes startActivity throw ActivityNotFoundException when nothing
        // resolves, which drives the fallback path.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        Intent fallback = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/app#Intent;end"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(fallback, browser);

        assertEquals(fallback.getData(), routed("intent://example.com/app#Intent;end", true).getData());
        // A scheme with no app is still reported as handled, starts nothing, and shows the toast.
        assertNull(routed("whatsapp://send?text=hi", true));
        assertEquals("No app found to complete this action!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Robolectric has no WebView provider, which FileChooserParams.parseResult asks. This one
     * parses as the platform's does: the picked URI when OK, else null.
     */
    private static void setWebViewProvider(boolean installed) {
        // Any Statics method reaching this proxy is answered as parseFileChooserResult, with
        // args[0] taken as the result code and args[1] as the Intent.
        Object statics = Proxy.newProxyInstance(WebViewFactoryProvider.class.getClassLoader(),
                new Class<?>[]{WebViewFactoryProvider.Statics.class},
                (proxy, method, args) -> (int) args[0] == Activity.RESULT_OK && args[1] != null
                        ? new Uri[]{((Intent) args[1]).getData()} : null);
        // Answers every provider method with the statics object, which covers getStatics.
        Object provider = Proxy.newProxyInstance(WebViewFactoryProvider.class.getClassLoader(),
                new Class<?>[]{WebViewFactoryProvider.class}, (proxy, method, args) -> statics);
        // The field is static and shared by the whole process, so the test resets it to null in
        // finally.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", installed ? provider : null);
    }

    @Test
    public void fileChooserResultReachesPageOnceAndCancelGivesNull() {
        List<Uri[]> received = new ArrayList<>();
        ValueCallback<Uri[]> callback = received::add;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
        };
        WebChromeClient chrome = webView.getWebChromeClient();
        setWebViewProvider(true);
        try {
            assertTrue(chrome.onShowFileChooser(activity.webView, callback, params));
            ShadowActivity.IntentForResult chooser = shadowActivity.getNextStartedActivityForResult();
            // Request code 1 belongs to the chooser; its result has to come back under the same
            // code.
            assertEquals(1, chooser.requestCode);
            Uri picked = Uri.parse("content://media/picked/1");
            shadowActivity.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
            // The same result delivered twice reaches the callback once, so the callback is
            // dropped after its first use.
            shadowActivity.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
            assertEquals(1, received.size());
            assertArrayEquals(new Uri[]{picked}, received.get(0));

            chrome.onShowFileChooser(activity.webView, callback, params);
            // A cancelled pick still answers the new callback, with null, so the page is not left
            // waiting.
            shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            assertEquals(2, received.size());
            assertNull(received.get(1));
        } finally {
            setWebViewProvider(false);
        }
    }

    @Test
    public void dataImageIsSavedThroughMediaStoreAndBadBase64OrFailedWriteToastsError() {
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Robolectric gives the first insert id 1.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
        DownloadListener downloads = webView.getDownloadListener();

        // A data: image URL is decoded and written through MediaStore instead of DownloadManager.
        downloads.onDownloadStart(IMAGE_URL, "agent", null, "image/png", 0);
        assertArrayEquals(IMAGE, saved.toByteArray());
        // The first insert's relative_path places the image under Pictures/QRCodes.
        assertEquals("Pictures/QRCodes", resolver.getInsertStatements().get(0).getContentValues().getAsString("relative_path"));
        assertEquals("QR Code Saved!", ShadowToast.getTextOfLatestToast());

        // A single Base64 character cannot decode, so saving fails with the error toast.
        downloads.onDownloadStart("data:image/png;base64,A", "agent", null, "image/png", 0);
        assertEquals("Error Saving Image", ShadowToast.getTextOfLatestToast());

        // A write that fails with an exception that has no message, as on a full disk.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), new OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException();
            }
        });
        downloads.onDownloadStart(IMAGE_URL, "agent", null, "image/png", 0);
        // Three toasts for three calls: each attempt shows exactly one, even when the exception
        // has no message.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Error Saving Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherDownloadsGoToDownloadManager() {
        // An https URL, even one with an image type, goes to DownloadManager as one request for
        // that URI.
        webView.getDownloadListener().onDownloadStart("https://example.com/qr.png", "agent", null, "image/png", 100);
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(Uri.parse("https://example.com/qr.png"), shadowOf(shadowOf(manager).getRequest(0)).getUri());
    }

    @Test
    public void storagePermissionSavesPendingImageWhenGrantedAndKeepsItWhenDenied() {
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        activity.pendingUrl = IMAGE_URL;
        // Request code 2 is the storage request; a denial keeps pendingUrl so a later grant can
        // still save it.
        activity.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertEquals(IMAGE_URL, activity.pendingUrl);

        activity.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant saves the pending image through a MediaStore insert and clears pendingUrl.
        assertNull(activity.pendingUrl);
        assertFalse(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }
}
