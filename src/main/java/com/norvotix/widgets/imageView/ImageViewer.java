/*
 * Shows one picture, chosen by resource type and index, as a square inside a frame whose drawable
 * reflects a numeric state, and can zoom a copy of it to fill the activity. onMeasure and
 * onSizeChanged keep the view square and pass the side length to both child views through
 * updateImageLayout. The show methods all reach applyState, which loads and caches the bitmap,
 * picks the frame drawable and attaches click listeners according to mode and duration.
 * animateFullScreen adds the cached bitmap to the activity's content view and grows or shrinks it
 * with ImageTransitionAnimation, while the helpers in app.imageviewer.zoom reach the viewer's
 * fields through the static accessors at the end. fullScreenOpened is kept in the saved state, so
 * a restored viewer reopens the full-screen copy without animation.
 */
package com.norvotix.widgets.imageView;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.norvotix.R;
import com.norvotix.fragments.appGames.rootGames.objects.VocabularyEventBus;

import app.util.AppUtils;
import app.util.MediaFiles;
import app.util.MessageHandlerB;
import app.imageviewer.zoom.AnimationClickListener;
import app.imageviewer.zoom.LayoutUpdater;
import app.imageviewer.zoom.PlayRunnable;
import app.imageviewer.zoom.RemoveViewAnimationListener;
import app.imageviewer.zoom.ToggleClickListener;
import app.imageviewer.zoom.ViewerStateCallback;
import app.imageviewer.zoom.ZoomInAnimationListener;
import app.imageviewer.zoom.gesture.GestureImageView;

import com.github.penfeizhou.animation.apng.APNGDrawable;

import org.greenrobot.eventbus.EventBus;

/**
 * The view is a RelativeLayout with two stacked children: the picture below and the frame drawable
 * above it.
 */
public class ImageViewer extends RelativeLayout {

    /**
     * imageSize stays 0 until onSizeChanged runs. An imageIndex of -1 means no image is chosen,
     * and applyState and showImage leave the current picture alone when given -1. ringWidth is the
     * inset of the full-screen copy from the frame's edges on each side. screenWidth and
     * screenHeight stay 0 when the context is not an Activity.
     */
    public int backgroundColor, resourceType, screenWidth, screenHeight, orientation, imageSize, originX, originY, padding, ringWidth, imageIndex;
    /**
     * animateFullScreen sets maxDimension to the longer screen side on opening and to screenWidth
     * on closing; closing also sets both translations back to 0.
     */
    public float maxDimension, translateX, translateY;
    /**
     * animated is true exactly when the last applyState call got a duration above 0.
     */
    public boolean animated, fullScreenOpened;
    /**
     * mainImage holds the picture. frameImage lies over it, carries the state drawable and
     * receives the clicks. zoomImage is the copy placed in the activity's content view.
     */
    public ImageView mainImage, frameImage, zoomImage, overlayImage;
    public RelativeLayout fullScreenLayout, overlayLayout;
    public MessageHandlerB eventBus;
    public GestureImageView viewerHelper;

    /**
     * Filled by applyState from getBitmap and null when loading failed; showImage and the
     * full-screen copy both display it.
     */
    public Bitmap cachedBitmap;

    /**
     * Key under which onSaveInstanceState nests the superclass state, so onRestoreInstanceState
     * can unwrap it.
     */
    public final String savedInstanceKey = "saved_instance";

    /**
     * All three constructors set the same defaults before calling initViews, which needs padding
     * and backgroundColor to be set already.
     */
    public ImageViewer(Context context) {
        super(context, null);
        backgroundColor = getResources().getColor(R.color.image_viewer_background);
        resourceType = 2;
        orientation = 0;
        maxDimension = 0;
        translateX = 0;
        translateY = 0;
        animated = false;
        imageIndex = -1;
        ringWidth = getResources().getInteger(R.integer.image_ring);
        padding = AppUtils.dpToPx(4.0F);
        imageSize = 0;
        fullScreenOpened = false;
        initViews();
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        backgroundColor = getResources().getColor(R.color.image_viewer_background);
        resourceType = 2;
        orientation = 0;
        maxDimension = 0;
        translateX = 0;
        translateY = 0;
        animated = false;
        imageIndex = -1;
        ringWidth = getResources().getInteger(R.integer.image_ring);
        padding = AppUtils.dpToPx(4.0F);
        imageSize = 0;
        fullScreenOpened = false;
        initViews();
    }

    public ImageViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundColor = getResources().getColor(R.color.image_viewer_background);
        resourceType = 2;
        orientation = 0;
        maxDimension = 0;
        translateX = 0;
        translateY = 0;
        animated = false;
        imageIndex = -1;
        ringWidth = getResources().getInteger(R.integer.image_ring);
        padding = AppUtils.dpToPx(4.0F);
        imageSize = 0;
        fullScreenOpened = false;
        initViews();
    }

    /**
     * Returns the picture drawn over a solid backgroundColor fill, so transparent pixels show that
     * colour, or null if loading returns null or throws any Exception or OutOfMemoryError.
     */
    private Bitmap getBitmap() {
        try {

            Bitmap imageBitmap = MediaFiles.loadBitmap(getContext(), resourceType, imageIndex);
            Bitmap.Config conf = Bitmap.Config.ARGB_8888;

            if (imageBitmap != null) {
                // The fill bitmap has the picture's exact size, so it covers every pixel the
                // picture can leave transparent.
                Bitmap background = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(), conf);
                background.eraseColor(backgroundColor);

                Bitmap backgroundResult = background.copy(conf, true);

                // Scaling to the picture's own width and height keeps its size unchanged.
                Bitmap bmp = Bitmap.createScaledBitmap(imageBitmap, imageBitmap.getWidth(), imageBitmap.getHeight(), false);

                Bitmap result = bmp.copy(conf, true);
                Bitmap newBitmap = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(), result.getConfig());

                Paint paint = new Paint();
                paint.setAntiAlias(true);

                Canvas canvas = new Canvas(newBitmap);
                // The fill is drawn first and the picture second, so the picture ends up on top.
                canvas.drawBitmap(backgroundResult, new Matrix(), paint);
                canvas.drawBitmap(result, 0, 0, paint);

                return newBitmap;
            }
        } catch (OutOfMemoryError | Exception e) {

        }

        return null;
    }

    /**
     * Returns the platform status_bar_height dimension in pixels, or 0 when the app is configured
     * as full screen or the dimension is not found; ImageTransitionAnimation subtracts this value.
     */
    public int getActionBarHeight() {
        int height = 0;
        boolean fullScreenApp = getContext().getResources().getBoolean(R.bool.full_screen_app);
        if (!fullScreenApp) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return height;
    }

    public int getImageSize() {
        return imageSize;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Shrinks the view to a square on its smaller positive side, e.g. 600x400 becomes 400x400.
     * When the sides are equal or one is 0, the width is used, so 500x0 becomes 500x500 and 0x300
     * becomes 0x0.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getMeasuredHeight() > getMeasuredWidth() && getMeasuredWidth() > 0) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        } else if (getMeasuredWidth() > getMeasuredHeight() && getMeasuredHeight() > 0) {
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        } else {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }

    /**
     * fullScreenOpened has to be read before initEventBus, because initEventBus reopens the
     * full-screen copy when that flag is set. The nested superclass state is then passed on; any
     * state that is not a Bundle goes straight to the superclass.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            fullScreenOpened = bundle.getBoolean("fullScreenOpened");
            Log.d("ImageViewer", "onRestoreInstanceState " + imageIndex);
            initEventBus();
            super.onRestoreInstanceState(bundle.getParcelable(savedInstanceKey));
            return;
        }

        super.onRestoreInstanceState(state);
    }

    /**
     * The superclass state is nested under savedInstanceKey next to the viewer's own flags.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        Log.d("ImageViewer", "onSaveInstanceState " + imageIndex);
        bundle.putBoolean("fullScreenOpened", fullScreenOpened);
        bundle.putInt("backgroundColor", backgroundColor);
        bundle.putBoolean("animated", animated);
        bundle.putParcelable(savedInstanceKey, super.onSaveInstanceState());
        return bundle;
    }

    /**
     * imageSize becomes the smaller positive side, e.g. 480x320 gives 320, and falls back to h
     * when the sides are equal or the width is 0. The new size is pushed to the children right
     * away.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w > h && h > 0) {
            imageSize = h;
        } else if (w < h && w > 0) {
            imageSize = w;
        } else {
            imageSize = h;
        }

        updateImageLayout();
    }

    /**
     * Registers the callback only when mainImage currently shows an APNGDrawable, which showImage
     * sets only for a duration above 0; otherwise the listener is ignored.
     */
    public void setAnimationListener(Animatable2Compat.AnimationCallback listener) {
        Drawable dwrb = mainImage.getDrawable();

        if (dwrb instanceof APNGDrawable && listener != null) {
            ((APNGDrawable) dwrb).registerAnimationCallback(listener);
        }
    }

    /**
     * Runs from every constructor. originX is still 0 at that point, so the screen size is always
     * read. The children are created only once, and mainImage is added first so frameImage draws
     * over it. Padding leaves a band of backgroundColor between the picture and the frame.
     */
    public final void initViews() {
        if (originX <= 0) {
            readScreenSize();
        }

        if (frameImage == null || mainImage == null) {
            mainImage = new ImageView(getContext());
            frameImage = new ImageView(getContext());

            addView(mainImage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(frameImage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            mainImage.setBackgroundColor(backgroundColor);
            mainImage.setPadding(padding, padding, padding, padding);

            frameImage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.img_regular));
        }
    }

    /**
     * Sets both children to an imageSize square, so it must run after imageSize changes, as
     * onSizeChanged does. Padding is applied again so the band around the picture remains.
     */
    public final void updateImageLayout() {

        Log.d("ijvroienvroe", getMeasuredWidth() + " " + getMeasuredHeight() + " " + imageSize);

        if (mainImage != null) {
            LayoutParams params = (LayoutParams) mainImage.getLayoutParams();
            params.width = imageSize;
            params.height = imageSize;
            mainImage.setLayoutParams(params);
            mainImage.setPadding(padding, padding, padding, padding);
            mainImage.invalidate();
        }

        if (frameImage != null) {
            LayoutParams params = (LayoutParams) frameImage.getLayoutParams();
            params.width = imageSize;
            params.height = imageSize;
            frameImage.setLayoutParams(params);
            frameImage.invalidate();

            Log.d("ijvroienvroe", "imageSize: " + imageSize + " " + frameImage.getMeasuredWidth() + " " + frameImage.getMeasuredHeight());
        }
    }

    public boolean isFullScreenOpened() {
        return fullScreenOpened;
    }

    /**
     * Each call replaces the previous MessageHandlerB with a new one whose callback is a
     * LayoutUpdater for this viewer.
     */
    public final void initEventBus() {
        eventBus = new MessageHandlerB();
        eventBus.setCallback(new LayoutUpdater(this));

        // Reopens the full screen image without animation after the state was restored
        if (fullScreenOpened) {
            animateFullScreen(false);
        }
    }

    /**
     * Uses the default display's metrics; for any context that is not an Activity, both screen
     * fields keep their previous values.
     */
    public final void readScreenSize() {
        if (getContext() instanceof Activity) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            screenWidth = displaymetrics.widthPixels;
            screenHeight = displaymetrics.heightPixels;
        }
    }

    /**
     * Toggles the full-screen copy, and casts the context to Activity, so it needs one. The copy
     * is opened when no view tagged image_<index> is in the content view, or when animate is
     * false; otherwise the tagged copy is shrunk back.
     */
    public final void animateFullScreen(final boolean animate) {
        maxDimension = Math.max(screenWidth, screenHeight);
        orientation = getContext().getResources().getConfiguration().orientation;

        Activity activity = (Activity) getContext();
        Window window = activity.getWindow();

        if (window != null) {
            View v = window.getDecorView();
            ViewGroup viewGroup = v.findViewById(android.R.id.content);

            if (viewGroup.findViewWithTag("image_" + imageIndex) == null || !animate) {

                fullScreenOpened = true;

                // Posts a VocabularyEventBus(1, true) event on the default EventBus whenever a
                // copy is opened.
                EventBus.getDefault().post(new VocabularyEventBus(1, true));

                zoomImage = new ImageView(getContext());
                zoomImage.setVisibility(INVISIBLE);

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                viewGroup.addView(zoomImage, layoutParams);

                int[] offsets = AppUtils.getViewOffset((Activity) getContext(), frameImage);

                // The copy sits on the frame's offset, moved inward by ringWidth, and is
                // 2*ringWidth smaller. With imageSize 300 and ringWidth 10 it is 280 px square,
                // placed 10 px right and down from the frame.
                int x = offsets[0] + ringWidth;
                int y = offsets[1] + ringWidth;

                zoomImage.setX(x);
                zoomImage.setY(y);

                zoomImage.setTag("image_" + imageIndex);
                zoomImage.setImageBitmap(cachedBitmap);
                zoomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                zoomImage.getLayoutParams().width = imageSize - ringWidth * 2;
                zoomImage.getLayoutParams().height = imageSize - ringWidth * 2;

                zoomImage.invalidate();

                ImageTransitionAnimation animation = new ImageTransitionAnimation(getContext(), zoomImage, imageSize, x, y, 1);

                // A zero duration shows the final full-screen size at once, which the restore path
                // uses.
                if (animate) {
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(200);
                } else {
                    animation.setDuration(0);
                }

                zoomImage.startAnimation(animation);

                // A new overlayLayout is created on each opening; the closing branch removes it
                // from the content view.
                overlayLayout = new RelativeLayout(getContext());

                animation.setAnimationListener(new ZoomInAnimationListener(this, viewGroup));
            } else {

                // fullScreenLayout is set through setFullScreenLayout and can still be null here.
                if (fullScreenLayout != null) {
                    viewGroup.removeView(fullScreenLayout);
                }

                viewGroup.removeView(overlayLayout);

                // Position and zoom values go back to their resting state, so the next opening
                // starts fresh.
                translateX = 0;
                translateY = 0;
                originX = 0;
                originY = 0;
                maxDimension = screenWidth;

                fullScreenOpened = false;

                // Looks up the copy again by tag, because after a restore this viewer's zoomImage
                // field may not point to it.
                zoomImage = viewGroup.findViewWithTag("image_" + imageIndex);

                int[] offsets = AppUtils.getViewOffset((Activity) getContext(), frameImage);

                int x = offsets[0] + ringWidth;
                int y = offsets[1] + ringWidth;

                // The gesture view is hidden and removed first, so only the shrinking copy stays
                // on screen.
                if (viewerHelper != null) {
                    viewerHelper.setVisibility(INVISIBLE);
                    viewGroup.removeView(viewerHelper);
                }

                zoomImage.setVisibility(VISIBLE);
                // Mode 2 runs the opening path in reverse, ending on the frame's current offset.
                ImageTransitionAnimation animation = new ImageTransitionAnimation(getContext(), zoomImage, imageSize, x, y, 2);

                animation.setDuration(200);
                animation.setInterpolator(new LinearInterpolator());

                zoomImage.startAnimation(animation);
                animation.setAnimationListener(new RemoveViewAnimationListener(this, viewGroup));
            }
        }
    }

    /**
     * Toggles the animated copy: it opens when none is showing and shrinks back when one is.
     */
    public void showFullScreen() {
        animateFullScreen(true);
    }

    public void showWithResource(int resType, int mode, int imgIndex, long duration) {
        resourceType = resType;
        showImage(mode, imgIndex, duration);
    }

    /**
     * An animated call gets 500 ms, except for modes 201 and 301, which get 1 ms; an unanimated
     * call gets 0. For example, mode 201 animated yields 1 ms, which still counts as animated in
     * applyState and schedules the PlayRunnable almost at once.
     */
    public void showWithAnimation(int resType, int mode, int imgIndex, boolean animated) {
        resourceType = resType;
        long duration = 0L;

        if (mode != 201 && mode != 301) {
            if (animated) {
                duration = 500L;
            }
        } else if (animated) {
            duration = 1L;
        }

        showImage(mode, imgIndex, duration);
    }

    /**
     * Modes 202, 214 and 303 show frame state 2 and every other mode shows state 1. applyState
     * loads the bitmap first; with a positive duration mainImage then switches to an APNG read
     * from the image's file path, limited to three loops.
     */
    public final void showImage(int mode, int imgIndex, long duration) {

        initEventBus();

        int state = 2;

        if (mode != 202 && mode != 214 && mode != 303) {
            state = 1;
        }

        applyState(mode, state, imgIndex, duration);

        if (imgIndex != -1) {
            String path = MediaFiles.getImagePath(getContext(), resourceType, imgIndex);
            if (duration > 0) {
                com.github.penfeizhou.animation.FrameAnimationDrawable drawable = APNGDrawable.fromFile(path);
                drawable.setLoopLimit(3);
                mainImage.setImageDrawable(drawable);
            } else {
                mainImage.setImageBitmap(cachedBitmap);
            }
        }
    }

    /**
     * Unlike showImage, the caller chooses the state, and the event bus is not rebuilt.
     */
    public void showAnimated(int mode, int state, int imgIndex, boolean animated) {
        applyState(mode, state, imgIndex, animated ? 500 : 0);
    }

    public void setState(int mode, int state, int imgIndex, long duration) {
        applyState(mode, state, imgIndex, duration);
    }

    /**
     * Frame states 1 to 4 each pick a drawable, and any other value keeps the current frame. Click
     * handling depends on mode and duration.
     */
    public final void applyState(int mode, int state, int imgIndex, long duration) {
        animated = duration > 0;

        if (imgIndex != -1) {
            imageIndex = imgIndex;
            cachedBitmap = getBitmap();
            mainImage.setImageBitmap(cachedBitmap);
        }

        switch (state) {
            case 1: {
                frameImage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.img_regular));
                break;
            }
            case 2: {
                frameImage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.img_orange));
                break;
            }
            case 3: {
                frameImage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.img_right));
                break;
            }
            case 4: {
                frameImage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.img_wrong));
                break;
            }
        }

        // Result states 3 and 4 fade the new frame in from transparent over 500 ms.
        if (state == 3 || state == 4) {
            Animation fadeIn = new AlphaAnimation(0f, 1f);

            fadeIn.scaleCurrentDuration(500);
            fadeIn.setDuration(500);

            frameImage.startAnimation(fadeIn);
        }

        // With a duration, every mode except 202, 214 and 303 gets an AnimationClickListener and a
        // PlayRunnable scheduled after that duration.
        if (animated) {
            switch (mode) {
                case 202:
                case 214:
                case 303: {
                    break;
                }
                default: {
                    frameImage.setOnClickListener(new AnimationClickListener(this));
                    if (duration > 0) {
                        runDelayed(duration);
                    }
                }
            }
        } else {
            // Without a duration only modes 201 and 301 get a listener. Unless resourceType is 3,
            // a show_full button is also added at the top left with 80 px right and bottom
            // padding; each such call adds a new button layout, and none is removed here.
            switch (mode) {
                case 201:
                case 301: {
                    frameImage.setOnClickListener(new ViewerStateCallback(this));

                    if (resourceType != 3) {
                        RelativeLayout buttonLayout = new RelativeLayout(getContext());
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        buttonLayout.setPadding(padding, padding, 80, 80);
                        addView(buttonLayout, layoutParams);

                        ImageView imageView = new ImageView(getContext());

                        imageView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.show_full));
                        buttonLayout.addView(imageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        buttonLayout.setOnClickListener(new ToggleClickListener(this));
                    }
                    break;
                }
            }
        }
    }

    /**
     * The no-argument Handler uses the calling thread's Looper, so this must run on a thread that
     * has one, such as the UI thread.
     */
    public void runDelayed(long delay) {
        Handler handler = new Handler();
        handler.postDelayed(new PlayRunnable(this), delay);
    }

    /**
     * Resizes and moves the zoom copy once per frame, using the outer viewer's screen size. Mode 1
     * grows the copy from the frame to a screen-filling square; any other mode runs the same path
     * back. endSize is the screen height minus the bar height, and startY is reduced by that bar
     * height as well.
     */
    public class ImageTransitionAnimation extends Animation {
        public ImageView target;
        public float startX, startY, startSize, endSize, actionBarHeight;
        public int orientation, mode;

        public ImageTransitionAnimation(Context context, ImageView target, int imgSize, int x, int y, int mode) {
            this.target = target;
            this.startSize = imgSize;
            this.mode = mode;
            startX = x;
            startY = y;
            orientation = context.getResources().getConfiguration().orientation;
            actionBarHeight = getActionBarHeight();

            endSize = screenHeight - actionBarHeight;
            startY = startY - actionBarHeight;

            if (target.getVisibility() == INVISIBLE) {
                target.setVisibility(VISIBLE);
            }
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            float targetSize, targetX, targetY, delta;

            if (mode == 1) {
                // In landscape the square grows to the screen width, x goes to 0, and y goes to
                // minus half of the width's excess over endSize, which centres the square
                // vertically.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    targetSize = startSize + (screenWidth - startSize) * interpolatedTime;
                    targetX = startX * (1 - interpolatedTime);
                    delta = (screenWidth - endSize) / 2f;
                    targetY = startY - (delta + startY) * interpolatedTime;
                } else {
                    targetSize = startSize + (endSize - startSize) * interpolatedTime;
                    delta = (endSize - screenWidth) / 2f;
                    targetX = startX - (delta + startX) * interpolatedTime;
                    targetY = startY * (1 - interpolatedTime);
                }
            } else {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    targetSize = screenWidth - (screenWidth - startSize) * interpolatedTime;
                    targetX = startX * interpolatedTime;
                    delta = (screenWidth - endSize) / 2f + startY;
                    targetY = startY - delta + delta * interpolatedTime;
                } else {
                    targetSize = endSize - (endSize - startSize) * interpolatedTime;
                    delta = (endSize - screenWidth) / 2f + startX;
                    targetX = startX - delta + delta * interpolatedTime;
                    targetY = startY * interpolatedTime;
                }
            }

            // The cast requires the copy's parent to give it FrameLayout params; the width and
            // height are written straight into the same object.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) target.getLayoutParams();
            target.getLayoutParams().width = (int) targetSize;
            target.getLayoutParams().height = (int) targetSize;

            target.setLayoutParams(params);
            target.setX(targetX);
            target.setY(targetY);

            Log.d("dfsdfsdsfsh", targetSize + " " + targetX + " " + targetY + " " + interpolatedTime);
        }
    }

    /**
     * Subclasses put their action in onDebouncedClick. lastClickTime is updated on every click, so
     * clicks at 1000, 1150 and 1300 ms fire twice. The first click cannot fire unless the device
     * booted less than 200 ms earlier, since elapsed realtime is counted from boot.
     */
    public abstract class DebouncedClickListener implements View.OnClickListener {

        public long debounceInterval = 200;
        public long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            // Fires only when a second click follows within the interval
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceInterval) {
                onDebouncedClick();
            }
            lastClickTime = SystemClock.elapsedRealtime();
        }

        public abstract void onDebouncedClick();
    }

    // Access for the zoom listeners and runnables of app.imageviewer.zoom.
    public static void animateFullScreen(ImageViewer v, boolean animate) { v.animateFullScreen(animate); }
    /**
     * The getters return the live fields and the setters write them directly. animateFullScreen
     * overwrites origin, translation and maxDimension when a copy closes, so values set earlier do
     * not survive that.
     */
    public static int getBackgroundColor(ImageViewer v) { return v.backgroundColor; }
    public static MessageHandlerB getEventBus(ImageViewer v) { return v.eventBus; }
    public static RelativeLayout getFullScreenLayout(ImageViewer v) { return v.fullScreenLayout; }
    /**
     * The layout stored here is removed from the content view when the full-screen copy closes.
     */
    public static void setFullScreenLayout(ImageViewer v, RelativeLayout layout) { v.fullScreenLayout = layout; }
    public static RelativeLayout getOverlayLayout(ImageViewer v) { return v.overlayLayout; }
    public static int getImageIndex(ImageViewer v) { return v.imageIndex; }
    public static ImageView getMainImage(ImageViewer v) { return v.mainImage; }
    public static ImageView getZoomImage(ImageViewer v) { return v.zoomImage; }
    public static ImageView getOverlayImage(ImageViewer v) { return v.overlayImage; }
    public static void setOverlayImage(ImageViewer v, ImageView image) { v.overlayImage = image; }
    public static float getMaxDimension(ImageViewer v) { return v.maxDimension; }
    public static void setMaxDimension(ImageViewer v, float dimension) { v.maxDimension = dimension; }
    public static int getOrientation(ImageViewer v) { return v.orientation; }
    /**
     * originX only matters to initViews, which runs during construction, so a value set later does
     * not change the screen-size read.
     */
    public static int getOriginX(ImageViewer v) { return v.originX; }
    public static void setOriginX(ImageViewer v, int x) { v.originX = x; }
    public static int getOriginY(ImageViewer v) { return v.originY; }
    public static void setOriginY(ImageViewer v, int y) { v.originY = y; }
    public static int getPadding(ImageViewer v) { return v.padding; }
    public static int getScreenWidth(ImageViewer v) { return v.screenWidth; }
    public static int getScreenHeight(ImageViewer v) { return v.screenHeight; }
    public static float getTranslateX(ImageViewer v) { return v.translateX; }
    public static void setTranslateX(ImageViewer v, float x) { v.translateX = x; }
    public static float getTranslateY(ImageViewer v) { return v.translateY; }
    public static void setTranslateY(ImageViewer v, float y) { v.translateY = y; }
    public static GestureImageView getViewerHelper(ImageViewer v) { return v.viewerHelper; }
    /**
     * The stored gesture view is hidden and removed from the content view when the copy closes.
     */
    public static void setViewerHelper(ImageViewer v, GestureImageView helper) { v.viewerHelper = helper; }
}
