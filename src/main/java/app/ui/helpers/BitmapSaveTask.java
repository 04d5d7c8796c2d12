/*
 * Runnable that writes a bitmap as a PNG to the file behind a Uri's path, then posts the outcome
 * to the main thread. There, SaveBitmapResultTask receives this task, the compress result and the
 * file Uri. The callback is not used in run; it reaches the main thread inside this task.
 */
package app.ui.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.instabug.library.util.BitmapUtils;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public final class BitmapSaveTask implements Runnable {
    public final com.instabug.library.util.BitmapUtils.OnSaveBitmapCallback callback;
    public final Context context;
    public final Bitmap bitmap;
    public final Uri uri;

    public BitmapSaveTask(Uri uri, Bitmap bitmap, Context context, BitmapUtils.OnSaveBitmapCallback onSaveBitmapCallback) {
        this.uri = uri;
        this.bitmap = bitmap;
        this.context = context;
        this.callback = onSaveBitmapCallback;
    }

    @Override
    public void run() {
        try {
            Uri fromFile = Uri.fromFile(new File(this.uri.getPath()));
            final boolean compress;
            // Try-with-resources closes the stream before the result is posted.
            try (OutputStream outputStream = this.context.getContentResolver().openOutputStream(fromFile)) {
                // PNG is lossless, so the quality value 100 is ignored. A false return from a
                // failed encode is still posted as the result.
                compress = this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }
            new Handler(Looper.getMainLooper()).post(new SaveBitmapResultTask(this, compress, fromFile));
        } catch (FileNotFoundException e2) {
            // On either exception nothing is posted, so the failure shows up only in the log.
            InstabugSDKLogger.e("BitmapUtils", e2.getMessage(), e2);
        } catch (IOException e3) {
            InstabugSDKLogger.e("BitmapUtils", e3.getMessage(), e3);
        }
    }
}
