/*
 * End-of-levels screen that shows the word or phrase resource count and wires its buttons to small
 * listener classes. It restarts the levels on a back press, on a leftward swipe release, or on an
 * EventBus message with flag 4. Static accessors let helper classes in this package read its
 * fields and trigger a restart. EventBus registration spans onStart to onStop, and the back key
 * listener is attached on each onResume once the view exists.
 */
package app.games.endgame;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.exercise.choices.ChoiceExerciseFragment;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

import com.norvotix.R;
import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;
import com.norvotix.widgets.textview.TextViewCustom;

import java.lang.ref.WeakReference;
import app.evretro.items.LevelProgress;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EndGameLevelsFragment extends ChoiceExerciseFragment {
    public View rootView;
    public int requestCode;

    /**
     * These accessors read fields declared in ChoiceExerciseFragment. getMode returns
     * tutorialType, while getLevelId and getCount both return helpMode.
     */
    public static int getMode(EndGameLevelsFragment fragment) {
        return fragment.tutorialType;
    }

    public static int getLevelId(EndGameLevelsFragment fragment) {
        return fragment.helpMode;
    }

    public static ArrayList getWordList(EndGameLevelsFragment fragment) {
        return fragment.items;
    }

    public static WeakReference getActivityRef(EndGameLevelsFragment fragment) {
        return fragment.activityRef;
    }

    public static int getRequestCode(EndGameLevelsFragment fragment) {
        return fragment.requestCode;
    }

    /**
     * restartLevelsFor and restartLevel are identical wrappers around restartLevels.
     */
    public static void restartLevelsFor(EndGameLevelsFragment fragment) {
        fragment.restartLevels();
    }

    public static void restartLevel(EndGameLevelsFragment fragment) {
        fragment.restartLevels();
    }

    public static int getCount(EndGameLevelsFragment fragment) {
        return fragment.helpMode;
    }

    /**
     * When gameResults is null, each call returns a new empty list, so items added to it are kept
     * nowhere.
     */
    public static ArrayList<LevelProgress> getItems(EndGameLevelsFragment fragment) {
        return fragment.gameResults != null ? fragment.gameResults : new ArrayList<LevelProgress>();
    }

    public static View getRootView(EndGameLevelsFragment fragment) {
        return fragment.rootView;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_end_game_levels, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs on the main thread. Only messages with flag 4 restart the levels; any other flag, or a
     * null message, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(wpActivityEventBus message) {
        if (message != null && message.getFlag() == 4) {
            restartLevels();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The view must be focusable in touch mode and hold focus for key events to reach
        // BackKeyListener3. A fresh listener replaces the previous one on every resume.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener3(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The guard avoids a second registration, which EventBus rejects with an exception; onStop
        // unregisters unconditionally.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;

        LinearLayout unlockButton = view.findViewById(R.id.unlockButton);
        TextView topText = view.findViewById(R.id.topText);
        TextViewCustom bottomText = view.findViewById(R.id.bottomText);

        LinearLayout don_tShowBtn = view.findViewById(R.id.dontShowBtn);
        CheckBox don_tShowBox = view.findViewById(R.id.don_tShowBox);

        LinearLayout next_btn = view.findViewById(R.id.next_btn);
        ImageView nextIcon = view.findViewById(R.id.nextIcon);
        LinearLayout keepFreeBtn = view.findViewById(R.id.keepFreeBtn);

        // tutorialType 2 selects the "words" count and any other value selects "phrases". The same
        // choice picks the top text string into which the count is formatted.
        int totalCount = PreferenceStore.getAvailableResource(getContext(), tutorialType == 2 ? "words" : "phrases");

        topText.setText(getResources().getString(tutorialType == 2 ? R.string.vocabulary_end_game_levels_words_top_text : R.string.vocabulary_end_game_levels_phrases_top_text, String.valueOf(totalCount)));

        // The bottom text is HTML: the message, a line break, then the subscribe text wrapped in a
        // black font tag.
        bottomText.setTextHtml(getResources().getString(R.string.vocabulary_end_game_levels_bottom_message) + "<br><font color='black'>" + getResources().getString(R.string.vocabulary_end_game_levels_bottom_subscribe_text) + "</font>");

        nextIcon.setBackgroundResource(R.drawable.next_2);

        new TouchFeedbackListener(unlockButton, true).setOnTapListener(new ReplayClickListener(this));
        new TouchFeedbackListener(keepFreeBtn, true).setOnTapListener(new WpActivityClickListener(this));

        if (getContext() != null) {
            don_tShowBox.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.check_box_levels_drawable));
        }

        new TouchFeedbackListener(don_tShowBtn, true).setOnTapListener(new CheckBoxToggleListener(this, don_tShowBox));

        don_tShowBox.setOnClickListener(new CheckBoxClickListener(this, don_tShowBox));

        new TouchFeedbackListener(next_btn, true).setOnTapListener(new ContinueClickListener2(this));

        rootView.setOnTouchListener(new SwipeTouchListener());
    }

    /**
     * Maps tutorialType 2 to code 201 and any other value to 301, stores the code in both
     * requestCode and tutorialId, then calls applyMode(). For example, tutorialType 3 yields 301.
     */
    public final void restartLevels() {
        requestCode = tutorialType == 2 ? 201 : 301;
        tutorialId = requestCode;
        applyMode();
    }


    /**
     * Drags the root view left with the finger. A release restarts the levels only if the last
     * move went further left than any point before it.
     */
    private class SwipeTouchListener implements View.OnTouchListener {

        public float startOffset = 0;
        public float screenX = 0;
        private boolean screenXRead = false;
        public float downX = 0;

        public boolean swipedBack = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.d("morevrerV", event.getAction() + " ");
            int action = event.getAction();
            // The view's on-screen x is captured once, on the first event, and serves as the
            // resting position for every later snap back.
            if (!screenXRead) {
                int[] screenLocation = new int[2];
                v.getLocationOnScreen(screenLocation);
                screenX = screenLocation[0];
                screenXRead = true;
            }

            float newX = event.getRawX() + startOffset;

            if (action == MotionEvent.ACTION_DOWN) {
                downX = v.getX();
                swipedBack = true;

                // The offset is chosen so that rawX plus startOffset equals the view's x at touch
                // down. With the view at 0 and the touch at raw 300, startOffset is -300.
                startOffset =
                        v.getX() - event.getRawX();
                return true;
            }

            if (action == MotionEvent.ACTION_MOVE) {
                Log.d("mroeiverev", newX + " " + downX);
                // Only a move past the leftmost point so far drags the view and records that
                // point. With downX at -50, a newX of -60 moves the view, while -40 sets
                // swipedBack and leaves the view in place.
                if (newX < downX) {
                    swipedBack = false;
                    downX = newX;
                    getRootView(EndGameLevelsFragment.this).animate().x(newX).setDuration(0).start();
                } else {
                    swipedBack = true;
                }
            }


            // Slides the view off to x -1000 over 500 ms and restarts at once, without waiting for
            // the animation; the event is consumed.
            if (action == MotionEvent.ACTION_UP && !swipedBack) {
                getRootView(EndGameLevelsFragment.this).animate().x(-1000).setDuration(500).setInterpolator(new LinearInterpolator()).start();
                restartLevelsFor(EndGameLevelsFragment.this);
                return true;
            } else if (action != MotionEvent.ACTION_MOVE) {
                // Every event other than a move that is not a restarting release starts a
                // 500 ms snap back to the resting x.
                getRootView(EndGameLevelsFragment.this).animate().x(screenX).setDuration(500).start();
            }
            return false;
        }

        ;
    }
}
