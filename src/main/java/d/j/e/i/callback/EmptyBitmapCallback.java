/*
 * No-op BitmapCallback whose three methods ignore every outcome, for callers that must pass a
 * callback but need no result.
 */
package d.j.e.i.callback;

import android.graphics.Bitmap;

public class EmptyBitmapCallback implements BitmapCallback {
    @Override
    public void onBitmap(Bitmap bitmap) {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onError(Throwable throwable) {
    }
}
