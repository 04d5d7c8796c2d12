/*
 * Draws a square image card with rounded top corners and a colored border on its top and sides,
 * whose color follows borderState. onMeasure fixes imageSize from the smaller positive side.
 * onDraw then builds the image at imageSize minus twice ringWidth, clips it with roundCorners, and
 * grows it back to imageSize with addBorder. For certain shapeMode and borderState pairs, onDraw
 * also places a fading, colored rounded overlay into the parent RelativeLayout; setImage removes
 * it.
 */
package com.norvotix.widgets.imageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.content.ContextCompat;

import com.norvotix.R;

public class RoundedImageViewTop extends AppCompatImageView {

    /**
     * imageSize is the square side chosen in onMeasure; measuredWidth and measuredHeight hold the
     * sizes measured before squaring.
     */
    public int  imageSize, measuredWidth, measuredHeight;
    public Paint paint;
    /**
     * borderState selects colors in onDraw and showAnimatedBitmap; shapeMode decides blank-fill
     * and overlay behavior; ringWidth is the border thickness, and marginRadius is the corner
     * radius.
     */
    public int borderColor, ringWidth, backgroundColor, borderState, shapeMode, marginRadius;
    /**
     * Drawable resource id decoded by onDraw; -1 means no image.
     */
    public int imageResId = -1;
    /**
     * Overlay added to the parent by showAnimatedBitmap, kept so setImage can remove it and later
     * draws can reuse it.
     */
    public ImageView animatedView;

    public RoundedImageViewTop(Context context) {
        super(context);
        paint = new Paint();
        // The constructors set identical defaults: ring and radius from integer resources,
        // borderState 1, and shapeMode 202.
        ringWidth = getResources().getInteger(R.integer.image_ring);
        marginRadius = getResources().getInteger(R.integer.image_margin_radius);
        borderColor = ContextCompat.getColor(getContext(), R.color.words_circle_background_color);
        backgroundColor = ContextCompat.getColor(getContext(), R.color.white);
        borderState = 1;
        shapeMode = 202;
    }

    public RoundedImageViewTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        ringWidth = getResources().getInteger(R.integer.image_ring);
        marginRadius = getResources().getInteger(R.integer.image_margin_radius);
        borderColor = ContextCompat.getColor(getContext(), R.color.words_circle_background_color);
        backgroundColor = ContextCompat.getColor(getContext(), R.color.white);
        borderState = 1;
        shapeMode = 202;
    }

    public RoundedImageViewTop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        ringWidth = getResources().getInteger(R.integer.image_ring);
        marginRadius = getResources().getInteger(R.integer.image_margin_radius);
        borderColor = ContextCompat.getColor(getContext(), R.color.words_circle_background_color);
        backgroundColor = ContextCompat.getColor(getContext(), R.color.white);
        borderState = 1;
        shapeMode = 202;
    }

    public int getImageSize() {
        return imageSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap imageBitmap;
        //First draw and fill image on bitmap to get width of image
        int currentMeasure = imageSize - (ringWidth*2);
        if (this.imageResId != -1) {
            Bitmap cupBitmap = BitmapFactory.decodeResource(getResources(), this.imageResId);
            if (cupBitmap != null) {
                // Decodes the resource on every draw and stretches it, unfiltered, to a square.
                imageBitmap = Bitmap.createScaledBitmap(cupBitmap, currentMeasure, currentMeasure, false);
            } else {
                imageBitmap = Bitmap.createBitmap(currentMeasure, currentMeasure, Bitmap.Config.ARGB_8888);
            }
        } else {
            Bitmap image = Bitmap.createBitmap(currentMeasure, currentMeasure, Bitmap.Config.ARGB_8888);
            // Only shapeMode 202 tints the blank square, and only for states 1, 2 and 4; other
            // cases leave it blank.
            if (shapeMode == 202) {
                switch (borderState) {
                    case 1:
                        image.eraseColor(backgroundColor);
                        break;
                    case 2:
                        image.eraseColor(ContextCompat.getColor(getContext(), R.color.white));
                        break;
                    case 4:
                        image.eraseColor(ContextCompat.getColor(getContext(), R.color.wrong_background_color));
                        break;
                }
            }
            imageBitmap = Bitmap.createScaledBitmap(image, currentMeasure, currentMeasure, false);
        }

        //Set correct border colors
        switch (borderState) {
            case 1:
                borderColor = ContextCompat.getColor(getContext(), R.color.normal_color);
                break;
            case 2:
                borderColor = ContextCompat.getColor(getContext(), R.color.selected_border_color);
                break;
            case 3:
                borderColor = ContextCompat.getColor(getContext(), R.color.correct_border_color);
                break;
            case 4:
                borderColor = ContextCompat.getColor(getContext(), R.color.wrong_border_color);
                break;
        }


        //Round the corners of the image bitmap
        imageBitmap = roundCorners(imageBitmap, marginRadius);


        // The overlay is shown for shapeMode 214, for 303 in states 3 or 4, and for imageless 201
        // or 301; each matching draw restarts its fade.
        if (shapeMode == 214) {
            //Draw animated bitmap
            showAnimatedBitmap(imageBitmap, marginRadius, ringWidth);
        } else if (shapeMode == 303 && (borderState == 3 || borderState == 4)) {
            showAnimatedBitmap(imageBitmap, marginRadius, ringWidth);
        } else if (this.imageResId == -1 && (shapeMode == 201 || shapeMode == 301)) {
            showAnimatedBitmap(imageBitmap, marginRadius, ringWidth);
        }

        //add borders to created image
        Bitmap bmp = addBorder(imageBitmap, marginRadius, borderColor);

        paint.setAntiAlias(true);
        // The bitmap grows back to imageSize by addBorder and fills the squared view.
        canvas.drawBitmap(bmp, 0, 0, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = this.getMeasuredWidth();
        int h = this.getMeasuredHeight();
        // Takes the smaller side when it is positive and otherwise the other side; e.g. 300 × 0
        // gives 300.
        if (w < h) {
            //Height is bigger, choose width
            if (w > 0) {
                imageSize = w;
            } else {
                imageSize = h;
            }
        } else {
            //Width is bigger or they are equal, choose height
            if (h > 0) {
                imageSize = h;
            } else {
                imageSize = w;
            }
        }
        // With both sides 0, imageSize stays 0.
        if (imageSize == 0) {
            if (w > h) {
                imageSize = w;
            } else {
                imageSize = h;
            }
        }
        measuredWidth = w;
        measuredHeight = h;
        setMeasuredDimension(imageSize, imageSize);
    }

    public void setImage(int id) {
        imageResId = id;
        // The overlay lives in the parent, so it is removed there, and the next draw recreates it
        // if needed; the parent must be a RelativeLayout for this cast.
        if (animatedView != null && this.getParent() != null) {
            ((RelativeLayout) this.getParent()).removeView(animatedView);
            animatedView = null;
        }
        invalidate();
    }

    /**
     * Walks from the right edge ry below the top, rounding the top-right and top-left corners.
     * With symetric true, the bottom corners are squared by straight lines across the full width
     * w; otherwise all four corners are curved. Radii are clamped to half the side, so lw and th
     * stay non-negative.
     */
    public Path buildRoundedPath(float left, float top, float right, float bottom, float rx, float ry, boolean symetric) {
        float w, h, lw, th;

        w = right - left;
        h = bottom - top;

        Path p = new Path();
        if (rx < 0) rx = 0;
        if (ry < 0) ry = 0;
        if (rx > w / 2) rx = w / 2;
        if (ry > h / 2) ry = h / 2;
        lw = w - 2 * rx;
        th = h - 2 * ry;

        //top right
        p.moveTo(right, top + ry);
        p.rQuadTo(0, -ry, -rx, -ry);
        //top left
        p.rLineTo(-lw, 0);
        p.rQuadTo(-rx, 0, -rx, ry);
        //bottom left
        p.rLineTo(0, th);
        if (symetric) {
            p.rLineTo(0, ry);
            p.rLineTo(w, 0);
            p.rLineTo(0, -ry);

        } else {
            p.rQuadTo(0, ry, rx, ry);
            p.rLineTo(lw, 0);
            p.rQuadTo(rx, 0, rx, -ry);
        }
        p.rLineTo(0, -th);

        p.close();
        return p;
    }

    public Bitmap roundCorners(Bitmap com, int r) {
        Bitmap bitmap = Bitmap.createBitmap(com.getWidth(), com.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The path's bottom lies ringWidth below the bitmap, so its bottom edge and corners fall
        // outside and only the top corners clip. Half-ring insets pull the top and sides in. The
        // input is recycled.
        canvas.drawPath(buildRoundedPath(ringWidth / 2, ringWidth / 2, com.getWidth() - (ringWidth / 2), com.getHeight() + ringWidth, r, r, true), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(com, 0, 0, paint);
        com.recycle();
        return bitmap;
    }

    public Bitmap addBorder(Bitmap bitmap, int r, int color) {
        int width = ringWidth * 2;

        // The output is ringWidth larger on every side, and the image is drawn at offset
        // ringWidth.
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth() + (ringWidth * 2), bitmap.getHeight() + (ringWidth * 2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centered on the path, so the 2 × ringWidth width covers the ring from the
        // output edge inward. The path bottom lies ringWidth below the output, placing the bottom
        // stroke off-canvas and leaving borders on the top and sides only.
        paint.setStrokeWidth(width);
        paint.setAntiAlias(true);
        canvas.drawPath(buildRoundedPath(ringWidth, ringWidth, outputBitmap.getWidth() - ringWidth, outputBitmap.getHeight() + ringWidth, r, r, true), paint);
        canvas.drawBitmap(bitmap, ringWidth, ringWidth, null);
        // The input is recycled, so onDraw continues with the returned bitmap.
        bitmap.recycle();
        return outputBitmap;
    }

    /**
     * Uses bitmap only for its size: the overlay is a rounded rectangle colored white, correct or
     * wrong according to borderState. Other states keep the paint's default color. The overlay
     * view is added once to the parent RelativeLayout, centered there, and faded in from
     * transparent to opaque.
     */
    public Bitmap showAnimatedBitmap(Bitmap bitmap, int r, int color) {
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Rect rect = new Rect(0, 0, outputBitmap.getWidth(), outputBitmap.getHeight());
        final RectF rectF = new RectF(rect);

        if (borderState == 1) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        } else if (borderState == 3) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.correct_background_transparent_color));
        } else if (borderState == 4) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.wrong_background_transparent_color));
        }
        canvas.drawRoundRect(rectF, r, r, paint);
        canvas.drawBitmap(outputBitmap, 0, 0, paint);

        if (animatedView == null) {
            animatedView = new ImageView(this.getContext());
            ((RelativeLayout) this.getParent()).addView(animatedView);
            ((RelativeLayout) this.getParent()).invalidate();
        }
        animatedView.setImageBitmap(outputBitmap);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        animatedView.setLayoutParams(params);

        AlphaAnimation animation = new AlphaAnimation(0, 1f);
        animation.scaleCurrentDuration(500);
        // setDuration runs after the scale, so the fade lasts 500 ms.
        animation.setDuration(500);
        animatedView.startAnimation(animation);

        return outputBitmap;
    }
}
