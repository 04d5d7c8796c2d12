/*
 * Overlay layout that shows a tutorial hint: six concentric dot children, five of them drawn as
 * circles, plus a hand image pinned to the bottom end corner. The constructor sizes the whole view
 * from the hand drawable's intrinsic size. Every show method calls buildViews first, so parts
 * cleared by reset are rebuilt on demand. showHandOnRow, showHandAt and showHandAtTarget place the
 * view with a zero-duration animator and then start scale and translate animations on the hand.
 * animateDot hands its listener this view, and listener classes reach back in through the
 * package-level static accessors; fadeOut and reset tear the parts down.
 */
package app.animation2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvotix.R;

public class HintView extends RelativeLayout {

	/**
	 * All sizes derive from handWidth. circleDiameter equals it, dotInset is 30 % of it, and
	 * viewWidth and viewHeight add 90 % of the diameter to the hand size. Example: a 100×120 hand
	 * gives diameter 100, inset 30 and a 190×210 view.
	 */
	public int circleDiameter, viewWidth, viewHeight, handWidth, handHeight, dotInset, bgColor, bgColorFirst, handDrawable, dotColor, firstDotColor, pulseCount;
	public RelativeLayout dotsLayout;
	public ImageView handView;
	/**
	 * handler is created lazily by animateDot, and reset uses it to cancel hideTask and showTask.
	 */
	public Handler handler;
	/**
	 * animDuration (800 ms) times each run of the repeating hand pulse. Halved, it times each half
	 * of the circle alpha blink.
	 */
	public long animDuration;
	public Runnable hideTask, showTask;

	public HintView(Context context)
	{
		this(context, null);
	}

	public HintView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HintView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		bgColor = getResources().getColor(R.color.wp_tutorial_circle_bg_color);
		bgColorFirst = getResources().getColor(R.color.wp_tutorial_circle_bg_color_first);
		animDuration 		= 800;
		dotColor = bgColor;
		firstDotColor = bgColorFirst;
		handDrawable = R.drawable.tut_hand;
		pulseCount = 0;

		initLayout(context);
	}

	public final void initLayout(Context context)
	{
		// fadeOut(false) runs reset before anything is built. At this point handler is still null,
		// so it only clears children and references.
		fadeOut(false);
		Drawable drawable = context.getResources().getDrawable(handDrawable);
		handWidth = drawable.getIntrinsicWidth();
		handHeight = drawable.getIntrinsicHeight();

		setVisibility(View.INVISIBLE);
		dotInset = Math.round(handWidth * 0.3f);
		circleDiameter = Math.round(handWidth * 1f);

		viewWidth = handWidth + (int) (circleDiameter * 0.9f);
		viewHeight = handHeight + (int) (circleDiameter * 0.9f);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.width = viewWidth;
		params.height = viewHeight;
		this.setLayoutParams(params);
		buildDots(context);
	}

	public final void buildDots(Context context)
	{
		// dotsLayout is added once, sized to one circle diameter. It has no alignment rule, so it
		// sits at the top start corner.
		if(dotsLayout == null)
		{
			dotsLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(circleDiameter, circleDiameter);
			dotsLayout.setLayoutParams(p4);
			dotsLayout.setVisibility(View.INVISIBLE);
			addView(dotsLayout);
		}
		if(dotsLayout != null)
		{
			// Dots are built only into an empty layout. An existing set is just animated again
			// from index 4.
			if(dotsLayout.getChildCount() <= 0)
			{
				try
				{
					for(int i = 0; i < 6; i++)
					{
						// Each dot shrinks by (circleDiameter - dotInset) / 5, using integer
						// division. Example: diameter 100 and inset 30 give a step of 14 and sizes
						// 86, 72, 58, 44, 30 and 16.
						int dotSize = circleDiameter - (((circleDiameter - dotInset) / 5) * (i + 1));

						int center = dotSize / 2;
						int radius = dotSize / 2;

						ImageView point = new ImageView(context);

						// Only the first five children get a bitmap circle. The sixth and smallest
						// stays an empty ImageView, which animateDot scales at step 4. Index 4
						// uses firstDotColor and the rest use dotColor.
						if(i < 5)
						{
							Bitmap output = Bitmap.createBitmap(dotSize, dotSize, Bitmap.Config.ARGB_8888);
							Canvas canvas = new Canvas(output);
							Paint paint = new Paint();

							paint.setAntiAlias(true);
							paint.setColor(i == 4 ? firstDotColor : dotColor);
							canvas.drawCircle(center, center, radius, paint);
							point.setImageBitmap(output);
						}

						RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(dotSize, dotSize);
						p2.addRule(CENTER_HORIZONTAL);
						p2.addRule(CENTER_VERTICAL);

						// Adding at index i keeps child order equal to build order. animateDot
						// depends on this when it picks children by index.
						dotsLayout.addView(point, i, p2);

					}

					animateDot(dotsLayout, 4);
				}
				catch(Exception e){}
			}
			else
			{
				animateDot(dotsLayout, 4);
			}
		}
	}

	public final void buildViews(Context context)
	{
		buildDots(context);
		buildHand();
	}

	public final void animateDot(RelativeLayout dotsView, int step)
	{
		if(handler == null)
		{
			handler = new Handler();
		}

		// With all six children lastIndex is 5, so only steps 0 to 4 animate. With fewer than two
		// children, or a step at or above lastIndex, nothing happens.
		int lastIndex = dotsView.getChildCount() - 1;

		if(lastIndex > 0 && step < lastIndex)
		{
			// The target scale drops by 0.025 for each step below 4. Step 4 gives 1.15, step 2
			// gives 1.10 and step 0 gives 1.05.
			float nextScaleFactor = 1.15f - (4f - (float) step) * 0.025f;

			// At step 4 the sixth child also scales out and back once, as two 300 ms runs.
			if(step == 4)
			{
				ScaleAnimation scaleLast = new ScaleAnimation(1f, nextScaleFactor, 1f, nextScaleFactor, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scaleLast.setRepeatCount(1);
				scaleLast.setRepeatMode(Animation.REVERSE);
				scaleLast.setDuration(300);
				scaleLast.setInterpolator(new AccelerateInterpolator());

				ImageView lastView = (ImageView) dotsView.getChildAt(5);
				if(lastView != null)
					lastView.startAnimation(scaleLast);
			}

			ScaleAnimation scale = new ScaleAnimation(1f, nextScaleFactor, 1f, nextScaleFactor, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setFillAfter(true);
			// Step 4 waits 150 ms and then scales for 150 ms. Other steps scale for 100 ms, and
			// fillAfter holds each dot at its enlarged size.
			if(step == 4)
				scale.setStartOffset(150);
			scale.setDuration(step == 4 ? 150 : 100);
			scale.setInterpolator(new LinearInterpolator());

			ImageView view = (ImageView) dotsView.getChildAt(step);
			if(view != null)
			{
				view.startAnimation(scale);
			}

			// The listener receives this view, the step, its scale factor and the layout. Nothing
			// in this method advances to another step.
			scale.setAnimationListener(new StepAnimationListener(this, step, nextScaleFactor, dotsView));
		}
	}

	public final void buildHand()
	{
		// The hand is added once at wrap-content size and pinned to the end and bottom edges, in
		// the corner opposite the dots.
		if(handView == null)
		{
			handView = new ImageView(getContext());
			handView.setImageResource(handDrawable);

			addView(handView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) handView.getLayoutParams();
			p2.addRule(ALIGN_PARENT_END);
			p2.addRule(ALIGN_PARENT_BOTTOM);
			handView.setLayoutParams(p2);
		}
	}

	public final void playRepeatingScale(final boolean fromSide)
	{
		if(handView != null)
		{
			float toScale = 0.75f;
			// The pivot is the hand's top-left corner, so shrinking to 75 % draws it toward the
			// dots.
			ScaleAnimation scale = new ScaleAnimation(1f, toScale, 1f, toScale, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

			final int reps = 5;
			// Repeat count 5 in REVERSE mode gives six runs of animDuration, 4800 ms in all at 800
			// ms.
			scale.setRepeatMode(Animation.REVERSE);
			scale.setRepeatCount(reps);
			scale.setDuration(animDuration);

			// Moves the hand up and left by 55 % of the diameter, in step with the shrink.
			// Example: a 100 px diameter gives -55 px.
			float offsetScale = -Math.round(circleDiameter * 0.55f);
			final TranslateAnimation moveY = new TranslateAnimation(0f, offsetScale, 0f, offsetScale);
			moveY.setRepeatMode(Animation.REVERSE);
			moveY.setRepeatCount(reps);
			moveY.setDuration(animDuration);
			// RepeatCountListener is attached to the translate only, and it receives fromSide.
			moveY.setAnimationListener(new RepeatCountListener(this, fromSide));
			AnimationSet scaleSet = new AnimationSet(true);
			scaleSet.addAnimation(scale);
			scaleSet.addAnimation(moveY);
			// The set was built with shareInterpolator true, so both children use this
			// accelerating curve.
			scaleSet.setInterpolator(new AccelerateInterpolator());
			handView.startAnimation(scaleSet);
		}
	}

	public void showHandOnRow(boolean animated, float atX, float atY, int screenHeight, boolean fromSide)
	{
		buildViews(getContext());

		// Shifts the view's top-left back by half a diameter, which centers the dot circle on
		// (atX, atY).
		float posX = atX - Math.round(circleDiameter / 2f);
		float posY = atY - Math.round(circleDiameter / 2f);

		// Near the bottom edge the overlay is rotated -90° and lifted so it fits. Example: screen
		// height 1920, atY 1800 and viewHeight 210 give a gap of 120, which is at most 210, so the
		// view rotates and posY becomes 1800 - viewWidth + diameter/2.
		boolean isAtBottom = (screenHeight - atY) <= viewHeight;
		// Rotation is cleared first so a reused view does not keep an earlier -90°.
		setRotation(0f);
		if(isAtBottom)
		{
			setRotation(-90f);
			posY = atY - Math.round(viewWidth) + circleDiameter / 2f;
		}

		animate().x(posX).y(posY).setDuration(0).start();

		if(animated)
		{
			final AlphaAnimation fadeIn = new AlphaAnimation(0, 1.0f);
			fadeIn.setDuration(500);
			fadeIn.setFillAfter(true);

			startAnimation(fadeIn);
		}
		else
		{
			setVisibility(View.VISIBLE);
		}

		// The repeating hand pulse starts whether or not the fade-in was used.
		playRepeatingScale(fromSide);
	}

	public void showHandAt(boolean animated, int x, int y)
	{
		// hiddenX puts the view entirely past the left edge, where the 2000 ms slide below ends.
		int hiddenX = -viewWidth;

		buildViews(getContext());

		// x is treated as the right edge and y is scaled to 28 %. Example: ShowNextRunnable
		// passing 1080 and 1920 places the 190 px view at (890, 537) before it slides left.
		int centrX = x - viewWidth;
		int centrY = (int) (y * 0.28f);

		animate().x(centrX).y(centrY).setDuration(0).start();

		if(animated)
		{
			final AlphaAnimation fadeIn = new AlphaAnimation(0, 1.0f);
			fadeIn.setDuration(300);
			fadeIn.setFillAfter(true);

			startAnimation(fadeIn);
		}
		else
		{
			setVisibility(View.VISIBLE);
		}

		animate().x(hiddenX).y(centrY).setDuration(2000).start();

		if(dotsLayout != null)
		{
			// This is the only method that sets dotsLayout VISIBLE. Its fade waits 500 ms and runs
			// for 450 ms.
			dotsLayout.setVisibility(View.VISIBLE);
			AlphaAnimation fadeIn = new AlphaAnimation(0, 1.0f);
			fadeIn.setDuration(450);
			fadeIn.setStartOffset(500);
			fadeIn.setFillAfter(true);
			dotsLayout.startAnimation(fadeIn);
		}
		if(handView != null)
		{
			float toScale = 0.8f;
			// One-shot press: over 500 ms the hand shrinks to 80 % from its top-left corner and
			// shifts up-left by half a diameter. fillAfter holds the end state.
			ScaleAnimation scale = new ScaleAnimation(1f, toScale, 1f, toScale, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
			scale.setFillAfter(true);

			scale.setDuration(500);

			float offsetScaleY = -Math.round(circleDiameter / 2f);
			float offsetScaleX = -Math.round(circleDiameter / 2f);

			TranslateAnimation moveY = new TranslateAnimation(0f, offsetScaleX, 0f, offsetScaleY);
			moveY.setDuration(500);

			AnimationSet scaleSet = new AnimationSet(true);
			scaleSet.addAnimation(scale);
			scaleSet.addAnimation(moveY);
			scaleSet.setFillAfter(true);
			handView.startAnimation(scaleSet);
		}
	}

	public void showHandAtTarget(int kind, boolean animated, float centrPosX, float posX, float posY, float offsetY)
	{
		int offsetMenuY = 0;

		// Codes 209 and 304 move the target down by padding_small, matching the offset in
		// ShowPointRunnable.
		if(kind == 209 || kind == 304)
			offsetMenuY = getResources().getDimensionPixelSize(R.dimen.padding_small);

		buildViews(getContext());

		// Centers the circle on (centrPosX, posY), which is the start point that
		// AnimatePairRunnable passes in.
		animate().x(centrPosX - circleDiameter / 2f).y(posY - circleDiameter / 2f + offsetMenuY).setDuration(0).start();

		if(animated)
		{
			final AlphaAnimation fadeIn = new AlphaAnimation(0, 1.0f);
			fadeIn.setDuration(300);
			fadeIn.setFillAfter(true);

			startAnimation(fadeIn);
		}
		else
		{
			setVisibility(View.VISIBLE);
		}

		// The dots fade in after 400 ms, while the hand press is under way.
		if(dotsLayout != null)
		{
			AlphaAnimation fadeIn = new AlphaAnimation(0, 1.0f);
			fadeIn.setDuration(300);
			fadeIn.setStartOffset(400);
			fadeIn.setFillAfter(true);

			dotsLayout.startAnimation(fadeIn);
		}

		if(handView != null)
		{
			float toScale = 0.8f;
			ScaleAnimation scale = new ScaleAnimation(1f, toScale, 1f, toScale, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
			scale.setFillAfter(true);

			scale.setDuration(500);
			// Whatever follows the 500 ms press is left to MoveBackListener. It receives the end
			// point (posX, offsetY) and the menu offset.
			scale.setAnimationListener(new MoveBackListener(this, posX, offsetY, offsetMenuY));

			float offsetScaleY = -Math.round(circleDiameter / 2f);
			float offsetScaleX = -Math.round(circleDiameter / 2f);

			TranslateAnimation moveY = new TranslateAnimation(0f, offsetScaleX, 0f, offsetScaleY);
			moveY.setDuration(500);

			AnimationSet scaleSet = new AnimationSet(true);
			scaleSet.addAnimation(scale);
			scaleSet.addAnimation(moveY);
			scaleSet.setFillAfter(true);
			handView.startAnimation(scaleSet);
		}
	}

	/**
	 * The animated fade applies only when a hand exists, and EndCallbackListener receives the end
	 * of its 500 ms. In every other case reset runs at once.
	 */
	public final void fadeOut(boolean animated)
	{
		if(animated)
		{
			if(handView != null)
			{
				final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0);
				fadeOut.setDuration(500);
				fadeOut.setFillAfter(true);
				fadeOut.setAnimationListener(new EndCallbackListener(this));
				handView.startAnimation(fadeOut);

			}
			else
			{
				reset();
			}

		}
		else
		{
			reset();
		}
	}

	/**
	 * Cancels any pending hideTask and showTask and removes every child without requesting a
	 * layout. It then nulls dotsLayout and handView so the next buildViews recreates them.
	 */
	public final void reset()
	{
		if(handler != null)
		{
			if(hideTask != null)
				handler.removeCallbacks(hideTask);
			if(showTask != null)
				handler.removeCallbacks(showTask);
		}

		removeAllViewsInLayout();

		dotsLayout = null;
		handView = null;
	}

	/**
	 * Blinks the whole dot layout from transparent to opaque and back, each half taking
	 * animDuration / 2 (400 ms). It then restarts the dot sequence from step 4.
	 */
	public final void animateCircleAlpha()
	{
		if(dotsLayout != null)
		{
			Log.d("vrervnejnv", "alphaAnimationCircle");

			AlphaAnimation fadeOut = new AlphaAnimation(0, 1.0f);
			fadeOut.setDuration((long) (animDuration * .5f));
			fadeOut.setRepeatCount(1);
			fadeOut.setRepeatMode(Animation.REVERSE);
			fadeOut.setFillAfter(true);
			dotsLayout.startAnimation(fadeOut);

			animateDot(dotsLayout, 4);
		}
	}

	// Access for the animation listeners and runnables of the hint.
	static void animateDotIn(HintView v, RelativeLayout dotsView, int step) { v.animateDot(dotsView, step); }
	static void fadeOutView(HintView v, boolean animated) { v.fadeOut(animated); }
	static void resetView(HintView v) { v.reset(); }
	static void runRepeatingScale(HintView v, boolean fromSide) { v.playRepeatingScale(fromSide); }
	static void startCircleAlpha(HintView v) { v.animateCircleAlpha(); }
	static int getCircleDiameter(HintView v) { return v.circleDiameter; }
	static Handler getHandler(HintView v) { return v.handler; }
	static Runnable getHideTask(HintView v) { return v.hideTask; }
	static void setHideTask(HintView v, Runnable task) { v.hideTask = task; }
	static int getPulseCount(HintView v) { return v.pulseCount; }
	static void setPulseCount(HintView v, int count) { v.pulseCount = count; }
	/**
	 * pulseCount is zeroed only by the constructor or by setPulseCount; reset leaves it as it is.
	 */
	static void nextPulse(HintView v) { v.pulseCount++; }

}
