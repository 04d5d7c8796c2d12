/*
 * Receives the outcome of producing a bitmap: a result, nothing, or an error.
 */
package d.j.e.i.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);

    void onEmpty();

    void onError(Throwable throwable);
}
