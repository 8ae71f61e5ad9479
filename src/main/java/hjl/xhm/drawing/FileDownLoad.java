/*
 * Saves a remote image into the app's external pictures folder through the system DownloadManager
 * and, on request, makes it the wallpaper. The constructor fixes the target file, size and mode.
 * enqueue starts the download and registers a one-shot receiver. When this download's completion
 * broadcast arrives, the receiver shows the saved path and then calls setWallpaper.
 */
package hjl.xhm.drawing;

import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Downloads an image with DownloadManager into the app's pictures folder and, when asked, sets it
 * as the wallpaper at the given size once the download is complete.
 */
public class FileDownLoad {

    private final File mFile;
    private final int mWidth;
    private final int mHeight;
    private final boolean mIsSetWallpaper;
    private long mDownloadId;

    public FileDownLoad(Context context, String url, String type, int width, int height, boolean isSetWallpaper) {
        // The name is the current time in milliseconds, a dot, then type, so type is passed
        // without its own dot.
        mFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                System.currentTimeMillis() + "." + type);
        mWidth = width;
        mHeight = height;
        mIsSetWallpaper = isSetWallpaper;
    }

    public void enqueue(Context context, String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDestinationUri(Uri.fromFile(mFile));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id is kept because ACTION_DOWNLOAD_COMPLETE is sent for every finished download;
        // onReceive ignores any other id.
        mDownloadId = manager.enqueue(request);
        // Registered on the application context so it outlives the calling screen; it unregisters
        // itself once its own id arrives, so it fires once.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != mDownloadId) {
                    return;
                }
                c.unregisterReceiver(this);
                Toast.makeText(c, "图片已保存到 " + mFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                if (mIsSetWallpaper) {
                    setWallpaper(c);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void setWallpaper(Context context) {
        Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());
        try {
            WallpaperManager.getInstance(context)
                    .setBitmap(Bitmap.createScaledBitmap(bitmap, mWidth, mHeight, true));
            Toast.makeText(context, "壁纸设置成功", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, "壁纸设置失败", Toast.LENGTH_SHORT).show();
        }
    }
}
