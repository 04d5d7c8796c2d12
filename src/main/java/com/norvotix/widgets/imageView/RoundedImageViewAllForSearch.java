/*
 * Draws a square view whose image is clipped to a shape with rounded top corners and square bottom
 * corners. onMeasure forces the view to width × width. On every pass, onDraw rebuilds both bitmaps
 * through loadBitmaps, rounds each one with roundBitmap, and paints the blank frame first and the
 * image on top. appId and imageId choose what MediaFiles loads and persist between draws, while
 * the bitmap fields are replaced on each draw.
 */
package com.norvotix.widgets.imageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.norvotix.R;

import app.util.MediaFiles;

public class RoundedImageViewAllForSearch extends AppCompatImageView {

    /**
     * Both bitmaps are rebuilt by loadBitmaps and then replaced by their rounded copies in onDraw,
     * and roundBitmap recycles whichever one it receives.
     */
    public Bitmap frameBitmap, imageBitmap;
    public int appId = -1;
    /**
     * imageId of -1 means no image, and loadBitmaps then uses a blank square.
     */
    public int imageId = -1;
    public int size = 0;
    public int cornerRadius = 0;

    public Paint paint;
    public Rect bounds;

    public RoundedImageViewAllForSearch(Context context) {
        super(context);
        appId = 3;
        paint = new Paint();
        // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so this is the
        // card_corner_radius pixel size rounded to an int, e.g. 12.6 becomes 13.
        cornerRadius = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_corner_radius), getResources().getDisplayMetrics()));
    }

    public RoundedImageViewAllForSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        appId = 3;
        paint = new Paint();
        cornerRadius = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_corner_radius), getResources().getDisplayMetrics()));
    }

    public RoundedImageViewAllForSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        appId = 3;
        paint = new Paint();
        cornerRadius = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_corner_radius), getResources().getDisplayMetrics()));
    }

    public final void loadBitmaps() {
        try {
            // A measured width of 0 makes createBitmap throw, and the empty catches return
            // silently with the fields left as far as they were assigned.
            size = this.getMeasuredWidth();
            frameBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bounds = new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
            if (imageId != -1) {
                Bitmap imgBitmap = MediaFiles.loadBitmap(getContext(), appId, imageId);
                if (imgBitmap != null) {
                    // Stretches the image to the square without filtering, so its aspect ratio is
                    // ignored.
                    imageBitmap = Bitmap.createScaledBitmap(imgBitmap, size, size, false);
                } else {
                    // A null result from MediaFiles is treated like a missing image, and a blank
                    // bitmap of the view's size is used instead.
                    imgBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    imageBitmap = imgBitmap;
                }
            } else {
                Bitmap image = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                imageBitmap = Bitmap.createScaledBitmap(image, size, size, false);
            }
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        // Runs on every draw, so each frame reallocates the bitmaps and rereads the image through
        // MediaFiles.
        loadBitmaps();
        // roundBitmap recycles the old frame and returns null on failure, so the null check skips
        // drawing instead of using a recycled bitmap.
        frameBitmap = roundBitmap(frameBitmap, cornerRadius);
        if (this.frameBitmap != null) {
            // The frame is scaled into bounds, while the image is drawn unscaled at the origin;
            // both are size × size, so they line up.
            canvas.drawBitmap(this.frameBitmap, null, bounds, paint);
        }
        imageBitmap = roundBitmap(imageBitmap, cornerRadius);
        if (this.imageBitmap != null) {
            canvas.drawBitmap(this.imageBitmap, 0, 0, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The square side comes from the measured width alone, and the height is discarded.
        size = this.getMeasuredWidth();
        setMeasuredDimension(size, size);
    }

    /**
     * Fills the path with top-left and top-right corners rounded, then SRC_IN keeps the bitmap's
     * pixels only inside it. The input is recycled, so callers must switch to the result. A null
     * input or a failed allocation yields null.
     */
    public final Bitmap roundBitmap(Bitmap com, int r) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(com.getWidth(), com.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawPath(buildRoundedPath(0, 0, com.getWidth(), com.getHeight(), r, r, true, true, false, false), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(com, 0, 0, paint);
            if (!com.isRecycled()) {
                com.recycle();
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        }
        return null;
    }

    public void setAppID(int id) {
        appId = id;
    }

    public void setImage(int id) {
        imageId = id;
        // Loads immediately, although onDraw reloads from imageId again anyway.
        loadBitmaps();
        invalidate();
    }

    /**
     * Traces the rectangle from the right edge ry below the top: up, left along the top, down the
     * left side, right along the bottom, and back up. Each corner flag chooses a quadratic curve
     * with its control point on the corner, or two straight lines through it.
     */
    public static Path buildRoundedPath(float left, float top, float right, float bottom, float rx, float ry, boolean tl, boolean tr, boolean br, boolean bl) {
        float w, h, lw, th;

        w = right - left;
        h = bottom - top;
        Path p = new Path();
        if (rx < 0) rx = 0;
        if (ry < 0) ry = 0;
        // Clamping keeps lw and th non-negative: w = 100 with rx = 60 gives rx = 50 and lw = 0, so
        // the top edge is made of the two corner curves only.
        if (rx > w / 2) rx = w / 2;
        if (ry > h / 2) ry = h / 2;
        lw = w - 2 * rx;
        th = h - 2 * ry;

        p.moveTo(right, top + ry);
        if (tr) {
            p.rQuadTo(0, -ry, -rx, -ry);
        } else {
            p.rLineTo(0, -ry);
            p.rLineTo(-rx, 0);
        }
        p.rLineTo(-lw, 0);
        if (tl) {
            p.rQuadTo(-rx, 0, -rx, ry);
        } else {
            p.rLineTo(-rx, 0);
            p.rLineTo(0, ry);
        }

        p.rLineTo(0, th);

        if (bl) {
            p.rQuadTo(0, ry, rx, ry);
        } else {
            p.rLineTo(0, ry);
            p.rLineTo(rx, 0);
        }
        p.rLineTo(lw, 0);
        if (br) {
            p.rQuadTo(rx, 0, rx, -ry);
        } else {
            p.rLineTo(rx, 0);
            p.rLineTo(0, -ry);
        }
        p.rLineTo(0, -th);
        p.close();
        return p;
    }

}
