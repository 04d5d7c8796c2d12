/*
 * Puts a draggable round button over the current activity and starts reporting when it is tapped.
 * show posts FloatingButtonShowTask to the main thread, which calls attachToActivity. That method
 * builds a full-window container and the button, reads screen metrics, and either places the
 * button at the configured edge or rescales its remembered margins. FloatingButtonView turns
 * touches into drags, taps and snaps, and FloatingButtonAnimator eases the margins toward a snap
 * target. Position lives in marginLeft and marginTop and reaches the view through the shared
 * buttonLayoutParams.
 */
package app.invocation.floating;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugState;
import com.instabug.library.R;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.invocation.util.InstabugFloatingButtonEdge;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.threading.PoolProvider;

import app.invocation.InvocationCallback;

/**
 * Base implementation of {@link Invoker}. It works as Facebook like floating button which user can drag around the
 * screen and attach to the edges.
 * <p>
 * On click, this implementation removes the button, then calls {@link InvocationCallback#invoke()}
 *
 */


public class FloatingButtonInvoker implements Invoker<Void>, View.OnClickListener {
    /**
     * Button diameter in pixels, set to 56 dp in attachToActivity; at density 2.0 it is 112.
     */
    public int buttonSize;
    public FloatingButtonView floatingButtonView;
    /**
     * Full-window FrameLayout added to the decor view; detaching it hides the button. Each attach
     * makes a new one.
     */
    public FloatingButtonContainer container;
    /**
     * Same object as the view's applied layout params, kept in step by the setLayoutParams
     * override. Null makes the next attach place the button fresh at the configured edge; non-null
     * makes it rescale the old margins instead.
     */
    public FrameLayout.LayoutParams buttonLayoutParams;
    /**
     * With LEFT gravity this is the button's left edge. With RIGHT gravity setPosition turns it
     * into rightMargin = screenWidth - marginLeft, so it marks the right edge. Example: width 1080
     * and value 1090 give rightMargin -10, a 10 px overhang.
     */
    public int marginLeft;
    public int marginTop = 0;
    /**
     * Display size from the activity's metrics at the last attach; used for complementary margins,
     * snap targets and rescaling.
     */
    public int screenWidth;
    public int screenHeight = 0;
    /**
     * Full display width, filled only on API 17 and above and otherwise left at 0. In landscape, a
     * value wider than screenWidth adds 48 dp to rightMargin.
     */
    public int realScreenWidth = 0;
    public int orientation = 0;
    public float density;
    /**
     * Receives invoke() when the button is tapped.
     */
    public InvocationCallback callback;

    public FloatingButtonInvoker(InvocationCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds the rect from the view's last raw touch coordinates plus its width and height, not
     * from its layout margins. With no view, or a raw coordinate of exactly 0, it returns an empty
     * Rect whose contains() is false. Example: last touch (300, 500) and a 112 px size give
     * Rect(300, 500, 412, 612).
     */
    public Rect getBounds() {
        if (floatingButtonView != null && floatingButtonView.lastRawX != 0 && floatingButtonView.lastRawY != 0) {
            return new Rect((int) floatingButtonView.lastRawX,
                    (int) floatingButtonView.lastRawY,
                    (int) (floatingButtonView.lastRawX + floatingButtonView.getWidth()),
                    (int) (floatingButtonView.lastRawY + floatingButtonView.getHeight()));
        } else {
            return new Rect();
        }
    }

    /**
     * Static bridges that let FloatingButtonShowTask and FloatingButtonRemoveTask reach the
     * instance methods.
     */
    public static void showOnActivity(FloatingButtonInvoker floatingButtonInvoker, Activity activity) {
        floatingButtonInvoker.attachToActivity(activity);
    }

    public static void removeFromParentAsync(FloatingButtonInvoker floatingButtonInvoker) {
        floatingButtonInvoker.removeFromParent();
    }

    /**
     * A method to remove the floating button, will be implemented by all {@link Invoker}
     * implementations if needed, otherwise it can be left empty.
     */
    @Override
    public void hide() {
        removeFromParent();
    }

    /**
     * In the ENABLED state the button is detached and shown again with buttonLayoutParams cleared,
     * so attachToActivity places it fresh at the configured edge instead of rescaling the old
     * spot. In any other state only a removal is posted to the main thread. The re-show is itself
     * posted, so it completes after this call returns.
     */
    public void dismiss() {
        if (Instabug.getState() == InstabugState.ENABLED) {
            hide();
            buttonLayoutParams = null;
            show();
        } else {
            PoolProvider.postMainThreadTask(new FloatingButtonRemoveTask(this));
        }

    }

    /**
     * Does nothing if the button was never attached, is already detached, or its parent is not a
     * ViewGroup, so it can be called repeatedly.
     */
    public final void removeFromParent() {
        if (container != null && container.getParent() != null && container.getParent() instanceof ViewGroup)
            ((ViewGroup) container.getParent()).removeView(container);
    }

    /**
     * A method to initiate the floating button, will be implemented by all {@link Invoker}
     * implementations according to the invocation params set by InvocationManager.getCurrentInvocationSettings
     */
    @Override
    public void show() {
        // Attaching happens later on the main thread; with no current activity nothing is posted.
        Activity currentActivity = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
        if (currentActivity != null)
            PoolProvider.postMainThreadTask(new FloatingButtonShowTask(this, currentActivity));
    }

    @Override
    public void onClick(View view) {
        removeFromParent();
        callback.invoke();
        InvocationManager.getInstance().setLastUsedInvoker(this);
    }

    public static class FloatingButtonParams {
        public InstabugFloatingButtonEdge edge = InstabugFloatingButtonEdge.RIGHT;
        public int animationDuration = 250;
    }

    /**
     * Inner view, so it reads and writes the outer invoker's margins and screen fields directly.
     */
    public class FloatingButtonView extends ImageButton {
        /**
         * Gates both the gesture detector and the auto-snap in dragBy.
         */
        public boolean touchEnabled = true;
        /**
         * True from ACTION_DOWN until ACTION_UP; MOVE events drag only while it is set.
         */
        public boolean dragging = false;
        public GestureDetector gestureDetector;
        public FloatingButtonAnimator animator;
        /**
         * Raw screen coordinates of the previous handled event; they are the origin of each drag
         * delta and feed getBounds.
         */
        public float lastRawX;
        public float lastRawY;
        public long downTime;

        public FloatingButtonView(Context context) {
            super(context);
            gestureDetector = new GestureDetector(context, new FloatingButtonFlingListener());
            animator = new FloatingButtonAnimator();
            setId(R.id.instabug_floating_button);
        }

        public static void snapToEdgeOf(FloatingButtonView floatingButtonView) {
            floatingButtonView.snapToEdge();
        }

        /**
         * Events go to the gesture detector first. When it reports them handled, the button snaps
         * and both the switch and the lastRaw update are skipped. Otherwise DOWN cancels any snap
         * animation and starts a drag, MOVE drags by the delta from the previous event, and UP
         * counts as a tap if it comes under 200 ms after DOWN, then snaps. Example: DOWN at (500,
         * 800) then MOVE at (520, 790) calls dragBy(20, -10).
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean flinged = (touchEnabled && gestureDetector != null) ? gestureDetector.onTouchEvent(event) : false;

            if (flinged) {
                snapToEdge();
            } else {
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        if (animator != null) {
                            FloatingButtonAnimator.cancelAnimation(animator);
                        }
                        dragging = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (dragging) {
                            float dx = rawX - lastRawX;
                            float dy = rawY - lastRawY;
                            dragBy(dx, dy);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (System.currentTimeMillis() - downTime < 200) {
                            performClick();
                        }
                        dragging = false;
                        snapToEdge();
                        break;
                }

                lastRawX = rawX;
                lastRawY = rawY;
            }

            return true;
        }

        @Override
        public void setLayoutParams(ViewGroup.LayoutParams params) {
            setButtonLayoutParams(FloatingButtonInvoker.this, (FrameLayout.LayoutParams) params);
            super.setLayoutParams(params);
        }

        /**
         * Compares the current floating button params' .a with LEFT. In that branch x is -10 or
         * screenWidth - buttonSize + 10; otherwise it is buttonSize - 10 or screenWidth + 10,
         * chosen by which half marginLeft lies in. y stays put unless the button extends below the
         * screen, in which case it becomes screenHeight - 2 × buttonSize. Example: 1080×1920
         * screen, size 112, non-LEFT, marginLeft 800 and marginTop 1850 give (1090, 1696).
         */
        public final void snapToEdge() {
            float dx;
            float dy;
            if (InvocationManager.getInstance().getCurrentInvocationSettings().getFloatingButtonParams().a == InstabugFloatingButtonEdge.LEFT) {
                dx = marginLeft < getScreenWidth(FloatingButtonInvoker.this) / 2f ? -10 : getScreenWidth(FloatingButtonInvoker.this) - getButtonSize(FloatingButtonInvoker.this) + 10;
                dy = marginTop > getScreenHeight(FloatingButtonInvoker.this) - getButtonSize(FloatingButtonInvoker.this) ? getScreenHeight(FloatingButtonInvoker.this) - getButtonSize(FloatingButtonInvoker.this) * 2 : marginTop;
                if (animator != null) {
                    FloatingButtonAnimator.animateTo(animator, dx, dy);
                }
            } else {
                dx = marginLeft < getScreenWidth(FloatingButtonInvoker.this) / 2f ? getButtonSize(FloatingButtonInvoker.this) - 10 : getScreenWidth(FloatingButtonInvoker.this) + 10;
                dy = marginTop > getScreenHeight(FloatingButtonInvoker.this) - getButtonSize(FloatingButtonInvoker.this) ? getScreenHeight(FloatingButtonInvoker.this) - getButtonSize(FloatingButtonInvoker.this) * 2 : marginTop;
                if (animator != null) {
                    FloatingButtonAnimator.animateTo(animator, dx, dy);
                }
            }
        }

        /**
         * Lets the nested animator reach the outer invoker's fields.
         */
        final FloatingButtonInvoker outerInvoker() {
            return FloatingButtonInvoker.this;
        }

        /**
         * Stores the margins and writes complementary ones, so leftMargin + rightMargin equals
         * screenWidth and topMargin + bottomMargin equals screenHeight. Under TOP gravity, only
         * topMargin and the margin on the gravity side actually move the button. Without layout
         * params only the fields change.
         */
        public void setPosition(int x, int y) {
            marginLeft = x;
            marginTop = y;

            if (getButtonLayoutParams(FloatingButtonInvoker.this) != null) {

                getButtonLayoutParams(FloatingButtonInvoker.this).leftMargin = marginLeft;
                getButtonLayoutParams(FloatingButtonInvoker.this).rightMargin = getScreenWidth(FloatingButtonInvoker.this) - marginLeft;

                // In landscape, a real width above screenWidth puts 48 dp more on rightMargin,
                // which shifts a RIGHT-gravity button left. Example: density 2.0, screenWidth
                // 1920, real width 2040 and marginLeft 1000 give 920 + 96 = 1016.
                if ((orientation == Configuration.ORIENTATION_LANDSCAPE) && (realScreenWidth > getScreenWidth(FloatingButtonInvoker.this))) {
                    getButtonLayoutParams(FloatingButtonInvoker.this).rightMargin += 48 * density;
                }

                getButtonLayoutParams(FloatingButtonInvoker.this).topMargin = marginTop;
                getButtonLayoutParams(FloatingButtonInvoker.this).bottomMargin = getScreenHeight(FloatingButtonInvoker.this) - marginTop;
                setLayoutParams(getButtonLayoutParams(FloatingButtonInvoker.this));
            }
        }

        /**
         * Applies the delta only when the new top margin stays above 50 px, so the button can't
         * enter the top 50 px; x is held too when that check fails.
         */
        public void dragBy(float dx, float dy) {
            if (marginTop + dy > 50) {
                setPosition((int) (marginLeft + dx), (int) (marginTop + dy));
            }

            // The auto-snap needs touchEnabled, no active drag, a rightMargin within 50 px of
            // zero, and a topMargin within 250 px of half the display height. On a 1920 px display
            // the top margin must be 711 to 1209.
            if (getButtonLayoutParams(FloatingButtonInvoker.this) != null) {
                if (touchEnabled && !dragging && Math.abs(getButtonLayoutParams(FloatingButtonInvoker.this).rightMargin) < 50 && Math.abs(getButtonLayoutParams(FloatingButtonInvoker.this).topMargin - getContext().getResources().getDisplayMetrics().heightPixels / 2) < 250) {
                    snapToEdge();
                }
            }
        }

        /**
         * Eases the margins toward a target by reposting itself until 400 ms have passed or the
         * view loses its parent.
         */
        private class FloatingButtonAnimator implements Runnable {
            /**
             * Bound to the main looper, so steps run on the UI thread whichever thread starts the
             * animation.
             */
            public Handler handler;
            /**
             * startX and startY hold the target position, not the starting one.
             */
            public float startX;
            public float startY;
            /**
             * Reset by each startAnimation, which restarts the 400 ms window.
             */
            public long startTime;

            public FloatingButtonAnimator() {
                handler = new Handler(Looper.getMainLooper());
            }

            public static void cancelAnimation(FloatingButtonAnimator floatingButtonAnimator) {
                floatingButtonAnimator.stopAnimation();
            }

            public static void animateTo(FloatingButtonAnimator floatingButtonAnimator, float x, float y) {
                floatingButtonAnimator.startAnimation(x, y);
            }

            @Override
            public void run() {
                if (getParent() != null) {
                    // Each step covers fraction t of the distance still left from the current
                    // margins, so motion slows near the end and t = 1 lands exactly on the target.
                    // Example: marginLeft 800, target 1090 and 100 ms elapsed give t 0.25 and a
                    // new margin of 872.
                    float t = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
                    float dx = startX - outerInvoker().marginLeft;
                    float dy = startY - outerInvoker().marginTop;

                    setPosition((int) (outerInvoker().marginLeft + dx * t), (int) (outerInvoker().marginTop + dy * t));

                    if (t < 1) {
                        handler.post(this);
                    }
                }
            }

            public final void startAnimation(float x, float y) {
                startX = x;
                startY = y;
                startTime = System.currentTimeMillis();
                handler.post(this);
            }

            public final void stopAnimation() {
                // Drops pending steps, so a new touch halts a running snap.
                handler.removeCallbacks(this);
            }
        }
    }

    public static class FloatingButtonContainer extends FrameLayout {
        public FloatingButtonContainer(Context context) {
            super(context);
        }
    }

    /**
     * Reports a fling only when the gesture moves under 90 px sideways and more than 90 px down;
     * velocity is ignored. Example: (400, 600) to (430, 720) qualifies, while any upward swipe
     * does not.
     */
    static class FloatingButtonFlingListener extends GestureDetector.SimpleOnGestureListener {

        public FloatingButtonFlingListener() {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if ((Math.abs(e2.getX() - e1.getX()) < 90) && ((e2.getY() - e1.getY()) > 90)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Runs on the main thread and builds a new container and button for the activity. The old
     * screen size is saved before the new metrics are read so remembered margins can be rescaled.
     */
    public final void attachToActivity(Activity activity) {
        container = new FloatingButtonContainer(Instabug.getApplicationContext());
        orientation = activity.getResources().getConfiguration().orientation;
        density = activity.getResources().getDisplayMetrics().density;
        DisplayMetrics realMetrics = new DisplayMetrics();
        int oldScreenWidth = screenWidth;
        int oldScreenHeight = screenHeight;

        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
            realScreenWidth = realMetrics.widthPixels;
        }

        // 56 dp converted to pixels and truncated; density 3.0 gives 168.
        buttonSize = (int) (56 * density);
        floatingButtonView = new FloatingButtonView(activity);

        ShapeDrawable backgroundShape = new ShapeDrawable(new OvalShape());
        ShapeDrawable circleShape = new ShapeDrawable(new OvalShape());

        circleShape.getPaint().setColor(Instabug.getPrimaryColor());
        backgroundShape.getPaint().setColor(Instabug.getPrimaryColor());

        // Two ovals in the primary colour, the second inset 2 px, form the button background.
        LayerDrawable layer = new LayerDrawable(new Drawable[]{circleShape, backgroundShape});
        layer.setLayerInset(0, 0, 0, 0, 0);
        layer.setLayerInset(1, 2, 2, 2, 2);
        floatingButtonView.setBackgroundDrawable(layer);

        Drawable drawable = activity.getResources().getDrawable(R.drawable.instabug_ic_floating_btn);

        assert drawable != null;
        floatingButtonView.setImageDrawable(drawable);
        floatingButtonView.setScaleType(ImageView.ScaleType.CENTER);

        // On the first attach, or after dismiss cleared the params, gravity is chosen by comparing
        // the params' .a with LEFT. The button then starts just past that edge, at -10 or
        // screenWidth + 10, with y taken from the params' .b.
        if (buttonLayoutParams == null) {
            if (InvocationManager.getInstance().getCurrentInvocationSettings().getFloatingButtonParams().a == InstabugFloatingButtonEdge.LEFT) {
                buttonLayoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.TOP | Gravity.LEFT);
                floatingButtonView.setLayoutParams(buttonLayoutParams);
                floatingButtonView.setPosition(-10, InvocationManager.getInstance().getCurrentInvocationSettings().getFloatingButtonParams().b);
            } else {
                buttonLayoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.TOP | Gravity.RIGHT);
                floatingButtonView.setLayoutParams(buttonLayoutParams);
                floatingButtonView.setPosition(screenWidth + 10, InvocationManager.getInstance().getCurrentInvocationSettings().getFloatingButtonParams().b);
            }
        } else {
            // Rescales the saved position to the new screen size. Example: width changing from
            // 1080 to 1920 turns marginLeft 1090 into round(1090 × 1920 / 1080) = 1938. The reused
            // params keep their gravity, and the button then snaps.
            marginLeft = Math.round((float) (marginLeft * screenWidth) / oldScreenWidth);
            marginTop = Math.round((float) (marginTop * screenHeight) / oldScreenHeight);
            buttonLayoutParams.leftMargin = marginLeft;
            buttonLayoutParams.rightMargin = screenWidth - marginLeft;
            buttonLayoutParams.topMargin = marginTop;
            buttonLayoutParams.bottomMargin = screenHeight - marginTop;
            floatingButtonView.setLayoutParams(buttonLayoutParams);
            FloatingButtonView.snapToEdgeOf(floatingButtonView);

        }
        // performClick in onTouchEvent reaches onClick through this listener.
        floatingButtonView.setOnClickListener(this);
        floatingButtonView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        container.addView(floatingButtonView);

        // The decor view is cast to FrameLayout. The container fills it, so margins are measured
        // from the window's top-left corner.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        decor.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Static accessors the inner view uses to read and replace outer fields.
     */
    public static FrameLayout.LayoutParams getButtonLayoutParams(FloatingButtonInvoker floatingButtonInvoker) {
        return floatingButtonInvoker.buttonLayoutParams;
    }

    public static FrameLayout.LayoutParams setButtonLayoutParams(FloatingButtonInvoker floatingButtonInvoker, FrameLayout.LayoutParams buttonLayoutParams) {
        floatingButtonInvoker.buttonLayoutParams = buttonLayoutParams;
        return buttonLayoutParams;
    }

    public static int getScreenWidth(FloatingButtonInvoker floatingButtonInvoker) {
        return floatingButtonInvoker.screenWidth;
    }

    public static int getButtonSize(FloatingButtonInvoker floatingButtonInvoker) {
        return floatingButtonInvoker.buttonSize;
    }

    public static int getScreenHeight(FloatingButtonInvoker floatingButtonInvoker) {
        return floatingButtonInvoker.screenHeight;
    }
}
