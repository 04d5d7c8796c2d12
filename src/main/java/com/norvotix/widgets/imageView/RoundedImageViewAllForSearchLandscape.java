/*
 * Renders a square view whose image is clipped so that only its left corners are rounded, while
 * both right corners stay square. onMeasure makes the view width × width. Each onDraw then calls
 * loadBitmaps to build a blank frame and the image at that size, passes each through roundBitmap,
 * and paints the frame followed by the image. setImage and setAppID choose what MediaFiles loads;
 * only these ids persist, and the bitmaps are rebuilt on every pass.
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

/**
 * This subclass of ImageView is used to create a custom Bitmap which
 * will display an image clipped to a rectangle with rounded top-left and bottom-left corners.*/

public class RoundedImageViewAllForSearchLandscape extends AppCompatImageView {
    /**
     * Replaced on each draw: loadBitmaps creates fresh bitmaps, and onDraw swaps in the rounded
     * copies that roundBitmap returns.
     */
    public Bitmap frameBitmap, imageBitmap;
    /**
     * imageId starts at -1, meaning no image; size mirrors the last measured width; cornerRadius
     * serves as both rx and ry of the clip path.
     */
    public int appId = -1, imageId = -1, size = 0, cornerRadius = 0;
    public Paint paint;
    /**
     * Destination rectangle for the frame, covering the full square.
     */
    public Rect bounds;

    /**
     * Constructor with only ciontext as parameter
     */
    public RoundedImageViewAllForSearchLandscape(Context context) {
        super(context);
        appId = 3;
        paint = new Paint();
        // COMPLEX_UNIT_PX leaves the dimension unchanged, so the radius is the card_corner_radius
        // pixel value rounded, e.g. 9.4 becomes 9.
        cornerRadius = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_corner_radius), getResources().getDisplayMetrics()));
    }


    public RoundedImageViewAllForSearchLandscape(Context context, AttributeSet attrs) {
        super(context, attrs);
        appId = 3;
        paint = new Paint();
        cornerRadius = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_corner_radius), getResources().getDisplayMetrics()));
    }


    public RoundedImageViewAllForSearchLandscape(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        appId = 3;
        paint = new Paint();
        cornerRadius = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_corner_radius), getResources().getDisplayMetrics()));
    }


    /**
     * Method which draws this custom Bitmap object on the canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        // Rebuilds the bitmaps on every pass, rereading the image through MediaFiles each time.
        loadBitmaps();
        // The old frame is recycled by roundBitmap, and a null return from a failed allocation
        // simply skips the frame draw below.
        frameBitmap = roundBitmap(frameBitmap, cornerRadius);
        if (this.frameBitmap != null) {
            // Scaled into bounds, which matches the frame's own size, so no stretching occurs.
            canvas.drawBitmap(this.frameBitmap, null, bounds, paint);

        }
        imageBitmap = roundBitmap(imageBitmap, cornerRadius);
        if (this.imageBitmap != null) {
            canvas.drawBitmap(this.imageBitmap, 0, 0, paint);
        }
    }

    /**
     * Method which is used to handle the basic measurement of the View
     */

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width is kept, so the view is always as tall as it is wide.
        size = this.getMeasuredWidth();
        setMeasuredDimension(size, size);
    }

    /**
     * Loads the Bitmap variables with their corresponding image
     *
     */
    public final void loadBitmaps() {
        try {
            // A width of 0 before the first measure makes createBitmap throw, and the empty
            // catches then leave the fields unchanged.
            size = this.getMeasuredWidth();
            frameBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bounds = new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
            if (imageId != -1) {
                Bitmap imgBitmap = MediaFiles.loadBitmap(getContext(), appId, imageId);
                if (imgBitmap != null) {
                    // Unfiltered stretch to size × size, so the source aspect ratio is not kept.
                    imageBitmap = Bitmap.createScaledBitmap(imgBitmap, size, size, false);
                } else {
                    // A null result from MediaFiles falls back to an empty square of the view's
                    // size.
                    imgBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    imageBitmap = imgBitmap;
                }
            } else {
                // No image id: a blank square of the view's size is used.
                Bitmap image = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                imageBitmap = Bitmap.createScaledBitmap(image, size, size, false);
            }

        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        }
    }

    /**
     * Masks com with the path: the path is filled opaque first, then SRC_IN keeps bitmap pixels
     * only where the path was painted. The flags select the top-left and bottom-left corners, the
     * reverse side from the portrait class, which uses the top corners. com is recycled, so its
     * reference must be replaced with the returned copy; a null com or a failed allocation returns
     * null.
     */
    public final Bitmap roundBitmap(Bitmap com, int r) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(com.getWidth(), com.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawPath(buildRoundedPath(0, 0, com.getWidth(), com.getHeight(), r, r, true, false, false, true), paint);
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


    /**
     * Public setter for appID variable
     */
    public void setAppID(int id) {
        appId = id;
    }


    /**
     * Public setter for imageID variable
     */

    public void setImage(int id) {
        // Applied at once by loadBitmaps, then invalidate schedules onDraw, which loads again.
        imageId = id;
        loadBitmaps();
        invalidate();
    }

    /**
     * Build a rounded path
     *
     * @return rounded rect path
     */
    public static Path buildRoundedPath(float left, float top, float right, float bottom, float rx, float ry, boolean tl, boolean tr, boolean br, boolean bl) {
        float w, h, lw, th;

        w = right - left;
        h = bottom - top;

        Path p = new Path();
        // Negative radii become 0, and radii above half the side are cut to half, so lw and th
        // never go negative; w = 80 with rx = 50 gives rx = 40 and lw = 0.
        if (rx < 0) rx = 0;
        if (ry < 0) ry = 0;
        if (rx > w / 2) rx = w / 2;
        if (ry > h / 2) ry = h / 2;
        lw = w - 2 * rx;
        th = h - 2 * ry;
        //top right
        p.moveTo(right, top + ry);
        // A rounded corner is a quadratic curve whose control point is the corner itself; an
        // unrounded one is two straight segments meeting at the corner.
        if (tr) {
            p.rQuadTo(0, -ry, -rx, -ry);
        } else {
            p.rLineTo(0, -ry);
            p.rLineTo(-rx, 0);
        }
        p.rLineTo(-lw, 0);
        //top left
        if (tl) {
            p.rQuadTo(-rx, 0, -rx, ry);
        } else {
            p.rLineTo(-rx, 0);
            p.rLineTo(0, ry);
        }

        p.rLineTo(0, th);
        //bottom left
        if (bl) {
            p.rQuadTo(0, ry, rx, ry);
        } else {
            p.rLineTo(0, ry);
            p.rLineTo(rx, 0);
        }
        p.rLineTo(lw, 0);
        //bottom right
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
