/*
 * Shows the end-of-game review screen for the alphabet rules game: the bee emotion animation,
 * flower and bee earnings counters, and two panels with the correct and wrong totals that open a
 * list of the answered words. On a fresh start, onViewCreated plays an entry transition and sums
 * attempt accuracies into progress. It also stores earnings, progress, in-app duration and an
 * analytics screen view, then hands off to setupViews. On recreation the saved state is restored
 * instead and none of those records is written again. loadResults queries the database to group
 * answered words under their parent media, and the listener classes in this package reach the
 * fragment's state through its static accessors.
 */
package app.alphabet.rules;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;
import com.norvotix.activities.baseGames.AbstractActivity;
import com.norvotix.widgets.textview.TextViewCustom;

import app.alphabet.model.data.AttemptRecord;
import app.alphabet.model.search.Item;
import app.alphabet.model.search.ItemList;
import app.auth.AuthActivity;
import app.database.AlphabetDatabase;
import app.database.LearningDatabase;
import app.progress.EarningsManager;
import app.progress.InAppDurationRepository;
import app.progress.ProgressUpdater;
import app.core.animation.transition.Animations;
import app.core.animation.transition.DefaultTransition;
import app.core.animation.transition.Transition;
import app.util.AnalyticsScreenTracker;
import app.util.AppUtils;
import app.util.ElasticInterpolator;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;
import java.util.Arrays;

public class AlphabetRulesEndGameFragment2 extends AlphabetGameFragment {

    /**
     * Host context captured in onViewCreated; setupViews casts it to AbstractActivity, and it is
     * passed to the database, earnings, progress and duration helpers.
     */
    public Context context;
    public View rootView;

    /**
     * Attempt records taken from the activity on a fresh start only; after recreation it stays the
     * empty list, since progress then comes from the bundle instead of being summed again.
     */
    public ArrayList<AttemptRecord> answerItems2 = new ArrayList<>();
    /**
     * Grouped answer lists built by loadResults on first setup and saved in the bundle, so a
     * recreated screen reuses them without querying again; null means not loaded yet.
     */
    public ArrayList<Item> correctResults;
    public ArrayList<Item> wrongResults;

    /**
     * Selection and flip type, read and advanced by WrongAnswersClickListener on each tap of the
     * wrong-answer panel. The starting pair 1 and 3 makes its first tap pick flip type 3, and both
     * values survive recreation through the bundle.
     */
    public int selectedButton = 1;
    public int animType = 3;
    /**
     * Sum of attempt accuracies, passed to the emotion animation.
     */
    public float progress;
    /**
     * Set true by CountAnimatorListener once a count animation reaches its target; from then on
     * setupViews writes the counts as plain text instead of animating them again.
     */
    public boolean animationEnded = false;
    /**
     * Layout values written and read through the static accessors; WrongAnswersClickListener
     * places the arrow with marginOffset and passes rightCount and leftCount to FlipAnimation.
     * None of the four is in the saved state.
     */
    public int rightCount;
    public int leftCount;
    public int leftOffset;
    public int marginOffset;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alphabet_rules_end_game_review, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys written here must match the ones read back in onViewCreated.
        outState.putInt("selectedBtn", selectedButton);
        outState.putInt("animType", animType);
        outState.putFloat("temp_newProgress_end", progress);
        outState.putBoolean("temp_animationEnd", animationEnded);
        // Each list is wrapped in ItemList so it can be stored as a single Serializable.
        outState.putSerializable("listCorrectResult",new ItemList(correctResults));
        outState.putSerializable("listWrongResult",new ItemList(wrongResults));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getContext();
        rootView = view;

        // Saved progress and animation state come back here; the attempt records are only fetched
        // when nothing was saved.
        if (savedInstanceState != null) {
            progress = savedInstanceState.getFloat("temp_newProgress_end");
            animationEnded = savedInstanceState.getBoolean("temp_animationEnd");
        } else {
            answerItems2 = activity.getAttemptRecords();
        }

        // Everything in this branch plays the entry animation or writes records, so it runs only
        // on a fresh start and not again after a rotation.
        if (savedInstanceState == null) {
            final Animations.TransitionBuilder builder = new Animations.TransitionBuilder(view);

            final Transition mTransition = new DefaultTransition();
            mTransition.setDuration(400);

            builder.addTransition(mTransition);
            builder.build().start();

            // progress is a total, not an average: three attempts with accuracies 1, 0.5 and 0
            // give 1.5.
            progress = 0.0f;
            for (int i = 0; i < answerItems2.size(); i++) {
                progress += answerItems2.get(i).getAccuracy();
            }

            // Earnings are stored only when at least one of the two counts is positive, and an
            // AuthActivity host is also given the flower count.
            if (activity.getFlowerCount() > 0 || activity.getBeeCount() > 0) {
                final EarningsManager earningsManager = new EarningsManager();
                earningsManager.addEarnings(context, activity.appId, activity.getFlowerCount(), activity.getBeeCount());
                if (context instanceof AuthActivity) {
                    ((AuthActivity) context).setFlowersAndTrack(activity.getFlowerCount());
                }
            }

            // The updater receives the attempt records with their summed progress and the
            // inherited answerItems list.
            final ProgressUpdater progressUpdater = new ProgressUpdater();
            progressUpdater.setData(context, answerItems2, progress, answerItems);

            final InAppDurationRepository inAppRepository = new InAppDurationRepository();
            // The elapsed in-app duration is stored for the current language before the activity's
            // timer is started again.
            inAppRepository.addDuration(context, AppUtils.getLanguageId(context), activity.getInAppDuration());
            activity.startInAppTimer();

            final AnalyticsScreenTracker analyticsScreenTracker = new AnalyticsScreenTracker();
            analyticsScreenTracker.trackScreen(getActivity(), "End Game - Alphabet Rules");
        } else {
            // Restores the selection pair and the result lists; a list missing from the bundle
            // stays null and is loaded again in setupViews.
            selectedButton = savedInstanceState.getInt("selectedBtn");
            animType = savedInstanceState.getInt("animType");

            final ItemList tempItem = (ItemList) savedInstanceState.getSerializable("listCorrectResult");
            if (tempItem != null)
                correctResults = tempItem.getItems();

            final ItemList tempItem2 = (ItemList) savedInstanceState.getSerializable("listWrongResult");
            if (tempItem2 != null)
                wrongResults = tempItem2.getItems();
        }

        // Entry animations are enabled only when there was no saved state.
        setupViews(savedInstanceState == null);
    }

    /**
     * Builds one Item per parent media in the current language that groups games in answerItems.
     * Each Item holds the parent's InfoS1 text and the wordRep strings of the answers whose
     * isLastType equals answerType. Parents with no such answer are left out, so passing true and
     * false yields the two panel lists.
     */
    public final ArrayList<Item> loadResults(boolean answerType) {
        String ids = "";
        // Joins the game ids into a comma list for the IN clause below; ids 4 and 7 give "4, 7".
        for (int i = 0; i < answerItems.size(); i++) {
            ids += answerItems.get(i).getGameId();
            if (i < (answerItems.size() - 1))
                ids += ", ";
        }

        final ArrayList<Item> mediaItemListTemp = new ArrayList<>();
        // Selects the parents of the answered games' media; each row's MediaID drives the child
        // query, and its InfoS1 becomes the Item text.
        final String query2 = "Select MediaID, InfoS1 from Media where LanguageID = " + AppUtils.getLanguageId(context) + " and MediaID in (Select ParentMediaID from Media where LanguageID = " + AppUtils.getLanguageId(context) + " and MediaID in (" + ids + "))";
        Log.d("dvevervrev", query2);
        final LearningDatabase db = AlphabetDatabase.getInstance(context);
        Cursor cursor = db.query(query2);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    final ArrayList<String> tempDataStorage = new ArrayList<>();
                    // Each child media id is checked against every answer; an answer matches when
                    // its game id equals the child id and its last type equals answerType, and
                    // then its word id is collected.
                    final Cursor cursorIDMedia = db.query("Select MediaID from Media where ParentMediaID = " + cursor.getInt(0));
                    if (cursorIDMedia != null) {
                        if (cursorIDMedia.getCount() > 0) {
                            cursorIDMedia.moveToFirst();
                            while (!cursorIDMedia.isAfterLast()) {
                                for (int i = 0; i < answerItems.size(); i++) {
                                    if (answerItems.get(i).isLastType() == answerType && answerItems.get(i).getGameId() == cursorIDMedia.getInt(0))
                                        tempDataStorage.add(String.valueOf(answerItems.get(i).getWordId()));
                                }

                                cursorIDMedia.moveToNext();
                            }
                        }
                        cursorIDMedia.close();
                    }

                    if (!tempDataStorage.isEmpty()) {
                        // Arrays.toString gives "[12, 15]", and swapping the brackets turns it
                        // into the SQL list "(12, 15)".
                        String stringMediaID = Arrays.toString(tempDataStorage.toArray(new String[tempDataStorage.size()])).replace("[", "(").replace("]", ")");
                        String[] wordsID = new String[0];
                        final Cursor cursorMediaID = db.query("SELECT WordID, wordRep FROM WordParameters where WordID in " + stringMediaID);
                        if (cursorMediaID != null) {
                            if (cursorMediaID.getCount() > 0) {
                                // The array is sized by the returned rows and filled by cursor
                                // position, so its order follows the database rows. A word id
                                // collected twice still yields one row, and a query with no rows
                                // leaves the array empty.
                                wordsID = new String[cursorMediaID.getCount()];
                                cursorMediaID.moveToFirst();
                                while (!cursorMediaID.isAfterLast()) {
                                    wordsID[cursorMediaID.getPosition()] = cursorMediaID.getString(1);
                                    cursorMediaID.moveToNext();
                                }
                            }
                            cursorMediaID.close();
                        }
                        // Column 1 of the outer parent row is InfoS1.
                        mediaItemListTemp.add(new Item(cursor.getString(1), wordsID));
                    }

                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return mediaItemListTemp;
    }

    /**
     * Binds every view for the current state; enableAnim is true only on a fresh start. It relies
     * on onViewCreated having already set progress, animationEnded and any restored result lists.
     */
    public void setupViews(boolean enableAnim) {
        final int columnsNumber = getResources().getInteger(R.integer.tablete);
        final int orientation = getResources().getConfiguration().orientation;

        final LottieAnimationView beeEmoImage = rootView.findViewById(R.id.beeEmoImage);

        final TextView flowersText = rootView.findViewById(R.id.flowers_count_txt);
        final TextView beesText = rootView.findViewById(R.id.bees_count_txt);

        final ImageView flowerImageView = rootView.findViewById(R.id.flowerImageView);
        final ImageView beeImageView = rootView.findViewById(R.id.beImageView);

        final RecyclerView recyclerView = rootView.findViewById(R.id.recycler_answers);

        final LinearLayout continueBtn = rootView.findViewById(R.id.continue_btn);

        final TextViewCustom correctCount = rootView.findViewById(R.id.correct_count_txt);
        final TextViewCustom wrongCount = rootView.findViewById(R.id.wrong_count_txt);

        final RelativeLayout trueAnswersLayout = rootView.findViewById(R.id.trueAnswers);
        final RelativeLayout wrongAnswersLayout = rootView.findViewById(R.id.wrongAnswers);

        final ImageView arrowImage = rootView.findViewById(R.id.colt);
        final RelativeLayout listLayout = rootView.findViewById(R.id.layoutList);

        final TextView titleText = rootView.findViewById(R.id.answersTitleTxt);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The host context must be an AbstractActivity for the emotion animation call below, which
        // gets progress and the animation flag.
        final RelativeLayout animationPlace = rootView.findViewById(R.id.animationPlace);

        ((AbstractActivity) context).playEmotionAnimation(animationPlace, beeEmoImage, progress, enableAnim);

        // Until a count animation has finished, each positive count animates up from 0 over one
        // second and a zero count hides its button. Afterwards both counts are written directly,
        // zeros included, and no button is hidden.
        if (!animationEnded) {
            if (activity.getFlowerCount() > 0) {
                animateCount(context, flowersText, flowerImageView, 0, activity.getFlowerCount(), 1000);
            } else {
                final RelativeLayout flowerBtn = rootView.findViewById(R.id.flowers_btn);
                if (flowerBtn != null) {
                    flowerBtn.setVisibility(View.GONE);
                }
            }

            if (activity.getBeeCount() > 0) {
                animateCount(context, beesText, beeImageView, 0, activity.getBeeCount(), 1000);
            } else {
                final RelativeLayout beeBtn = rootView.findViewById(R.id.bee_btn);
                if (beeBtn != null) {
                    beeBtn.setVisibility(View.GONE);
                }
            }
        } else {
            final int flowCount = activity.getFlowerCount();
            final int bCount = activity.getBeeCount();
            flowersText.setText(String.valueOf(flowCount));
            beesText.setText(String.valueOf(bCount));
        }

        // Taps on the continue button go to ExitClickListener with this fragment.
        final TouchFeedbackListener touchFeedbackListener = new TouchFeedbackListener(continueBtn, true);
        touchFeedbackListener.setOnTapListener(new ExitClickListener(this));

        // Results are loaded only when not restored from the bundle, so the two database passes
        // run once per screen instead of on every recreation.
        if (correctResults == null) {
            correctResults = loadResults(true);
        }

        if (wrongResults == null) {
            wrongResults = loadResults(false);
        }

        // The correct total feeds the left panel and the wrong total the right panel.
        int leftAnswer = countAnswers(correctResults, true);
        int rightAnswer = countAnswers(wrongResults, false);

        correctCount.setText(String.valueOf(leftAnswer));
        wrongCount.setText(String.valueOf(rightAnswer));

        // Dims a panel with no answers; because of the else, when both totals are zero only the
        // correct panel is dimmed.
        if (leftAnswer <= 0) {
            trueAnswersLayout.setAlpha(0.5f);
        } else if (rightAnswer <= 0) {
            wrongAnswersLayout.setAlpha(0.5f);
        }

        // A global layout listener is added each time setupViews runs; it receives the views
        // together with both totals.
        ViewTreeObserver listVto = rootView.getViewTreeObserver();
        listVto.addOnGlobalLayoutListener(new EndGameLayoutListener(this, orientation, trueAnswersLayout, arrowImage, wrongAnswersLayout, recyclerView, titleText, listLayout, rightAnswer, leftAnswer));

        // The wrong-answer listener below takes the wrong total as its count and the correct total
        // as its animation distance, the mirror of the argument order used here.
        trueAnswersLayout.setOnClickListener(new EndGameClickListener(this, leftAnswer, recyclerView, titleText, orientation, arrowImage, trueAnswersLayout, wrongAnswersLayout, listLayout, rightAnswer));
        wrongAnswersLayout.setOnClickListener(new WrongAnswersClickListener(this, rightAnswer, recyclerView, titleText, arrowImage, wrongAnswersLayout, trueAnswersLayout, listLayout, leftAnswer));
    }

    /** The answers of one panel: the tags of its results. */
    public int countAnswers(ArrayList<Item> results, boolean correct) {
        // Sums the tag array lengths of the items; items with 2 and 3 tags give 5, and an empty
        // list gives 0.
        int count = 0;
        for (Item temp : results)
            count += temp.getTags().length;
        return count;
    }

    /**
     * Static accessors through which the listener classes read and write this fragment's state;
     * each setter returns the value it stored.
     */
    public static boolean setAnimationEnded(AlphabetRulesEndGameFragment2 alphabetRulesEndGameFragment2, boolean b) {
        alphabetRulesEndGameFragment2.animationEnded = b;
        return b;
    }

    public static int setRightCount(AlphabetRulesEndGameFragment2 alphabetRulesEndGameFragment2, int anInt) {
        alphabetRulesEndGameFragment2.rightCount = anInt;
        return anInt;
    }

    public static int setLeftOffset(AlphabetRulesEndGameFragment2 alphabetRulesEndGameFragment2, int anInt) {
        alphabetRulesEndGameFragment2.leftOffset = anInt;
        return anInt;
    }

    public static int setMarginOffset(AlphabetRulesEndGameFragment2 alphabetRulesEndGameFragment2, int anInt) {
        alphabetRulesEndGameFragment2.marginOffset = anInt;
        return anInt;
    }

    public static int setSelectedButton(AlphabetRulesEndGameFragment2 alphabetRulesEndGameFragment2, int anInt) {
        alphabetRulesEndGameFragment2.selectedButton = anInt;
        return anInt;
    }

    public static int setAnimType(AlphabetRulesEndGameFragment2 alphabetRulesEndGameFragment2, int anInt) {
        alphabetRulesEndGameFragment2.animType = anInt;
        return anInt;
    }

    public static int setLeftCount(AlphabetRulesEndGameFragment2 alphabetRulesEndGameFragment2, int anInt) {
        alphabetRulesEndGameFragment2.leftCount = anInt;
        return anInt;
    }

    public static View getRootView(AlphabetRulesEndGameFragment2 alphabetRulesEndGameFragment2) {
        return alphabetRulesEndGameFragment2.rootView;
    }

    public static int getLeftCount(AlphabetRulesEndGameFragment2 alphabetRulesEndGameFragment2) {
        return alphabetRulesEndGameFragment2.leftCount;
    }

    public static int getRightCount(AlphabetRulesEndGameFragment2 alphabetRulesEndGameFragment2) {
        return alphabetRulesEndGameFragment2.rightCount;
    }

    public static int getLeftOffset(AlphabetRulesEndGameFragment2 alphabetRulesEndGameFragment2) {
        return alphabetRulesEndGameFragment2.leftOffset;
    }

    public static int getMarginOffset(AlphabetRulesEndGameFragment2 alphabetRulesEndGameFragment2) {
        return alphabetRulesEndGameFragment2.marginOffset;
    }

    public static int getSelectedButton(AlphabetRulesEndGameFragment2 alphabetRulesEndGameFragment2) {
        return alphabetRulesEndGameFragment2.selectedButton;
    }

    public static int getAnimType(AlphabetRulesEndGameFragment2 alphabetRulesEndGameFragment2) {
        return alphabetRulesEndGameFragment2.animType;
    }

    public static ArrayList getCorrectResults(AlphabetRulesEndGameFragment2 alphabetRulesEndGameFragment2) {
        return alphabetRulesEndGameFragment2.correctResults;
    }

    public static Context getHostContext(AlphabetRulesEndGameFragment2 fragment) {
        return fragment.context;
    }

    public static ArrayList getWrongResults(AlphabetRulesEndGameFragment2 alphabetRulesEndGameFragment2) {
        return alphabetRulesEndGameFragment2.wrongResults;
    }

    /**
     * Counts tv from initialValue up to finalValue over duration milliseconds.
     * CountAnimatorListener shows each frame's value and, on the frame with the final value,
     * bounces viewToAnimate and sets animationEnded.
     */
    public final void animateCount(final Context context, final TextView tv, final ImageView viewToAnimate, int initialValue, int finalValue, long duration) {
        final Animation bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce);
        bounceAnimation.setInterpolator(new ElasticInterpolator(0.1, 20));

        ValueAnimator valueAnimator = new ValueAnimator();
        // Integer values make the animator produce whole numbers, which the listener casts back to
        // Integer.
        valueAnimator.setObjectValues(initialValue, finalValue);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new CountAnimatorListener(this, tv, finalValue, viewToAnimate, bounceAnimation));

        valueAnimator.start();
    }
}
