/*
 * Handles WebView downloads. A data:image URL is decoded from Base64 and written as qr_code.png.
 * On release 29 and later this goes through MediaStore into Pictures/<myImageDir>; earlier
 * releases write to the public Download folder after a storage permission check. Any other URL is
 * queued with the system DownloadManager and saved as qrcode.png in Download.
 */
package app.browser;

import android.app.AppOpsManager;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.DownloadListener;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.vipclub09.R;
import com.app.vipclub09.WebActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

public final class ImageDownloadListener implements DownloadListener {
    public final WebActivity activity;
    public final WebActivity webActivity;

    public ImageDownloadListener(WebActivity activity, WebActivity webActivity) {
        this.activity = activity;
        this.webActivity = webActivity;
    }

    public final void saveBase64Image(String base64) {
        try {
            // For "data:image/png;base64,<data>" only the text between the first and second comma
            // is decoded; input without a comma is decoded whole.
            String base64Data = base64.contains(",") ? base64.split(",")[1] : base64;
            byte[] data = Base64.decode(base64Data, Base64.DEFAULT);

            if (Build.VERSION.SDK_INT >= 29) {
                saveToMediaStore(data);
            } else {
                saveToDownloads(data);
            }

        } catch (Exception e) {
            // Any failure, such as invalid Base64 or an I/O error, is logged and reported with a
            // toast instead of propagating.
            String message = String.valueOf(e.getMessage());
            Log.e("saveBase64Image", message);
            Toast.makeText(activity, "Error Saving Image", Toast.LENGTH_SHORT).show();
        }
    }

    public final void saveToDownloads(byte[] data) throws IOException {
        boolean hasPermission;
        if (Build.VERSION.SDK_INT >= 33 || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            hasPermission = activity.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        } else {
            NotificationManagerCompat ctx = NotificationManagerCompat.from(activity);
            if (Build.VERSION.SDK_INT >= 24) {
                hasPermission = ctx.areNotificationsEnabled();
            } else {
                // Older releases: query the notification app-op through reflection
                hasPermission = true;
                AppOpsManager appOps = (AppOpsManager) activity.getSystemService("appops");
                ApplicationInfo appInfo = activity.getApplicationInfo();
                String packageName = activity.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                try {
                    Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOp = appOpsClass.getMethod("checkOpNoThrow", int.class, int.class, String.class);
                    int op = (Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class);
                    if ((Integer) checkOp.invoke(appOps, op, uid, packageName) != AppOpsManager.MODE_ALLOWED) {
                        hasPermission = false;
                    }
                } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                }
            }
        }

        // Without storage permission the request is made with code 2 and nothing is written on
        // this call.
        if (!hasPermission) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            return;
        }

        // The name is fixed, so each save overwrites the previous qr_code.png.
        File file = new File(Environment.getExternalStoragePublicDirectory("Download"), "qr_code.png");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
            fos.flush();
        }

        // The media scan makes the new file visible to gallery and media apps.
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
        Toast.makeText(activity, "QR Code Saved!", Toast.LENGTH_SHORT).show();
    }

    public final void saveToMediaStore(byte[] data) throws IOException {
        ContentValues values = new ContentValues();
        values.put("_display_name", "qr_code.png");
        values.put("mime_type", "image/png");
        // For example, a myImageDir of "QR" gives the relative path "Pictures/QR".
        values.put("relative_path", Environment.DIRECTORY_PICTURES + "/" + activity.getString(R.string.myImageDir));

        ContentResolver resolver = activity.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // insert returns null when no entry could be created, and then nothing is written.
        if (uri != null) {
            try (OutputStream stream = resolver.openOutputStream(uri)) {
                Objects.requireNonNull(stream);
                stream.write(data);
                stream.flush();
            }
            Toast.makeText(activity, "QR Code Saved!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Error Saving Image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (url.startsWith("data:image")) {
            if (Build.VERSION.SDK_INT < 29) {
                // Below release 29 the URL is kept in pendingUrl while storage permission is
                // requested with code 2; no image is saved on this call.
                webActivity.pendingUrl = url;
                ActivityCompat.requestPermissions(webActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            } else {
                saveBase64Image(url);
            }

        } else {

            // The site's MIME type and user agent are passed on, but every such download is stored
            // as qrcode.png whatever its real type.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimeType);
            request.addRequestHeader("User-Agent", userAgent);
            request.setTitle("qrcode.png");
            request.setDescription("Downloading QR Code...");
            request.setDestinationInExternalPublicDir("Download", "qrcode.png");
            // The notification stays after the download finishes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            DownloadManager manager = (DownloadManager) activity.getSystemService("download");
            manager.enqueue(request);

            Toast.makeText(activity, "Downloading QR Code...", Toast.LENGTH_SHORT).show();
        }
    }
}
