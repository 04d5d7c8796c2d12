/*
 * Runs a step-by-step tutorial overlay on top of an activity's content view. The constructor calls
 * setup. Setup decides whether anything is shown, adds or reuses a full-screen overlay with a
 * highlight layer and, depending on mode, a dialog bar, builds the ordered list of scene codes,
 * and posts a StepSequenceRunnable after showDelay. The step methods measure text inside tagged
 * TextViews to get on-screen points, then post runnables on one shared handler; pendingRunnable
 * holds only the latest one, and destroy cancels it before removing the added views. Package
 * runnables reach the state through static accessors, and a single SceneFilter installed by
 * runSteps receives scene codes, starting with -1.
 */
package app.animation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvotix.R;

import app.alphabet.model.search.Highlight;
import app.shapes.ArcPathShape;
import app.shapes.CircleShape;
import app.shapes.MirroredArcShape;
import app.shapes.RoundRectShape;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;

public class TutorialManager {

    /**
     * Points back to this same instance while it is live; runSteps checks it, so once
     * releaseInstance clears it no further scene filter is installed.
     */
    private TutorialManager            tutorial;
    private Activity                   activity;
    private ViewGroup                  decorView;
    /**
     * The android.R.id.content frame of the window; the overlay and tutorial layout are added
     * here, and buildSteps and the step methods look up tagged views in it, so it must be set
     * before either runs.
     */
    private ViewGroup                  contentView;
    private RelativeLayout             tutorialLayout;
    private OverlayView                overlayView;
    private HighlightView              highlightView;
    private ImageView                  pointerView;
    private LinearLayout               firstDialogLayout, secondDialogLayout;
    private Highlight                  sceneData;
    /**
     * pendingRunnable is the last runnable posted on handler and dismissRunnable the one on
     * delayHandler; destroy cancels only these, so each new post replaces the older one as the one
     * that can still be cancelled.
     */
    private Runnable                   pendingRunnable, dismissRunnable;

    private Handler                    handler, delayHandler;

    private final long fadeDuration    = 600;
    private final long stepDuration    = 1000;
    private final long hideDuration    = 700;

    /**
     * Appended after the last real scene code by buildSteps, and only when at least one code was
     * added.
     */
    public final int endSceneCode = 13;

    /**
     * Compared with HighlightAnimation.shape: 1 selects CircleShape, 2 RoundRectShape, 3 the arc
     * shapes built from the seven-value position array.
     */
    private final int circleShape = 1;
    private final int rectShape = 2;
    private final int roundRectShape = 3;
    private int handDrawableRes = R.drawable.tut_hand;

    /**
     * Only 3 and 4 are tested in this class; type 4 is the only one for which buildSteps returns a
     * list.
     */
    private int tutorialType, sceneStep;

    /**
     * isShowing becomes true only when setup takes the showing branch and false again in destroy;
     * scheduleStepDelayed tears everything down when it is false.
     */
    private boolean isFirstRun, isShowing = false, isDialogMode;

    /**
     * startDelay starts at 1500 ms and is replaced by longDelay (4500 ms) in dialog mode; step
     * runnables read it through getStartDelay.
     */
    private long showDelay, startDelay = 1500, longDelay = 4500;

    /**
     * Subtracted from every x that highlightWord computes, so a horizontal inset set through
     * setOffsetX moves all targets left by the same amount.
     */
    private int offsetX;

    private int drawableWidth;
    /**
     * Stay 0 unless setup reaches the showing branch; HighlightAnimation derives its largest
     * radius and its full-screen rectangle from them.
     */
    private int screenWidth = 0, screenHeight = 0, statusBarHeight;
    /**
     * Seven slots, matching the seven values (x0, y0, x1, y1, rule type, radiusX, radiusY) that
     * the arc constructor of HighlightAnimation reads.
     */
    private final int[] locationBuffer        = new int[7];
    /**
     * Start at -1 and change only through the static setters below.
     */
    private int targetX = -1, targetY = -1, targetWidth = -1, targetHeight = -1;
    private int overlayTheme;
    private int skipStep;
    private boolean isHelpEnabled;

    /**
     * Construction has side effects: setup attaches views and posts work at once. The handlers are
     * created with new Handler(), which binds to the calling thread's looper, so this must run on
     * a thread that has one, normally the UI thread.
     */
    public TutorialManager(Activity activity, Highlight sceneData, int type, int sceneStep, boolean firstRun, boolean isDialogMode, long showDelay, int skipStep, int overlayTheme) {
        this.sceneData = sceneData;
        this.tutorialType = type;
        this.sceneStep = sceneStep;
        this.isFirstRun = firstRun;
        this.isDialogMode = isDialogMode;
        this.showDelay = showDelay;
        this.skipStep = skipStep;
        this.overlayTheme = overlayTheme;
        // Read before setup because buildSteps and the second dialog's condition both depend on
        // it.
        isHelpEnabled = PreferenceStore.isTutorialSceneShown(activity, 2);
        setup(activity); // lanseaza tutorialul
    }

    private void setup(Activity activity) {
        this.activity = activity;
        // With a null activity, or no window or content frame, nothing is attached or posted, and
        // isShowing stays false.
        if (this.activity != null) {
            tutorial = this;
            Window window = this.activity.getWindow();
            if (window != null) {
                decorView = (ViewGroup) window.getDecorView();
                contentView = decorView.findViewById(android.R.id.content);
                if (contentView != null) {
                    // In dialog mode the start delay is lengthened to 4500 ms.
                    if (isDialogMode) {
                        startDelay = longDelay;
                    }
                    ViewTreeObserver observer = decorView.getViewTreeObserver();
                    // A new LayoutListener is registered on each construction; nothing in this
                    // class removes it.
                    observer.addOnGlobalLayoutListener(new LayoutListener(this));


                    // Must come after activity and contentView are assigned, since buildSteps
                    // reads preferences through activity and finds the speaker view in
                    // contentView.
                    ArrayList<Integer> listOrder = buildSteps(sceneData, sceneStep, isFirstRun, isDialogMode, tutorialType);


                    // Type 3 shows only outside dialog mode, when help is enabled (scene 2 already
                    // shown) and scene 3 has not yet been shown.
                    boolean firstTutorial = tutorialType == 3 && !isDialogMode && !PreferenceStore.isTutorialSceneShown(activity, 3) && isHelpEnabled;
                    // For type 4, buildSteps returns null when it would add no codes, so this is
                    // true only when at least one scene code is queued.
                    boolean secondTutorial = tutorialType == 4 && listOrder != null;

                    // When none of these holds, no view is added and no step sequence is posted.
                    if (isFirstRun || firstTutorial || secondTutorial || isDialogMode) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        // Full display size in pixels, later used to size the highlight reveal and
                        // hide.
                        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                        isShowing = true;
                        screenWidth = metrics.widthPixels;
                        screenHeight = metrics.heightPixels;


                        // The hand image's intrinsic width is reused by PointerAnimation as the
                        // vertical press distance; it stays 0 when the drawable is missing.
                        Drawable d = ContextCompat.getDrawable(activity, handDrawableRes);
                        if (d != null) {
                            drawableWidth = d.getIntrinsicWidth();
                        }

                        // Views are found by integer tags first (10001 overlay, 10002 highlight,
                        // 10003 and 10005 dialog buttons), so a second manager on the same
                        // activity reuses them instead of stacking new ones.
                        overlayView = contentView.findViewWithTag(10001);

                        if (overlayView == null) {
                            overlayView = new OverlayView(this.activity);
                            overlayView.setTag(10001);
                            contentView.addView(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        }

                        // Registered on every construction, replacing any click listener from an
                        // earlier manager on the reused overlay.
                        overlayView.setOnClickListener(new CloseClickListener(this));

                        highlightView = overlayView.findViewWithTag(10002);

                        if (highlightView == null) {
                            highlightView = new HighlightView(this.activity);
                            highlightView.setTag(10002);
                            overlayView.addView(highlightView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        }

                        // Starts transparent; HighlightAnimation switches it to the help
                        // background color during the first tenth of its first frame run.
                        highlightView.setBackgroundOverlayColor(ContextCompat.getColor(this.activity, R.color.transparent));

                        firstDialogLayout = contentView.findViewWithTag(10003);
                        secondDialogLayout = contentView.findViewWithTag(10005);


                        // A new tutorial layout is needed when the button for the current mode is
                        // not already present.
                        boolean condition1 = isDialogMode && firstDialogLayout == null;
                        boolean condition2 = !isDialogMode && secondDialogLayout == null;

                        if (condition1 || condition2) {
                            // Added even if neither inflation below runs; for example, in
                            // first-run non-dialog mode condition2 holds but cond2 fails, so the
                            // layout stays empty.
                            tutorialLayout = new RelativeLayout(this.activity);

                            contentView.addView(tutorialLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


                            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                            if (inflater != null) {
                                boolean cond1 = isDialogMode && firstDialogLayout == null;
                                if (cond1) {
                                    RelativeLayout dialogLayout = (RelativeLayout) inflater.inflate(R.layout.alphabet_dialog_tutorial, tutorialLayout, true);
                                    dialogLayout.invalidate();

                                    LinearLayout topicMainLayout = dialogLayout.findViewById(R.id.topicContainer);
                                    // The topic bar is pinned to the top of the inflated layout.
                                    RelativeLayout.LayoutParams title_layout_params = (RelativeLayout.LayoutParams) topicMainLayout.getLayoutParams();
                                    title_layout_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                    topicMainLayout.setLayoutParams(title_layout_params);


                                    firstDialogLayout = dialogLayout.findViewById(R.id.dialog_button);
                                    // Tagged so that a later manager finds it and skips inflating
                                    // a second dialog.
                                    firstDialogLayout.setTag(10003);

                                    TextView titleDialog = dialogLayout.findViewById(R.id.titleDialog);
                                    titleDialog.setText(this.activity.getResources().getString(R.string.tutorial_message));
                                    TouchFeedbackListener firstTouch = new TouchFeedbackListener(firstDialogLayout, true);
                                    firstTouch.setOnTapListener(new FinishListener(this, activity));
                                }


                                // Stricter than condition2: the "don't show again" bar appears
                                // only after the first run, with help enabled and outside dialog
                                // mode.
                                boolean cond2 = !isFirstRun && isHelpEnabled && !isDialogMode && secondDialogLayout == null;
                                if (cond2) {
                                    RelativeLayout dialogLayout = (RelativeLayout) inflater.inflate(R.layout.alphabet_dialog_tutorial, tutorialLayout, true);
                                    dialogLayout.invalidate();

                                    LinearLayout topicMainLayout = dialogLayout.findViewById(R.id.topicContainer);
                                    if (topicMainLayout != null) {
                                        RelativeLayout.LayoutParams title_layout_params = (RelativeLayout.LayoutParams) topicMainLayout.getLayoutParams();
                                        title_layout_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                        topicMainLayout.setLayoutParams(title_layout_params);
                                        // The bar starts one action-bar height above its place,
                                        // for example y = -56 px when actionBarSize resolves to 56
                                        // px; SettingsHolder is posted 500 ms later, and destroy
                                        // slides it back up by the same height.
                                        float top = 0;
                                        int[] attribute = new int[]{android.R.attr.actionBarSize};
                                        TypedArray array = this.activity.obtainStyledAttributes(R.style.AppTheme, attribute);
                                        top = array.getDimensionPixelSize(0, 0);
                                        array.recycle();
                                        topicMainLayout.setY(-top);
                                        new Handler().postDelayed(new SettingsHolder(this, topicMainLayout), 500L);
                                        Log.d("jner", top + " ");
                                    }

                                    secondDialogLayout = dialogLayout.findViewById(R.id.dialog_button);
                                    secondDialogLayout.setTag(10005);

                                    TextView titleDialog = dialogLayout.findViewById(R.id.titleDialog);
                                    titleDialog.setText(this.activity.getResources().getString(R.string.tutorial_don_t_show_again));
                                    TouchFeedbackListener secondTouch = new TouchFeedbackListener(secondDialogLayout, true);
                                    secondTouch.setOnTapListener(new SecondDialogDismissListener(this, activity));
                                }
                            }
                        }

                        // listOrder may be null here (type 3, or type 4 with nothing queued); it
                        // is passed as is.
                        new Handler().postDelayed(new StepSequenceRunnable(this, activity, listOrder), showDelay);
                    }
                }
            }
        }
    }


    //------------------------------------------------// Create Steps //------------------------------------------------//
    void scheduleStepDelayed(int totalSteps, boolean sound) {
        // StepRunnable runs 500 ms later; if the tutorial is no longer showing, destroy follows at
        // once and removes this runnable, since it is now the pending one.
        pendingRunnable = new StepRunnable(this, totalSteps, sound);
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(pendingRunnable, 500L);
        if (!isShowing) {
            destroy();
        }
    }

    /**
     * Installs a DownloadHelper as the only scene filter, replacing any earlier one, and starts it
     * by filtering -1. Nothing happens after releaseInstance or when there are no steps.
     */
    void runSteps(ArrayList<Integer> listOrder, Highlight sentenceParts, int spanCount, boolean letterReveal) {
        TutorialManager tutorial1 = tutorial;
        if (tutorial1 != null) {
            if (listOrder != null) {
                tutorial1.addSceneListener(new DownloadHelper(this, listOrder, sentenceParts, spanCount, letterReveal));
                SceneListeners listeners = sceneListeners;
                listeners.listener.filter(-1);
            }
        }
    }

    /**
     * Builds the ordered scene codes 5 to 11 for type 4. Each code is added when outside dialog
     * mode its preference is not yet set, on the first run, or in dialog mode when skipStep
     * matches (1 for 5 and 6, then 2 to 6 for 7 to 11). The code 13 closes a non-empty list. Any
     * other type, or an empty list, gives null.
     */
    public ArrayList<Integer> buildSteps(Highlight sceneData, int sceneStep, boolean isFirstRun, boolean isDialogMode, int tutorialType) {
        ArrayList<Integer> listOrder = new ArrayList<>();
        if (tutorialType == 4) {
            if (isHelpEnabled || isFirstRun || isDialogMode) {
                if (sceneData != null) {
                    int[] data = sceneData.findFirstRange();
                    int[] boldMsg = sceneData.getBoldRange();
                    Log.d("SP_LOG", "listOrder:");
                    if ((!isDialogMode && !PreferenceStore.isTutorialSceneShown(activity, 5)) || isFirstRun || (isDialogMode && skipStep == 1)) {
                        listOrder.add(5);
                        Log.d("SP_LOG", "SCENE_SHOW_SP:" + data[0] + " " + data[1]);
                    }
                    //--- bold msg ------
                    int boldNo = (boldMsg[1] - boldMsg[0]) - (data[1] - data[0]);
                    if (boldNo > 0) {
                        if ((!isDialogMode && !PreferenceStore.isTutorialSceneShown(activity, 6)) || isFirstRun || (isDialogMode && skipStep == 1)) {
                            listOrder.add(6);
                            Log.d("SP_LOG", "SCENE_SHOW_BOLD:" + boldMsg[0] + " " + boldMsg[1]);
                        }
                    }
                    if (sceneData.hasMarker13()) {
                        if ((!isDialogMode && !PreferenceStore.isTutorialSceneShown(activity, 7)) || isFirstRun || (isDialogMode && skipStep == 2)) {
                            listOrder.add(7);
                            Log.d("SP_LOG", "SCENE_SHOW_BEGIN:" + sceneData.hasMarker13());
                        }
                    }

                    if (sceneData.hasMarker14()) {
                        if ((!isDialogMode && !PreferenceStore.isTutorialSceneShown(activity, 8)) || isFirstRun || (isDialogMode && skipStep == 3)) {
                            listOrder.add(8);
                            Log.d("SP_LOG", "SCENE_SHOW_END:" + sceneData.hasMarker14());
                        }
                    }

                    //------- speaker ---
                    View speakerView = contentView.findViewWithTag(sceneStep + 600);
                    if (speakerView != null) {
                        if ((!isDialogMode && !PreferenceStore.isTutorialSceneShown(activity, 9)) || isFirstRun || (isDialogMode && skipStep == 4)) {
                            listOrder.add(9);
                            Log.d("SP_LOG", "SCENE_SHOW_MUTE:");
                        }
                    }
                    //-------- stress
                    if (sceneData.hasMarker11()) {
                        if ((!isDialogMode && !PreferenceStore.isTutorialSceneShown(activity, 10)) || isFirstRun || (isDialogMode && skipStep == 5)) {
                            listOrder.add(10);
                            Log.d("SP_LOG", "SCENE_SHOW_STRESSED:");
                        }
                    }
                    //-------- unstress
                    if (sceneData.hasMarker12()) {
                        if ((!isDialogMode && !PreferenceStore.isTutorialSceneShown(activity, 11)) || isFirstRun || (isDialogMode && skipStep == 6)) {
                            listOrder.add(11);
                            Log.d("SP_LOG", "SCENE_SHOW_UNSTRESSED:");
                        }
                    }
                    //------ end help ---------
                    if (listOrder.size() > 0) {
                        listOrder.add(endSceneCode);
                    }
                }

            }

            if (listOrder.isEmpty()) {
                return null;
            }
            return listOrder;
        } else {
            return null;
        }
    }


    //---------------------------------------------// Run Steps //------------------------------------------------//
    void highlightWord(final int type, Highlight sentenceParts, int words, final boolean sound) {
        // Finds the first range of sentenceParts both in the sentence TextView (tag words + 100)
        // and in the item TextView (tag words + 300), turns each into a screen point at the middle
        // of the text's ink, and posts a HighlightReveal with both points and sizes. Nothing is
        // posted unless both views exist.
        int[] sceneBounds = sentenceParts.findFirstRange();
        TextView sentenceTxt = contentView.findViewWithTag(words + 100);
        if (sentenceTxt != null) {
            String text = sentenceTxt.getText().toString();
            String partToFind = sentenceParts.getText().substring(sceneBounds[0], sceneBounds[1]);
            // The displayed text may differ from the Highlight text, so the part is searched for
            // again in the TextView's own string, ignoring case.
            int[] location = findSpanIndices(text, partToFind, sceneBounds);
            Rect rectSentence;
            int characterW = 0, lettersLeft = 0;
            Log.d("gjreinon", "start SP");
            rectSentence = new Rect();
            Paint paintSentance = sentenceTxt.getPaint();
            Paint.FontMetrics fontMetricsSP;
            // Horizontal offset of the part within its line: the ink width of the preceding text
            // plus its left bearing, plus half the gap between its advance and its ink. For
            // example, an advance of 100, ink width 90 and left 2 give 5 + 2 + 90 = 97.
            if (location[0] > 0) {
                Rect rectLeft = new Rect();
                paintSentance.getTextBounds(text, 0, location[0], rectLeft);
                characterW = (int) paintSentance.measureText(text, 0, location[0]);
                lettersLeft = ((characterW - rectLeft.width()) / 2) + Math.abs(rectLeft.left) + rectLeft.width();
            }
            fontMetricsSP = paintSentance.getFontMetrics();
            paintSentance.getTextBounds(text, location[0], location[1], rectSentence);
            int widthSpp = rectSentence.width();
            int heightSpp = rectSentence.height();
            // Distance from the top of the line box (font top) down to the top of the part's
            // glyphs.
            int topSpp = (int) Math.abs(fontMetricsSP.top) - Math.abs(rectSentence.top);
            int leftSpp = Math.abs(rectSentence.left);
            int[] xx = new int[2];
            sentenceTxt.getLocationOnScreen(xx);
            // Middle of the part's ink in x, measured from the TextView's left edge on screen and
            // shifted by offsetX.
            final int startx = xx[0] + widthSpp / 2 + leftSpp + lettersLeft - offsetX;
            // statusBarHeight is removed so y is measured from the top of the visible frame rather
            // than the screen; startyy then moves to the vertical middle of the ink.
            final int starty = xx[1] - statusBarHeight + topSpp;
            final int startyy = starty + heightSpp / 2;
            TextView textViewItem = contentView.findViewWithTag(words + 300);
            if (textViewItem != null) {
                Rect rectLeft1;
                float characterW1 = 0;
                int lettersLeft1 = 0;
                rectLeft1 = new Rect();
                Paint paint1 = textViewItem.getPaint();
                Paint.FontMetrics fontMetricsSP1 = paint1.getFontMetrics();
                // Same measurement as for the sentence, but on the Highlight's own text, since the
                // item view shows that text directly.
                if (sceneBounds[0] > 0) {
                    Rect rectLeft = new Rect();
                    paint1.getTextBounds(sentenceParts.getText(), 0, sceneBounds[0], rectLeft);
                    characterW1 = paint1.measureText(sentenceParts.getText(), 0, sceneBounds[0]);
                    lettersLeft1 = Math.abs(rectLeft.left) + rectLeft.width() + (((int) characterW1 - rectLeft.width()) / 2);
                    Log.d("gjreinon", "rectLeft1.left:" + rectLeft.left + " rectLeft1.width():" + rectLeft.width() + " characterW:" + characterW1 + " lettersLeft:" + lettersLeft1);
                }
                paint1.getTextBounds(sentenceParts.getText(), sceneBounds[0], sceneBounds[1], rectLeft1);
                int width1 = rectLeft1.width();
                int height1 = rectLeft1.height();
                int top1 = (int) Math.abs(fontMetricsSP1.top) - Math.abs(rectLeft1.top);
                int left1 = Math.abs(rectLeft1.left);
                final int[] locationSpace = new int[2];
                textViewItem.getLocationOnScreen(locationSpace);
                final int endx = locationSpace[0] + width1 / 2 + left1 + lettersLeft1 - offsetX;
                final int endy = locationSpace[1] - statusBarHeight + top1 + height1 / 2;
                // Each schedule method stores its runnable in pendingRunnable before posting, so
                // destroy can cancel whichever was posted last.
                pendingRunnable = new HighlightReveal(this, startx, widthSpp, startyy, heightSpp, endx, endy, height1, width1, sound, type);
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(pendingRunnable, 0);
            }
        }
    }

    /**
     * Like the methods below, creates the shared handler lazily and posts with no delay, so the
     * step runs on the next pass of the looper.
     */
    void scheduleHighlightStep(int type, Highlight sceneData, int index, boolean sound) {
        pendingRunnable = new SpanHighlighter(this, index, sceneData, sound, type);
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(pendingRunnable, 0);
    }

    void scheduleSpanStepDelayed(int type, Highlight sceneDate, int index, int spanCount, boolean sound) {
        pendingRunnable = new LetterHighlighter(this, index, spanCount, sceneDate, sound, type);
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(pendingRunnable, 0);
    }

    void schedulePointerDelayed(int type, int index, boolean sound) {
        pendingRunnable = new HintShowTask(this, index, sound, type);
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(pendingRunnable, 0);
    }

    void scheduleScaleDelayed(int type, int index, int spanCount, boolean sound) {
        pendingRunnable = new TagAnimTask(this, index, sound, spanCount, type);
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(pendingRunnable, 0);
    }

    void scheduleHandDelayed(boolean letterReveal, int type) {
        pendingRunnable = new BeeRepeatTask(this, letterReveal, type);
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(pendingRunnable, 0);
    }


    /**
     * Returns start and end indices of the part of text around target, with pieces separated by
     * '+'. For example, "ab+cd+ef" with "cd" gives cleaned "ab+ef", startIndex 3, start 0; since
     * text[2] is '+', the end steps back twice, giving {0, 1}.
     */
    private int[] computeBoldSpan(String text, String target) {
        int[] indices = new int[2];
        String cleaned;
        int startIndex;
        // target is placed into the replaceAll patterns as regex text; the four branches handle
        // target between two '+', before one, after one, or with none.
        if (text.contains("+" + target + "+")) {
            cleaned = text.replaceAll("\\+" + target + "\\+", "+");
            startIndex = text.indexOf("+" + target + "+") + 1;
        } else if (text.contains(target + "+")) {
            cleaned = text.replaceAll(target + "\\+", "");
            startIndex = text.indexOf(target + "+");
        } else if (text.contains("+" + target)) {
            cleaned = text.replaceAll("\\+" + target, "");
            startIndex = text.indexOf("+" + target) + 1;
        } else {
            cleaned = text.replaceAll(target, "");
            startIndex = text.indexOf(target);
        }
        Log.d("SP_LOG", "BOLD_FIND " + cleaned + " " + startIndex);
        // Hyphens at the ends of pieces are dropped before splitting (a piece of hyphens alone
        // becomes empty); those inside a piece stay, so the piece is found in the original text.
        cleaned = cleaned.replaceAll("(?<=^|\\+)-+|-+(?=\\+|$)", "");
        Log.d("SP_LOG", "BOLD_FIND " + cleaned);
        String[] split1 = cleaned.split("\\+");
        String first = split1[0];
        Log.d("SP_LOG", "BOLD_FIND " + first);
        indices[0] = text.indexOf(first);
        // When the first remaining piece lies after target, the end runs to the last character of
        // the last piece; "cd+ab+ef" with "cd" gives start 3 and end 6 + 2 - 1 = 7.
        if (startIndex < indices[0]) {
            indices[1] = text.lastIndexOf(split1[split1.length - 1]) + split1[split1.length - 1].length() - 1; //-1 fiindca nu-l luam pe ultimu C
        } else {
            indices[1] = startIndex;
            // Otherwise the end sits just before target; a '+' right before it means the end steps
            // back past it to the last character of the previous piece.
            if (indices[1] > 0) {
                if (text.charAt(indices[1] - 1) == '+') {
                    indices[1]--;
                    indices[1]--;
                }
            }
        }
        Log.d("SP_LOG", "BOLD_FIND " + text + " " + indices[0] + " " + indices[1]);
        return indices;
    }

    /**
     * Slides a window as long as the span over sentence and returns the first position where it
     * equals search, ignoring case; with no match it returns {0, 0}.
     */
    private int[] findSpanIndices(String sentence, String search, int[] spanInfo) {
        int[] span = new int[2];
        String spannableString;
        for (int i = 0; i < sentence.length(); i++) {
            int endIndex = i + (spanInfo[1] - spanInfo[0]);
            if (endIndex <= sentence.length()) {
                spannableString = sentence.substring(i, endIndex);
                if (spannableString.equalsIgnoreCase(search)) {
                    span[0] = i;
                    span[1] = endIndex;
                    break;
                }
            } else {
                spannableString = sentence.substring(0, spanInfo[1] - spanInfo[0]);
                if (spannableString.equalsIgnoreCase(search)) {
                    span[0] = i;
                    span[1] = endIndex - 1;
                    break;
                }
            }
        }
        Log.d("SP_LOG", "tableSP:" + span[0] + " " + span[1] + " " + (spanInfo[1] - spanInfo[0]) + " " + search);
        return span;
    }

    /**
     * Top of the window's visible frame, clamped at 0; the step runnables store it as
     * statusBarHeight.
     */
    private int getTopInset(ViewGroup decorView) {
        Rect rectangle = new Rect();
        decorView.getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        if (statusBarHeight <= 0) {
            statusBarHeight = 0;
        }
        return statusBarHeight;
    }

    /**
     * Left edge of the window's visible frame, clamped at 0, for example where a display cutout or
     * navigation bar sits on the left.
     */
    private int getLeftInset() {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int position = rectangle.left;
        if (position <= 0) {
            position = 0;
        }
        return position;
    }

    /**
     * Stops the tutorial: marks it not showing, cancels the last posted runnables, and removes the
     * added views. Handlers and runnables are cleared only when a runnable was pending.
     */
    private void destroy() {
        isShowing = false;
        if (handler != null) {
            if (pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
                handler = null;
                pendingRunnable = null;
            }
        }


        if (delayHandler != null) {
            if (dismissRunnable != null) {
                delayHandler.removeCallbacks(dismissRunnable);
                delayHandler = null;
                dismissRunnable = null;
            }
        }

        if (contentView != null) {
            if (tutorialLayout != null) {
                // With a topic bar present, the bar first slides up by one action-bar height over
                // 500 ms, and RemoveViewTask runs after the same 500 ms; otherwise the layout is
                // removed at once.
                View topicContainter = tutorialLayout.findViewById(R.id.topicContainer);

                if(topicContainter != null){
                    int[] attribute = new int[]{android.R.attr.actionBarSize};
                    TypedArray array = activity.obtainStyledAttributes(R.style.AppTheme, attribute);
                    float top = array.getDimensionPixelSize(0, 0);
                    array.recycle();
                    topicContainter.animate().translationY(-top).setDuration(500).start();
                    new Handler().postDelayed(new RemoveViewTask(this), 500);
                }else{
                    contentView.removeView(tutorialLayout);
                }
            }
        }

        if (contentView != null) {
            if (overlayView != null) {
                // Removing the overlay also takes the highlight view and any pointer added to it
                // off screen.
                overlayView.removeAllViews();
                contentView.removeView(overlayView);
            }
        }

        Log.d("gfdjasffk", "destroy tutorial");
    }

    /**
     * Full teardown: removes the views and drops the self reference so runSteps no longer installs
     * filters.
     */
    public void clearAnimation() {
        Log.d("gfdjasffk", "clearAnimation");
        destroy();
        releaseInstance();
    }

    public void releaseInstance() {
        if (tutorial != null) {
            tutorial = null;
        }
    }

    // ------------------------------------- Access for the step runnables -------------------------------------

    static boolean isShowingOf(TutorialManager t) { return t.isShowing; }
    /**
     * Static accessors let the package's step runnables read and change this instance's private
     * state; setHandler and setPendingRunnable change what destroy will cancel.
     */
    static boolean isDialogModeOf(TutorialManager t) { return t.isDialogMode; }
    static void destroy(TutorialManager t) { t.destroy(); }
    static Activity getActivity(TutorialManager t) { return t.activity; }
    static ViewGroup getDecorView(TutorialManager t) { return t.decorView; }
    static ViewGroup getContentView(TutorialManager t) { return t.contentView; }
    static RelativeLayout getTutorialLayout(TutorialManager t) { return t.tutorialLayout; }
    static OverlayView getOverlayView(TutorialManager t) { return t.overlayView; }
    static HighlightView getHighlightView(TutorialManager t) { return t.highlightView; }
    static ImageView getPointerView(TutorialManager t) { return t.pointerView; }
    static void setPointerView(TutorialManager t, ImageView v) { t.pointerView = v; }
    static Highlight getSceneData(TutorialManager t) { return t.sceneData; }
    static int getSceneStep(TutorialManager t) { return t.sceneStep; }
    static int getTutorialType(TutorialManager t) { return t.tutorialType; }
    static int[] getLocationBuffer(TutorialManager t) { return t.locationBuffer; }
    static Handler getHandler(TutorialManager t) { return t.handler; }
    static void setHandler(TutorialManager t, Handler h) { t.handler = h; }
    static Runnable getPendingRunnable(TutorialManager t) { return t.pendingRunnable; }
    static void setPendingRunnable(TutorialManager t, Runnable r) { t.pendingRunnable = r; }
    static int getOffsetX(TutorialManager t) { return t.offsetX; }
    static void setOffsetX(TutorialManager t, int v) { t.offsetX = v; }
    static int getStatusBarHeight(TutorialManager t) { return t.statusBarHeight; }
    static void setStatusBarHeight(TutorialManager t, int v) { t.statusBarHeight = v; }
    static int getDrawableWidth(TutorialManager t) { return t.drawableWidth; }
    static int getScreenWidth(TutorialManager t) { return t.screenWidth; }
    static int getScreenHeight(TutorialManager t) { return t.screenHeight; }
    static int getOverlayTheme(TutorialManager t) { return t.overlayTheme; }
    static long getStartDelay(TutorialManager t) { return t.startDelay; }
    static int getTargetX(TutorialManager t) { return t.targetX; }
    static void setTargetX(TutorialManager t, int v) { t.targetX = v; }
    static int getTargetY(TutorialManager t) { return t.targetY; }
    static void setTargetY(TutorialManager t, int v) { t.targetY = v; }
    static int getTargetWidth(TutorialManager t) { return t.targetWidth; }
    static void setTargetWidth(TutorialManager t, int v) { t.targetWidth = v; }
    static int getTargetHeight(TutorialManager t) { return t.targetHeight; }
    static void setTargetHeight(TutorialManager t, int v) { t.targetHeight = v; }
    static SceneListeners getSceneListeners(TutorialManager t) { return t.sceneListeners; }
    static DismissListeners getDismissListeners(TutorialManager t) { return t.dismissListeners; }
    static int[] computeBoldRange(TutorialManager t, String text, String target) { return t.computeBoldSpan(text, target); }
    static int getTopInsetOf(TutorialManager t, ViewGroup decorView) { return t.getTopInset(decorView); }
    static int getLeftInset(TutorialManager t) { return t.getLeftInset(); }

    // --------------------------------------------- Listeners ---------------------------------------------

    public interface SceneFilter {
        /**
         * Receives each scene code; runSteps first sends -1.
         */
        boolean filter(int i);

        // A finished step and a finished hint both hand the scene code on to the filter.
        default void onSceneStep(int step) {
            filter(step);
        }

        default void onHintFinished(int step) {
            filter(step);
        }
    }

    private SceneListeners sceneListeners;

    /**
     * Only one scene filter is held; a new one replaces the previous one.
     */
    public void addSceneListener(SceneFilter listener) {
        SceneListeners listeners = ensureSceneListeners();
        listeners.listener = listener;
    }

    /**
     * Creates the holder on first use, so runSteps can read listener right after adding one.
     */
    private SceneListeners ensureSceneListeners() {
        SceneListeners listeners = sceneListeners;
        if (listeners != null) {
            return listeners;
        }
        listeners = new SceneListeners();
        sceneListeners = listeners;
        return listeners;
    }

    /**
     * Single-slot holder for the current scene filter.
     */
    static class SceneListeners {
        private SceneFilter listener;

        static SceneFilter getListener(SceneListeners listeners) {
            return listeners.listener;
        }
    }


    private DismissListeners dismissListeners;

    public interface DismissFilter {
        /**
         * Receives finished scene codes through onSceneFinished by default.
         */
        boolean accept(int i);

        default void onSceneFinished(int scene) {
            accept(scene);
        }
    }

    public void addDismissListener(DismissFilter listener) {
        DismissListeners listeners = ensureDismissListeners();
        // Both slots get the same listener; only the primary one has a static getter.
        listeners.primaryListener = listener;
        listeners.secondaryListener = listener;
    }

    private DismissListeners ensureDismissListeners() {
        DismissListeners listeners = dismissListeners;
        if (listeners != null) {
            return listeners;
        }
        listeners = new DismissListeners();
        dismissListeners = listeners;
        return listeners;
    }

    static class DismissListeners {
        private DismissFilter primaryListener;
        private DismissFilter secondaryListener;

        static DismissFilter getPrimaryListener(DismissListeners listeners) {
            return listeners.primaryListener;
        }
    }

    /**
     * Moves pointerView linearly from start to end, rotates it toward endRotation in the middle of
     * the run, and, when isScaleAnim is set, adds a press at the start and a release at the end.
     * pointerView must already be set when this is constructed.
     */
    class PointerAnimation extends Animation {
        float startX;
        float endX;
        float startY;
        float endY;
        float endRotation;
        boolean isScaleAnim;
        float rotation = 0;
        float startY1 = 0;

        public PointerAnimation(float startX, float endX, float startY, float endY, float endRotation, boolean isScaleAnim) {
            this.startX = startX;
            this.endX = endX;
            this.startY = startY;
            this.endY = endY;
            this.endRotation = endRotation;
            this.isScaleAnim = isScaleAnim;
            // Starting rotation and y are taken from the view at construction, not when the
            // animation starts.
            rotation = pointerView.getRotation();
            startY1 = pointerView.getY();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            float posX = startX + (endX - startX) * interpolatedTime;
            float posY = startY + (endY - startY) * interpolatedTime;

            if (endX < startX) {
                posX = endX + (startX - endX) * (1 - interpolatedTime);
            }
            if (endY < startY) {
                posY = endY + (startY - endY) * (1 - interpolatedTime);
            }
            // An axis moves only when one of its coordinates is positive, so passing 0 for both
            // start and end leaves that axis where it is.
            if (startX > 0 || endX > 0) {
                pointerView.animate().x(posX).setDuration(0).start();
            }
            if (startY > 0 || endY > 0) {
                pointerView.animate().y(posY).setDuration(0).start();
            }

            // Rotation runs between 15% and 80% of the time, mapped to 0..1; at 0.475 the view is
            // halfway to endRotation.
            if (interpolatedTime >= 0.15f && interpolatedTime <= 0.80f) {
                float rotationTime = (interpolatedTime - 0.15f) * (1.0f / 0.65f);

                if (rotation <= endRotation) {
                    pointerView.setRotation(rotation + (endRotation - rotation) * rotationTime);
                } else {
                    pointerView.setRotation(endRotation + (rotation - endRotation) * (1 - rotationTime));
                }
            }
            // Rotation above already used the original time; the two branches below rescale
            // interpolatedTime for the scale phases only.
            if (isScaleAnim) {
                // Press: over the first 15% the scale goes from 1 to 0.85 and y moves down by
                // drawableWidth.
                if (interpolatedTime <= 0.15f) {
                    interpolatedTime = interpolatedTime * (1.0f / 0.15f);

                    float scale = 1 - 0.15f * interpolatedTime;
                    pointerView.setScaleX(scale);
                    pointerView.setScaleY(scale);
                    pointerView.animate().y(startY1 + drawableWidth * interpolatedTime).setDuration(0).start();
                } else if (interpolatedTime >= 0.80f) {
                    interpolatedTime = (interpolatedTime - 0.80f) * (1.0f / 0.15f);

                    float scale = 0.80f + 0.15f * interpolatedTime;
                    pointerView.setScaleX(scale);
                    pointerView.setScaleY(scale);
                    pointerView.animate().y(startY1 + drawableWidth * (1 - interpolatedTime)).setDuration(0).start();
                }
            }
        }
    }


    /**
     * Animates one highlight shape on highlightView, at index step. kind 0 reveals a small shape,
     * kind 1 shrinks a large circle down to the target, and kind 2 grows from the target to fill
     * the screen. Each frame replaces the shape and invalidates the view.
     */
    public class HighlightAnimation extends Animation {
        HighlightView highlightView;
        int shape;
        int centerX;
        int centerY;
        int maxRadius;
        int radiusOffset;
        int width;
        int height;
        int ruleType;
        int kind;
        int x0, y0, x1, y1, radiusX, radiusY;
        int step;

        HighlightAnimation(HighlightView showHighlight, int shapeType, int x, int y, int offset, int type, int index) {
            highlightView = showHighlight;
            shape = shapeType;
            centerX = x;
            centerY = y;
            // The target radius gets 10 px of padding.
            radiusOffset = offset + 10;
            kind = type;
            step = index;
            // Distance to the farther edge on each axis; maxRadius is the distance to the farthest
            // screen corner. On 1080×1920 with x = 200, y = 500: maxX = 880, maxY = 1420, radius ≈
            // 1670.6, rounded to 1671.
            int maxX = Math.max(screenWidth - x, screenWidth - (screenWidth - x));
            int maxY = Math.max(screenHeight - y, screenHeight - (screenHeight - y));

            double dist1 = Math.sqrt(maxX * maxX + maxY * maxY);
            double dist2 = Math.sqrt(maxX * 2 + maxY * 2);

            maxRadius = Math.round((float) dist1);
            Log.d("dsaf", maxRadius + " " + dist2 + " " + offset + " " + maxX + " " + maxY);
        }

        HighlightAnimation(HighlightView showHighlight, int shapeType, int x, int y, int w, int h, int type, int index) {
            highlightView = showHighlight;
            shape = shapeType;
            // The rectangle is padded by 5 px on each side; maxRadius still uses the unpadded x
            // and y.
            centerX = x - 5;
            centerY = y - 5;
            width = w + 10;
            height = h + 10;
            kind = type;
            step = index;
            int maxX = Math.max(screenWidth - x, screenWidth - (screenWidth - x));
            int maxY = Math.max(screenHeight - y, screenHeight - (screenHeight - y));

            double dist = Math.sqrt(maxX * maxX + maxY * maxY);

            maxRadius = Math.round((float) dist);
        }

        /**
         * Used for the arc rule shapes; the seven array values are copied as they come.
         */
        HighlightAnimation(HighlightView showHighlight, int shapeType, int type, int index, int[] end_begin_rule_position) {
            highlightView = showHighlight;
            shape = shapeType;
            kind = type;
            step = index;
            x0 = end_begin_rule_position[0];
            y0 = end_begin_rule_position[1];
            x1 = end_begin_rule_position[2];
            y1 = end_begin_rule_position[3];
            ruleType = end_begin_rule_position[4];
            radiusX = end_begin_rule_position[5];
            radiusY = end_begin_rule_position[6];
            // centerX and centerY are still 0 here, so maxRadius is the full screen diagonal, for
            // example 2203 on 1080×1920.
            int maxX = Math.max(screenWidth - centerX, screenWidth - (screenWidth - centerX));
            int maxY = Math.max(screenHeight - centerY, screenHeight - (screenHeight - centerY));
            double dist = Math.sqrt(maxX * maxX + maxY * maxY);
            maxRadius = Math.round((float) dist);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            switch (kind) {
                case 0://revealed
                    // Reveal: the circle grows from 0 to radiusOffset; for a rectangle, the third
                    // argument grows from 0 to width while the others stay fixed.
                    int newRadius = Math.round(radiusOffset * interpolatedTime);
                    if (shape == circleShape) {
                        highlightView.setShape(step, new CircleShape(centerX, centerY, newRadius));
                    } else if (shape == rectShape) {
                        int rectLeft = centerX;
                        int rectTop = centerY;
                        int rectRight = (int) (width * interpolatedTime);
                        int rectBottom = height;
                        highlightView.setShape(step, new RoundRectShape(rectLeft, rectTop, rectRight, rectBottom));
                    } else if (shape == roundRectShape) {
                        // The stroke width from resources is doubled; rule type 7 selects
                        // ArcPathShape, any other value MirroredArcShape, each given the current
                        // progress.
                        Resources resources = activity.getResources();
                        int strokeWidth = resources.getInteger(R.integer.end_begin_rule_strokeWidth);
                        float sw = strokeWidth * 2.0f;
                        if (this.ruleType == 7)
                            highlightView.setShape(step, new ArcPathShape(sw, x0, y0, x1, y1, radiusX, radiusY, interpolatedTime));
                        else
                            highlightView.setShape(step, new MirroredArcShape(sw, x0, y0, x1, y1, radiusX, radiusY, interpolatedTime));
                    }
                    break;
                case 1://hide
                    // Hide: the radius shrinks from maxRadius + radiusOffset to radiusOffset; with
                    // 1671 and 40 that is 1711 at the start and 40 at the end.
                    newRadius = Math.round(maxRadius * (1 - interpolatedTime) + radiusOffset);
                    if (shape == circleShape) {
                        highlightView.setShape(step, new CircleShape(centerX, centerY, newRadius));
                    } else if (shape == rectShape) {
                        int rectLeft = centerX;
                        int rectTop = centerY;
                        int rectRight = (int) (width * interpolatedTime);
                        int rectBottom = height;
                        highlightView.setShape(step, new RoundRectShape(rectLeft, rectTop, rectRight, rectBottom));
                    }
                    break;
                case 2://instantReveal
                    // Instant reveal: the circle grows from radiusOffset to maxRadius +
                    // radiusOffset. The rectangle's first two values go to 0 and the last two to
                    // the screen size, so it ends covering the whole screen.
                    newRadius = Math.round(maxRadius * (interpolatedTime)) + radiusOffset;
                    if (shape == circleShape) {
                        highlightView.setShape(step, new CircleShape(centerX, centerY, newRadius));
                    } else if (shape == rectShape) {
                        int rectLeft = centerX;
                        int rectTop = centerY;
                        int rectRight = (int) ((screenWidth - width) * interpolatedTime) + width;
                        int rectBottom = (int) ((screenHeight - height) * interpolatedTime) + height;
                        rectLeft -= (int) (rectLeft * interpolatedTime);
                        rectTop -= (int) (rectTop * interpolatedTime);
                        highlightView.setShape(step, new RoundRectShape(rectLeft, rectTop, rectRight, rectBottom));
                    }
            }


            // The dim background appears on the first frames of the first highlight, replacing the
            // transparent color set in setup; once changed, later animations leave it as it is.
            if (interpolatedTime < 0.1f) {
                Log.d("fgtgrg", interpolatedTime + "");
                if (highlightView.getBackgroundOverlayColor() == ContextCompat.getColor(activity, R.color.transparent)) {
                    highlightView.setBackgroundOverlayColor(ContextCompat.getColor(activity, R.color.help_background_color));
                }
            }
            highlightView.postInvalidate();
        }
    }

}
