/*
 * Outcome of a capture: a code plus either a bitmap or a throwable, depending on which constructor
 * ran. The other field stays null unless assigned directly.
 */
package app.diagnostics.model;

import android.graphics.Bitmap;

public class CaptureResult {

    public final int code;
    public Bitmap bitmap;
    public Throwable error;

    public CaptureResult(int code, Bitmap bitmap) {
        this.code = code;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getCode() {
        return code;
    }

    public Throwable getError() {
        return error;
    }

    public CaptureResult(int code, Throwable error) {
        this.code = code;
        this.error = error;
    }
}
