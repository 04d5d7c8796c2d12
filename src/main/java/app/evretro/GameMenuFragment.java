/*
 * Builds the circular game chooser. onViewCreated reads the host game's type, topic and subtopic,
 * queries the game list, computes each game's known ratio and the overall progress, and hands the
 * menu items to CircleMenuView. CircleMenuSelectionListener and MenuActionClickListener route menu
 * events back into this fragment and on to the host activity. updateSelection fades the caption to
 * the hovered item and raises selectionPending, which ClearSelectionFlagRunnable lowers 300 ms
 * later. The first menu item is the home entry with id 20, game items use their badge level as id,
 * and selectedText survives recreation through the saved state bundle.
 */
package app.evretro;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.norvotix.R;
import com.norvotix.widgets.circleMenu.CircleMenuView;
import com.norvotix.widgets.textview.TextViewCustom;

import app.core.animation.transition.Animations;
import app.core.animation.transition.DefaultTransition;
import app.core.animation.transition.Transition;
import app.exercise.choices.ChoiceExerciseFragment;
import app.model3.Badge;
import app.progress.ProgressSyncTask;
import app.util.AnalyticsScreenTracker;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;
import ui.circlemenu.widget.CircleMenuItem;

import java.util.ArrayList;

public class GameMenuFragment extends ChoiceExerciseFragment {

    public TextViewCustom gameText;
    public String subtitle;
    /**
     * Caption shown in gameText, saved in onSaveInstanceState and restored in onViewCreated.
     */
    public String selectedText;

    public CircleMenuView circleMenu;
    /**
     * Read from the "direction" argument with 1 as default, and only the value 1 allows the
     * animated entrance.
     */
    public int direction;
    public ArrayList<CircleMenuItem> menuItems = new ArrayList<>();
    /**
     * Raised by updateSelection when a caption is set and cleared by ClearSelectionFlagRunnable
     * 300 ms later.
     */
    public boolean selectionPending = false;
    public AnalyticsScreenTracker tracker;
    public int baseType, topicId, subtopicId;
    public String progressType;
    /**
     * Level of the first queried game, or 23 when the query returns nothing, and findNearestItemId
     * substitutes it for item 22.
     */
    public int defaultGameId = 23;

    /**
     * Picks the game item with the smallest non-negative angle below 100, skipping the home item
     * 20 and the 201 and 301 entries. For example, angles 40, 15 and 350 yield the item at 15.
     * With initialCount 0, no items, or no angle in range it returns 23, and a winner of 22 is
     * replaced by defaultGameId.
     */
    public final int findNearestItemId() {
        if (this.initialCount == 0) {
            return 23;
        }

        float nearestDistance = 100;
        int result = 23;
        if (this.menuItems != null && !this.menuItems.isEmpty()) {
            for (CircleMenuItem item : this.menuItems) {
                if (item.getPosition() != 20 && item.getPosition() != 201 && item.getPosition() != 301) {
                    float angle = item.getAngle();
                    Log.d("revrewvhgf", angle + "");
                    if (angle >= 0 && angle < nearestDistance) {
                        Log.d("revrewvhgf", angle + " " + nearestDistance + " " + item.getLabel());
                        nearestDistance = angle;
                        result = item.getPosition();
                    }
                }
            }

            if (result == 22) {
                result = this.defaultGameId;
            }
        }
        return result;
    }

    /**
     * Does nothing once detached, because the colors are resolved through the activity.
     */
    public final void applyCircleColors() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        this.circleMenu.setKnowColor(ContextCompat.getColor(activity, R.color.know_progress_color));
        this.circleMenu.setMarginColor(ContextCompat.getColor(activity, R.color.words_circle_margin_color));
        this.circleMenu.setProgressBackgroundColor(ContextCompat.getColor(activity, R.color.words_circle_progress_bg_color));
        this.circleMenu.setProgressColor(ContextCompat.getColor(activity, R.color.words_circle_progress_color));
        this.circleMenu.setBackgroundColor(ContextCompat.getColor(activity, R.color.words_circle_background_color));
        this.circleMenu.setUnfinishedColor(ContextCompat.getColor(activity, R.color.words_circle_unfinished_color));
        this.circleMenu.setFinishedColor(ContextCompat.getColor(activity, R.color.words_circle_finished_color));
        this.circleMenu.setClickedColor(ContextCompat.getColor(activity, R.color.words_circle_clicked_color));
        this.circleMenu.setLinesColor(ContextCompat.getColor(activity, R.color.words_circle_lines_color));
        this.circleMenu.setWaveCenterColor(ContextCompat.getColor(activity, R.color.words_circle_wave_color_center));
        this.circleMenu.setInactiveColor(ContextCompat.getColor(activity, R.color.words_wave_2_inactive));
        this.circleMenu.setActiveColor(ContextCompat.getColor(activity, R.color.words_active));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start_games, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Taking focus in touch mode lets the view receive key events, so BackKeyListener sees the
        // Back key.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // Only the caption is saved, since the menu itself is rebuilt from queries on every
        // creation.
        state.putString("selectedText", selectedText);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The entrance transition runs only on a first creation with isRtlLayout set.
        if (isRtlLayout && savedInstanceState == null) {

            Animations.TransitionBuilder transitionBuilder = new Animations.TransitionBuilder(view);
            Transition defaultTransition = new DefaultTransition();
            defaultTransition.setDuration(400L);
            transitionBuilder.setTransition(defaultTransition);
            transitionBuilder.build().start();
        }

        // This tracker serves the selection callbacks, while the screen view below is reported
        // through a separate instance.
        tracker = new AnalyticsScreenTracker();

        // The game type, topic, subtopic and levels of the hosting game, as BaseEvreTro read them.
        baseType = tutorialType;
        topicId = tutorialCounter;
        subtopicId = tutorialLevel;
        // Without an activity reference, progressType falls back to an empty string.
        progressType = activityRef != null ? activityRef.get().gameTag : "";

        TextView subtitleView = (TextView) view.findViewById(R.id.subtopicTxt);
        LinearLayout goAction = (LinearLayout) view.findViewById(R.id.nextGameBtn);
        this.gameText = (TextViewCustom) view.findViewById(R.id.gameTxt);

        // Without arguments, subtitle stays null and direction keeps the int default 0, which
        // disables the animated entrance.
        if (getArguments() != null) {
            subtitle = getArguments().getString("SubtopicTitleGame");
            direction = getArguments().getInt("direction", 1);
        }

        selectedText = "";

        subtitleView.setText(subtitle);

        ArrayList<Badge> rangeItems = AppUtils.queryGameList(getActivity(), AppUtils.getUiLanguageId(getContext()), this.baseType, 23, 0, gameSettings.getJavascript(), initialCount);
        // The first returned game becomes the fallback used for item 22.
        if (!rangeItems.isEmpty()) defaultGameId = rangeItems.get(0).getLevel();

        menuItems.clear();
        // The home entry always comes first, with id 20 and progress 100.
        menuItems.add(new CircleMenuItem(20, getResources().getString(R.string.circle_item_menu_home), 100, getCircleDrawable(20)));

        ProgressSyncTask syncTask = new ProgressSyncTask(getActivity(), AppUtils.getLanguageId(getContext()), this.baseType);
        for (int i = 0; i < rangeItems.size(); i++) {
            // Each game's known ratio is scaled by 100 for the menu, so 0.35 becomes 35.
            float progress = syncTask.new SyncWorker().computeKnownRatio(this.topicId, this.subtopicId, rangeItems.get(i).getLevel(), progressType);
            Log.d("dfnnonrgege", rangeItems.get(i).getLabel() + " " + progress);
            // The drawable index strips the type's base from the level, which is 100 for type 1,
            // 200 for type 2 and 300 otherwise, so level 204 with type 2 uses drawable 4.
            menuItems.add(new CircleMenuItem(rangeItems.get(i).getLevel(), rangeItems.get(i).getLabel(),
                    progress * 100, getCircleDrawable(rangeItems.get(i).getLevel() - (baseType == 1 ? 100 : baseType == 2 ? 200 : 300))));
        }

        float[] progress = syncTask.new SyncWorker().computeProgress(this.topicId, this.subtopicId, progressType);
        Log.d("dfnnonrgege", "subt: " + progress[0] + " " + progress[1] + " " + progress[2]);

        circleMenu = (CircleMenuView) view.findViewById(R.id.circleMenu);
        // The menu stays hidden until built, and the animated path shows it from MenuShowRunnable
        // after 400 ms.
        circleMenu.setVisibility(View.INVISIBLE);
        circleMenu.setListItems(menuItems);
        // Progress entry 2 is the known share, and it is added to entry 0 for the inactive ring
        // and to entry 1 for the active ring.
        circleMenu.setInactiveProgress(progress[2] + progress[0]);
        circleMenu.setActiveProgress(progress[2] + progress[1]);
        circleMenu.setKnowProgress(progress[2]);
        circleMenu.setCenterImage(getSubResId(subtopicId));
        circleMenu.setCircleType(1);
        circleMenu.setHintDuration(7 * 1000);

        applyCircleColors();

        // Animation needs a fresh start, direction 1 and isRtlLayout, with progress filling over 2
        // seconds; otherwise the circle appears at once with no progress animation.
        if (savedInstanceState == null && direction == 1 && isRtlLayout) {
            circleMenu.setProgressDuration(2000);
            circleMenu.setAnimatingIn(true);
            new Handler().postDelayed(new MenuShowRunnable(this), 400);
        } else {
            circleMenu.setAnimatingIn(false);
            circleMenu.setVisibility(View.VISIBLE);
            circleMenu.setProgressDuration(0);
            circleMenu.buildCircle();
        }

        if (savedInstanceState != null) {
            // A restored caption replaces the empty default before it is shown.
            selectedText = savedInstanceState.getString("selectedText");
        }

        gameText.setText(selectedText);

        circleMenu.setOnSelectedListener(new CircleMenuSelectionListener(this));

        // The reported screen name depends on baseType, with 2 reported as words and any other
        // value as phrases.
        new AnalyticsScreenTracker().trackScreen(getActivity(), baseType == 2 ? "Choose Game - Words" : "Choose Game - Phrases");

        // Taps on the go button pass through TouchFeedbackListener to MenuActionClickListener.
        TouchFeedbackListener feedbackListener = new TouchFeedbackListener(goAction, true);
        feedbackListener.setOnTapListener(new MenuActionClickListener(this));
    }

    /**
     * Sets and fades in the caption for the item under the pointer: -3 clears it, -2 shows the
     * subtitle, and any other id shows the matching item's label. An unknown id changes nothing
     * but still schedules the clear.
     */
    public final void updateSelection(int itemId) {

        switch (itemId) {
            case -3:
                selectedText = "";
                AppUtils.fadeOutText(gameText, selectedText, 100);
                selectionPending = true;
                break;
            case -2:

                selectedText = subtitle;

                // The subtitle fade is skipped when that text, compared ignoring case, is already
                // shown.
                if (!gameText.getText().toString().equalsIgnoreCase(selectedText)) {
                    AppUtils.fadeOutText(gameText, selectedText, 100);
                }

                selectionPending = true;
                break;
            default:
                for (int i = 0; i < menuItems.size(); i++) {
                    if (menuItems.get(i).getPosition() == itemId) {
                        selectedText = menuItems.get(i).getLabel();
                        AppUtils.fadeOutText(gameText, selectedText, 100);
                        selectionPending = true;
                        // Stops at the first item with this id.
                        break;
                    }
                }
                break;
        }

        // The Handler binds to the calling thread's looper, so the flag is lowered on that same
        // thread.
        new Handler().postDelayed(new ClearSelectionFlagRunnable(this), 300);
    }

    /**
     * Static entry point used by CircleMenuSelectionListener.
     */
    public static void selectItemById(GameMenuFragment f, int itemId) {
        f.updateSelection(itemId);
    }
}
