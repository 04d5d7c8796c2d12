/*
 * Shows the end-of-lesson results screen for the alphabet rules game. It totals this session's
 * answer accuracies and, on first creation only, records earnings, progress and in-app time, then
 * animates the flower and bee counts and a two-value progress arc. onViewCreated chooses the fresh
 * or the restored path and then calls setupViews, so the fields setupViews reads (answers,
 * lastProgress, newProgress, animationFinished) must already be set. loadMistakes groups mistaken
 * words by rule, using computeAccuracy for each group, and the groups are listed inside a
 * ViewSwitcher. Button taps go to separate listener classes that reach this fragment's state
 * through the static accessors, and progress, flags and mistake groups are carried across
 * recreation in the saved bundle.
 */
package app.alphabet.rules;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;
import com.norvotix.widgets.CircularDoubleProgress.ArcView;
import com.norvotix.widgets.textview.TextViewCustom;

import alphabet.adapters.MistakesAdapter;
import app.alphabet.model.search.Phrase;
import app.alphabet.model.search.Section;
import app.alphabet.model.search.SectionList;
import app.alphabet.model.search.Snippet;
import app.alphabet.model.data.AttemptRecord;
import app.auth.AuthActivity;
import app.database.AlphabetDatabase;
import app.database.LearningDatabase;
import app.dialog.ProgressDialog;
import app.learning.exercise.StepSession;
import app.arc.animation.ArcProgressHelper.StarsAnimationBuilder;
import app.progress.EarningsManager;
import app.progress.InAppDurationRepository;
import app.progress.ProgressUpdater;
import app.core.animation.transition.DefaultTransition;
import app.core.animation.transition.Transition;
import app.core.animation.transition.Animations.TransitionBuilder;
import app.util.AnalyticsScreenTracker;
import app.util.AppUtils;
import app.util.ElasticInterpolator;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;

public class AlphabetRulesEndGameFragment extends AlphabetGameFragment {

    /**
     * The view passed to onViewCreated; every view lookup in setupViews goes through it.
     */
    public View rootView = null;

    /**
     * The subtopic progress read before this session's results are saved. It is drawn as the arc's
     * first value.
     */
    public float lastProgress;
    /**
     * The sum, not the average, of this session's answer accuracies, so three answers at 0.5 give
     * 1.5. It is drawn as the arc's second value.
     */
    public float newProgress;

    public Context activityContext = null;
    /**
     * Assigned only when there are mistake groups, so it stays null when the session had no
     * mistakes.
     */
    public ViewSwitcher mistakesSwitcher;

    /**
     * Null until loadMistakes fills it or the bundle restores it. loadMistakes returns null when
     * no mistaken word was found, and that leads setupViews to hide the show button.
     */
    public ArrayList<Section> mistakeGroups;
    /**
     * Filled from the activity only on first creation. After a restore it stays empty, because the
     * restore path never totals it.
     */
    public ArrayList<AttemptRecord> answers = new ArrayList<>();

    /**
     * Created on each view creation but set to null when restoring, so onSaveInstanceState
     * dismisses it only if it was not cleared.
     */
    public ProgressDialog pendingAnimation;
    /**
     * True when the mistakes panel was switched in. It is saved and restored so setupViews can
     * show the same panel again.
     */
    public boolean positive;
    /**
     * Set through setAnimationFinished. Once true, setupViews writes the counts directly and draws
     * the arc without animation.
     */
    public boolean animationFinished = false;

    // Accessors used by the listener classes of this fragment
    public static Context getActivityContext(AlphabetRulesEndGameFragment fragment) {
        return fragment.activityContext;
    }

    public static ViewSwitcher getMistakesSwitcher(AlphabetRulesEndGameFragment fragment) {
        return fragment.mistakesSwitcher;
    }

    public static View getRootView(AlphabetRulesEndGameFragment fragment) {
        return fragment.rootView;
    }

    public static boolean getPositive(AlphabetRulesEndGameFragment fragment) {
        return fragment.positive;
    }

    /**
     * Stores the flag on the given fragment and returns the same value, so a caller can set it and
     * use it in one expression.
     */
    public static boolean setPositive(AlphabetRulesEndGameFragment fragment, boolean positive) {
        fragment.positive = positive;
        return positive;
    }

    public static boolean setAnimationFinished(AlphabetRulesEndGameFragment fragment, boolean finished) {
        fragment.animationFinished = finished;
        return finished;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alphabet_rules_end_game, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The dialog is dismissed before the state is written. The keys below are the ones
        // onViewCreated and setupViews read back, so renaming a key on only one side breaks
        // restore.
        if (pendingAnimation != null) {
            pendingAnimation.dismiss();
        }

        outState.putFloat("temp_lastProgress_end", lastProgress);
        outState.putFloat("temp_newProgress_end", newProgress);
        outState.putBoolean("temp_animationEnd", animationFinished);
        outState.putBoolean("pos", positive);
        // Wrapping the groups in SectionList stores the whole list as one Serializable, so a
        // restore does not rebuild them from the database.
        outState.putSerializable("WordRepEndGameObject", new SectionList(mistakeGroups));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The end screen sums up the lesson: its rules are the media under the lesson (subtopic),
        // and the answers name their rule in getGameId.
        parentMediaId = start;

        activityContext = getActivity();
        rootView = view;
        pendingAnimation = new ProgressDialog();

        // On restore, the progress values and the animation flag come from the bundle and the
        // attempt records are not fetched again. On first creation the activity's records become
        // answers, which setupViews then totals.
        if (savedInstanceState != null) {
            pendingAnimation = null;
            lastProgress = savedInstanceState.getFloat("temp_lastProgress_end");
            newProgress = savedInstanceState.getFloat("temp_newProgress_end");
            animationFinished = savedInstanceState.getBoolean("temp_animationEnd");
        } else {
            answers = activity.getAttemptRecords();
        }

        setupViews(savedInstanceState);
    }

    /**
     * Counts a TextView from initial to finish over duration milliseconds and writes each frame's
     * integer value. When the value reaches finish, the same bounce animation starts on both the
     * text and the icon. With initial 0, finish 5 and 1000 ms, the text steps up to 5 within a
     * second and then bounces.
     */
    public final void animateStats(Context activityContext, final TextView animatedTv, final ImageView animatedImg, int initial, final int finish, long duration) {
        final Animation animBounce = AnimationUtils.loadAnimation(activityContext, R.anim.bounce);
        ElasticInterpolator interpolator = new ElasticInterpolator(0.1, 20);
        animBounce.setInterpolator(interpolator);

        ValueAnimator anim = new ValueAnimator();
        anim.setObjectValues(initial, finish);
        anim.setDuration(duration);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                animatedTv.setText(String.valueOf((int) animation.getAnimatedValue()));

                if ((int) animation.getAnimatedValue() == finish) {
                    animatedTv.startAnimation(animBounce);
                    animatedImg.startAnimation(animBounce);
                }

            }
        });

        anim.start();
    }

    public void setupViews(Bundle savedInstanceState) {
        // First creation only: this plays the entry transition, computes the totals and saves the
        // results, so these side effects do not repeat after a configuration change.
        if (savedInstanceState == null) {
            TransitionBuilder transitionBuilder = new TransitionBuilder(rootView);
            Transition transition = new DefaultTransition();
            transition.setDuration(400);
            transitionBuilder.setTransition(transition);
            transitionBuilder.build().start();

            lastProgress = 0.0f;
            newProgress = 0;

            // Example: accuracies of 0.5 and 0.3 give a newProgress of 0.8.
            for (int i = 0; i < answers.size(); i++) {
                newProgress += answers.get(i).getAccuracy();
            }

            // Progress is read before ProgressUpdater saves the new data, so lastProgress holds
            // the earlier value. There is no catch, so if the read throws, the finally block still
            // saves earnings, progress and duration. The exception then propagates and the rest of
            // setup does not run.
            try {
                lastProgress = AppUtils.getSubtopicProgress(activityContext, lessonId, parentMediaId, 1);

                Log.d("mkreovnre", lastProgress + " " + newProgress);

            } finally {
                // Earnings are recorded only when at least one flower or bee was won. The flower
                // count is also passed to the host when the host is an AuthActivity.
                if (activity.getFlowerCount() > 0 || activity.getBeeCount() > 0) {
                    new EarningsManager().addEarnings(activityContext, activity.appId, activity.getFlowerCount(), activity.getBeeCount());

                    if (activityContext instanceof AuthActivity) {
                        ((AuthActivity) activityContext).setFlowersAndTrack(activity.getFlowerCount());
                    }
                }

                new ProgressUpdater().setData(activityContext, answers, newProgress, answerItems);
                new InAppDurationRepository().addDuration(activityContext, AppUtils.getLanguageId(activityContext), activity.getInAppDuration());
            }

            new AnalyticsScreenTracker().trackScreen(getActivity(), "End Game - Alphabet Rules");

        } else {
            // Restore path: the panel flag and the mistake groups come back from the bundle. If
            // the list is missing, mistakeGroups stays null and is rebuilt further down.
            positive = savedInstanceState.getBoolean("pos");
            SectionList sectionList = (SectionList) savedInstanceState.getSerializable("WordRepEndGameObject");

            if (sectionList != null) {
                mistakeGroups = sectionList.getSections();
            }
        }

        final LinearLayout flowersContainer = rootView.findViewById(R.id.flowersContainer);
        final TextView flowersTV = rootView.findViewById(R.id.numb_fllower);
        final TextView bugsTV = rootView.findViewById(R.id.numb_bee);
        final ImageView flowersIV = rootView.findViewById(R.id.flowers_ico);
        final ImageView bugsIV = rootView.findViewById(R.id.bees_ico);

        LinearLayout replayButton = rootView.findViewById(R.id.replay_btn);
        LinearLayout continueButton = rootView.findViewById(R.id.continue_btn);
        LottieAnimationView emotImage = rootView.findViewById(R.id.beeEmoImage);

        ArcView arc = rootView.findViewById(R.id.arcView);
        RelativeLayout containerStars = rootView.findViewById(R.id.containerStar);

        int grayColor = Color.parseColor("#FFE5E5E5");
        int whiteColor = Color.parseColor("#FFFFFF");
        // Converts 8dp to pixels for the current screen density and uses the result as the arc's
        // ring width.
        int lineWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, activityContext.getResources().getDisplayMetrics()));

        new TouchFeedbackListener(replayButton, true).setOnTapListener(new RetryClickListener(this));
        new TouchFeedbackListener(continueButton, true).setOnTapListener(new ContinueClickListener(this));

        // INVISIBLE rather than GONE keeps the container's space in the layout when no flowers
        // were won.
        if (activity.getFlowerCount() == 0) {
            flowersContainer.setVisibility(View.INVISIBLE);
        } else {
            flowersContainer.setVisibility(View.VISIBLE);
        }

        setEmotionAnimation(emotImage, newProgress);

        // The threshold is checked against the summed accuracy. With a newProgress of 0.75 the
        // replay button is removed and the continue button's weight becomes 60.
        if (newProgress >= 0.7f) {
            // visibility GONE - cei ferm replay si se mareste butonul cu continue
            replayButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) continueButton.getLayoutParams();
            params.weight = 60f;
            continueButton.setLayoutParams(params);
        }

        //anim and text animation for stars
        if (!animationFinished) {

            // Each counter animates only when its total is above zero; a zero total leaves its
            // TextView untouched.
            if (activity.getFlowerCount() > 0) {
                animateStats(activityContext, flowersTV, flowersIV, 0, activity.getFlowerCount(), 1000);
            }

            if (activity.getBeeCount() > 0) {
                animateStats(activityContext, bugsTV, bugsIV, 0, activity.getBeeCount(), 1000);
            }

            StarsAnimationBuilder builder = new StarsAnimationBuilder();
            builder.setContext(activityContext);
            builder.setView(arc);
            builder.setLayout(containerStars);
            builder.setExtraColor(0);
            builder.setCenterColor(whiteColor);
            builder.setOutlineColor(grayColor);
            builder.setRingWidth(lineWidth);
            builder.setFinalOneProgress(lastProgress);
            builder.setFinalTwoProgress(newProgress);
            builder.setAnimate(true);
            builder.setEnableStars(true);
            builder.setDuration(2000);
            builder.build();
        } else {

            String flStarsNr = Integer.toString(activity.getFlowerCount());
            String bugsStarNr = Integer.toString(activity.getBeeCount());

            flowersTV.setText(flStarsNr);
            bugsTV.setText(bugsStarNr);

            StarsAnimationBuilder builder = new StarsAnimationBuilder();
            builder.setContext(activityContext);
            builder.setView(arc);
            builder.setLayout(containerStars);
            builder.setExtraColor(0);
            builder.setCenterColor(whiteColor);
            builder.setOutlineColor(grayColor);
            builder.setRingWidth(lineWidth);
            builder.setFinalOneProgress(lastProgress);
            builder.setFinalTwoProgress(newProgress);
            builder.setAnimate(false);
            builder.setEnableStars(true);
            builder.setDuration(2000);
            builder.build();
        }

        // The database is queried only when no list was restored, so a restored list is reused as
        // it is.
        if (mistakeGroups == null) {
            mistakeGroups = loadMistakes();
        }

        if (mistakeGroups != null && !mistakeGroups.isEmpty()) {
            mistakesSwitcher = rootView.findViewById(R.id.included_end_game);
            int orientation = getResources().getConfiguration().orientation;

            // If the panel was open before, it is shown again with a fade. In landscape, the
            // button title also switches to the hide text.
            if (positive) {
                Animation in = AnimationUtils.loadAnimation(activityContext, android.R.anim.fade_in);
                mistakesSwitcher.setInAnimation(in);
                mistakesSwitcher.showNext();

                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    TextViewCustom title = rootView.findViewById(R.id.mistakes_btn_title);

                    if (title != null) {
                        title.setText(activityContext.getResources().getString(R.string.end_game_hide_mistakes_btn));
                    }
                }
            }

            // The list is bound whether or not the panel is showing, so the adapter is ready
            // whenever the panel is switched in.
            RecyclerView listViewMistake = mistakesSwitcher.findViewById(R.id.listViewMistake);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activityContext);
            listViewMistake.setLayoutManager(mLayoutManager);

            MistakesAdapter adapter = new MistakesAdapter(activityContext, mistakeGroups);
            listViewMistake.setAdapter(adapter);

            LinearLayout show_btn = rootView.findViewById(R.id.show_mistake_btn);
            // The toggle listener receives the orientation read during setup.
            new TouchFeedbackListener(show_btn, true).setOnTapListener(new MistakesToggleListener(this, orientation));

            //Hide buton for landscape only
            LinearLayout hideButton = rootView.findViewById(R.id.hide_mistake_btn);

            // findViewById returns null when the inflated layout lacks this button, so the
            // listener is attached only when the button exists.
            if (hideButton != null){
                new TouchFeedbackListener(hideButton, true).setOnTapListener(new NextScreenClickListener(this));
            }

        } else {
            // With no mistakes the show button is removed, and like the hide button it is
            // null-checked first.
            LinearLayout show_btn = rootView.findViewById(R.id.show_mistake_btn);

            if (show_btn != null) {
                show_btn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one Section for each rule of this subtopic that has mistaken words. For each Media
     * row under parentMediaId in the current language, it scans answerItems for items of this
     * lesson, subtopic and gameType whose gameId equals the row's MediaID and that have at least
     * one wrong answer. It then looks up each such item's word in WordParameters. Rules with no
     * such word are skipped.
     */
    public final ArrayList<Section> loadMistakes() {
        ArrayList<Section> bindingList = new ArrayList<>();
        boolean isAdded = false;

        ArrayList<Phrase> wordsList = new ArrayList<>();

        String wordParentQuery = "Select MediaID, InfoS1 from Media where LanguageID = " + AppUtils.getLanguageId(activityContext) + " and ParentMediaID = " + parentMediaId;
        Log.d("dvevervrev", wordParentQuery);
        LearningDatabase database = AlphabetDatabase.getInstance(activityContext);
        Cursor cursor = database.query(wordParentQuery);

        Snippet rule;
        float accuracy = 0f;

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    for (int i = 0; i < answerItems.size(); i++) {
                        // Two matching items with the same word id add that phrase twice, while a
                        // word id with no WordParameters row adds nothing.
                        if (answerItems.get(i).getTopicId() == lessonId && answerItems.get(i).getSubtopicId() == parentMediaId && answerItems.get(i).getGameId() == cursor.getInt(0) && answerItems.get(i).getGameType() == gameType && answerItems.get(i).getWrongCount() > 0) {
                            Cursor WordparameterCursor = database.query("SELECT WordID, wordRep FROM WordParameters where WordID = " + answerItems.get(i).getWordId());

                            if (WordparameterCursor != null) {
                                if (WordparameterCursor.getCount() > 0) {
                                    WordparameterCursor.moveToFirst();
                                    isAdded = true;
                                    wordsList.add(new Phrase(WordparameterCursor.getInt(0), WordparameterCursor.getString(1)));
                                    Log.d("dvevervrev", "WORD_PARENT: " + WordparameterCursor.getInt(0) + " ");
                                }

                                WordparameterCursor.close();
                            }

                        }
                    }

                    // The Section gets a copy of the list, because wordsList is cleared and reused
                    // for the next rule. The name comes from converting the row's InfoS1 text,
                    // with an empty string when the conversion gives null.
                    if (!wordsList.isEmpty()) {
                        StepSession ruleTable = new StepSession(activityContext);
                        rule = ruleTable.toStressedText(cursor.getString(1));
                        // At least one matching item here has a wrong answer, so the denominator
                        // inside computeAccuracy is above zero.
                        accuracy = computeAccuracy(cursor.getInt(0), gameType);

                        bindingList.add(new Section(new ArrayList<>(wordsList), (rule != null ? rule.getName() : ""), accuracy));
                        wordsList.clear();
                    }

                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        // isAdded becomes true exactly when a Section is added, so a null result means no mistaken
        // word was found, rather than returning an empty list.
        return isAdded ? bindingList : null;
    }

    /**
     * Returns the share of correct answers among all answers for one rule and game type within
     * this lesson and subtopic. Example: items with 3 correct and 1 wrong, plus 1 correct and 1
     * wrong, give 4 / 6, about 0.67. With no matching item, all stays 0 and the float division 0/0
     * yields NaN.
     */
    public float computeAccuracy(int mediaId, int attempt) {
        float score = 0.0f;
        float all = 0.0f;

        for (int i = 0; i < answerItems.size(); i++) {
            if (answerItems.get(i).getTopicId() == lessonId && answerItems.get(i).getSubtopicId() == parentMediaId && answerItems.get(i).getGameId() == mediaId && answerItems.get(i).getGameType() == attempt) {
                score += (float) answerItems.get(i).getCorrectCount();
                all = all + answerItems.get(i).getCorrectCount() + answerItems.get(i).getWrongCount();
            }
        }

        return score / all;
    }
}
