package app.animation2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import app.util.PreferenceStore;

/**
 * Runs one tutorial hint: waits for the target view's layout, then shows the hand (HintView) on
 * it, on a pair of views or after a pulse, and repeats until the hint is dismissed or closed. The
 * stored counters (PreferenceStore tutorial values, one per scene key and step code) keep a step
 * that was done from showing again.
 */
public class DashboardCache
{
	/** Scene keys of the step counters that CheckStateRunnable reads. */
	public static final int KEY_FIRST = 1, KEY_PAIR = 2, KEY_SECOND = 3, KEY_THIRD = 4;
	/** Scene keys of the tutorials of other screens. */
	public static final int TUTORIAL_KEY = 5, tutorialKey = 6, storeTutorialKey = 7, refreshKey = 8, currentGame = 9;
	/** The match game's drag tutorial shares the match game's scene. */
	public static final int cacheKey = currentGame;

	private HintView hintView;
	private ViewGroup container;
	private View host;
	private View pulseView;
	private Handler handler;
	private Runnable checkRunnable;
	private int screenWidth, screenHeight;
	private final long startDelay = 1000L, stepDelay = 500L;
	/** The row the hand points at when a pair of views cannot be shown; -1 for none. */
	private float fallbackY = -1f;

	/**
	 * Shows the step's hint once its primary view is laid out, after the delay. Returns false when
	 * there is nothing to show it on.
	 */
	public boolean showTutorial(Activity activity, TutorialStep step, long delay)
	{
		// With no view to anchor the hand to, no hint view is added.
		if(activity == null || step == null || step.getPrimaryView() == null)
			return false;
		// Clears an earlier hint and its pending posts first; -1 means that closing it counts no
		// step.
		closeTutorial(activity, step.getCode(), -1);
		// The screen size is read once here; the getters return it until the next showTutorial.
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		container = activity.findViewById(android.R.id.content);
		hintView = new HintView(activity);
		hintView.setOnTouchListener(new TouchDismissListener(this, activity));
		// Without a content view, the hint is built but never added.
		if(container != null)
			container.addView(hintView);
		host = step.getPrimaryView();
		// The hand waits for the host's layout, since the host's size and place are not known
		// before it; requestLayout forces that pass.
		host.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWaiter(this, step, activity, delay));
		host.requestLayout();
		return true;
	}

	/** The user did what the tutorial asked: the step is counted and the hint goes. */
	public void updateTutorial(Activity activity, int tutorialId, int resultCode, int requestCode)
	{
		// -1 counts nothing, and the hint stays as it is.
		if(resultCode == -1)
			return;
		dismissHint(activity, tutorialId, requestCode);
	}

	/**
	 * Stops the hint and takes it off the screen. A resultCode of -1 closes quietly; any other
	 * counts the step as done.
	 */
	public void closeTutorial(Activity activity, int tutorialId, int resultCode)
	{
		// Pending posts go first, so none of them moves the hint while it is taken down.
		stop();
		if(resultCode != -1)
			markDone(activity, tutorialId);
		if(hintView != null)
		{
			hintView.reset();
			if(hintView.getParent() instanceof ViewGroup)
				((ViewGroup) hintView.getParent()).removeView(hintView);
			// Null afterwards, so later calls find no hint to move or fade.
			hintView = null;
		}
	}

	/** Hides the hint; a code other than -1 also counts that step as done. */
	public void dismissHint(Activity activity, int code, int requestCode)
	{
		stop();
		if(code != -1)
			markDone(activity, code);
		if(hintView != null)
			hintView.fadeOut(true);
	}

	/** The pair of views is not shown: the hand points at the fallback row, or the hint goes. */
	public void showHintOrSkip(Activity activity, int code, float y, int requestCode)
	{
		// A negative y, such as the default fallback of -1, means there is no row; the hint then
		// fades without counting a step.
		if(hintView != null && y >= 0)
			hintView.showHandOnRow(false, screenWidth / 2f, y, screenHeight, true);
		else
			dismissHint(activity, -1, requestCode);
	}

	public void scheduleNext(Activity activity, TutorialStep step, long delay)
	{
		post(this, new ShowNextRunnable(this, step, activity), delay);
	}

	public static void runStep(DashboardCache host, Activity activity, TutorialStep step, long delay)
	{
		runStepDelayed(host, activity, step, delay, false);
	}

	/** Points at the primary view after the delay; a silent step schedules no repeat. */
	public static void runStepDelayed(DashboardCache host, Activity activity, TutorialStep step, long delay, boolean silent)
	{
		post(host, new ShowPointRunnable(host, activity, step, silent), delay);
	}

	/** Pulses the secondary view, then points at the primary one. */
	public static void runHandStep(DashboardCache host, Activity activity, TutorialStep step, long delay)
	{
		post(host, new PulseRunnable2(host, step, activity), delay);
	}

	/** Moves the hand from the primary view to the secondary one, again and again. */
	public static void runChainStep(DashboardCache host, Activity activity, TutorialStep step, long delay)
	{
		post(host, new AnimatePairRunnable(host, step, activity), delay);
	}

	/**
	 * Every post goes through one main-looper handler, so stop() cancels them all.
	 */
	private static void post(DashboardCache host, Runnable task, long delay)
	{
		if(host.handler == null)
			host.handler = new Handler(Looper.getMainLooper());
		host.handler.postDelayed(task, delay);
	}

	private void stop()
	{
		if(handler != null)
			handler.removeCallbacksAndMessages(null);
		if(pulseView != null)
			pulseView.clearAnimation();
	}

	/** Counts the step under the scene key that CheckStateRunnable checks for its code. */
	private static void markDone(Activity activity, int code)
	{
		// Without an activity, nothing is stored.
		if(activity == null)
			return;
		// 201 and 301 go under KEY_FIRST while its stored value for the code is 0 or less, and
		// under KEY_PAIR after that. 209, 304 and 306 go under KEY_THIRD; any other code goes
		// under KEY_SECOND.
		int key;
		switch(code)
		{
			case 201:
			case 301:
				key = PreferenceStore.getTutorialValue(activity, KEY_FIRST, code) <= 0 ? KEY_FIRST : KEY_PAIR;
				break;
			case 209:
			case 304:
			case 306:
				key = KEY_THIRD;
				break;
			default:
				key = KEY_SECOND;
				break;
		}
		PreferenceStore.setTutorialValue(activity, key, code);
	}

	public static HintView getHintView(DashboardCache host) { return host.hintView; }

	public static void setHintView(DashboardCache host, HintView view) { host.hintView = view; }

	public static ViewGroup getContainer(DashboardCache host) { return host.container; }

	public static View getHost(DashboardCache host) { return host.host; }

	public static Handler getHandler(DashboardCache host) { return host.handler; }

	public static void setHandler(DashboardCache host, Handler handler) { host.handler = handler; }

	public static Runnable getCheckRunnable(DashboardCache host) { return host.checkRunnable; }

	public static void setCheckRunnable(DashboardCache host, Runnable runnable) { host.checkRunnable = runnable; }

	public static View getPulseView(DashboardCache host) { return host.pulseView; }

	public static void setPulseView(DashboardCache host, View view) { host.pulseView = view; }

	public static int getScreenWidth(DashboardCache host) { return host.screenWidth; }

	public static int getScreenHeight(DashboardCache host) { return host.screenHeight; }

	public static long getStartDelay(DashboardCache host) { return host.startDelay; }

	public static long getStepDelay(DashboardCache host) { return host.stepDelay; }

	public static float getFallbackY(DashboardCache host) { return host.fallbackY; }
}
