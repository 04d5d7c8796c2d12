/*
 * Shared base for the review screens. It sets up the title, the back button, a review start button
 * and a count label, collects review words from three lists, and launches the game activity. The
 * review button starts dimmed at 0.6 alpha; setCountText and setReviewEnabled fade it to full
 * opacity when there is something to review, and each start listener checks for full opacity
 * before it launches. Load code fills levels, groups or sections and then calls one of the bind
 * methods, each of which wraps the button in a new TouchFeedbackListener with a different start
 * listener.
 */
package app.review.rules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.activities.baseGames.alphabetActivity;
import com.norvotix.activities.baseGames.wpActivity;
import com.norvotix.pojo.MainActivityEventBus;
import com.norvotix.widgets.textview.TextViewCustom;

import app.review.model.ReviewLesson;
import app.review.model.ReviewRuleGroup;
import app.review.model.ReviewRuleItem;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ReviewTimeBaseFragment extends androidx.fragment.app.Fragment {

    /**
     * Set in onViewCreated; setCountText and setLoadingState rely on it.
     */
    public Context context;
    public TextViewCustom countText;
    public LinearLayout reviewButton;
    /**
     * Language id for the current context, used as the category when review data is loaded.
     */
    public int categoryId;
    /**
     * The done flag marks the selected level, and collectLevelWords reads the first level that has
     * it.
     */
    public ArrayList<ReviewRuleItem> levels = new ArrayList<>();
    public ArrayList<ReviewLesson> groups = new ArrayList<>();
    public ArrayList<ReviewRuleGroup> sections = new ArrayList<>();
    /**
     * Defaults to 2 unless the "AppID" argument overrides it. The value 2 selects the words title
     * and strings, and 1 sends launchGame to the alphabet activity.
     */
    public int appId = 2;

    public ReviewTimeBaseFragment() {
    }

    /**
     * These static accessors let the separate listener classes reach the fragment's state and
     * helpers.
     */
    public static LinearLayout getReviewButton(ReviewTimeBaseFragment fragment) {
        return fragment.reviewButton;
    }

    public static String[] getSelectedLevelWords(ReviewTimeBaseFragment fragment) {
        return fragment.collectLevelWords();
    }

    public static String[] getGroupWords(ReviewTimeBaseFragment fragment) {
        return fragment.collectGroupWords();
    }

    public static String[] getSectionWords(ReviewTimeBaseFragment fragment) {
        return fragment.collectSectionWords();
    }

    public static void startGame(ReviewTimeBaseFragment fragment, Context context, int appId, int reviewType, int gameTypeFlag, String[] array) {
        fragment.launchGame(context, appId, reviewType, gameTypeFlag, array);
    }

    /**
     * Gathers the rules of every expanded section in list order and keeps duplicates. It returns
     * null instead of an empty array when nothing is gathered, and the start listeners check for
     * that.
     */
    public final String[] collectSectionWords() {
        ArrayList<String> values = new ArrayList<>();

        if (!sections.isEmpty()) {
            for (ReviewRuleGroup rule : sections) {
                if (rule.isExpanded()) {
                    values.addAll(rule.getRules());
                }
            }
        }

        return !values.isEmpty() ? values.toArray(new String[values.size()]) : null;
    }

    public final String[] collectGroupWords() {
        ArrayList<String> values = new ArrayList<>();

        if (!groups.isEmpty()) {
            for (ReviewLesson group : groups) {
                // Only children whose progress is exactly 1 contribute tags; the progress of the
                // top-level groups is not checked.
                for (ReviewLesson child : group.getChildren()) {
                    if (child.getProgress() == 1) {
                        values.addAll(child.getTags());
                    }
                }
            }
        }

        return !values.isEmpty() ? values.toArray(new String[values.size()]) : null;
    }

    /**
     * Returns the examples of the first level that is both done and non-empty, ignores any later
     * done levels, and returns null when no level qualifies.
     */
    public final String[] collectLevelWords() {
        for (ReviewRuleItem item : levels) {
            if (item.isDone() && !item.getExamples().isEmpty()) {
                return item.getExamples().toArray(new String[item.getExamples().size()]);
            }
        }
        return null;
    }

    public void goBack() {
        // Posts event code 7 to the main activity's bus before this fragment is dismissed.
        EventBus.getDefault().post(new MainActivityEventBus(7));
        AppUtils.dismissFragment(getActivity(), ReviewTimeBaseFragment.this);
    }

    /**
     * The label is a format string resource filled with the count as text; for example, 12 fills
     * in "12" and enables the button, while 0 fills in "0" and dims it.
     */
    public void setCountText(int enable, int label) {
        if (countText != null) {
            countText.setText(context.getResources().getString(label, String.valueOf(enable)));
        }

        // Turns a positive count into 1 and anything else into -1 for setReviewEnabled.
        setReviewEnabled((enable > 0) ? 1 : -1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        // Context and language id are read first so the rest of setup can use them.
        categoryId = AppUtils.getLanguageId(context);
        Log.d("oirehonevhorvne", "onViewCreated abstract");

        if (getArguments() != null) {
            appId = getArguments().getInt("AppID", 2);
        }

        TextView titleTxt = (TextView) view.findViewById(R.id.titleTxt);
        // The title depends only on whether appId is 2.
        titleTxt.setText(getResources().getString((appId == 2) ? R.string.review_words_time_title : R.string.review_phr_time_title));
        RelativeLayout backBtn = (RelativeLayout) view.findViewById(R.id.backBtn);
        TouchFeedbackListener listener = new TouchFeedbackListener(backBtn, true);
        listener.setOnTapListener(new BackClickListener(this));

        reviewButton = (LinearLayout) view.findViewById(R.id.reviewBtn);
        // The button starts dimmed, so the start listeners ignore taps until setReviewEnabled(1)
        // has run.
        reviewButton.setAlpha(0.6f);
        countText = (TextViewCustom) view.findViewById(R.id.countTxt);
    }

    /**
     * With appId 1 this launches the alphabet activity and passes the words as "TopicsID". Any
     * other id launches wpActivity with "reviewArrayWP" plus reviewType. Both paths send AppID and
     * gameTypeFlag, and reviewType is sent only on the second path.
     */
    public final void launchGame(Context context, int appId, int reviewType, int gameTypeFlag, String[] array) {
        Intent intent;
        if (appId == 1) {
            intent = new Intent(context, alphabetActivity.class);
        } else {
            intent = new Intent(context, wpActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("AppID", appId);
        bundle.putInt("gameTypeFlag", gameTypeFlag);
        if (appId == 1) {
            bundle.putStringArray("TopicsID", array);
        } else {
            bundle.putStringArray("reviewArrayWP", array);
            bundle.putInt("reviewType", reviewType);
        }
        intent.putExtras(bundle);

        ((MainActivity) context).overridePendingTransition(R.anim.fadeout, R.anim.fadein);
        // Request code 777 is used, so the activity's result comes back to this fragment's
        // onActivityResult.
        startActivityForResult(intent, 777);
    }

    public void bindReviewClick(Context context, int appId) {
        if (reviewButton != null) {
            TouchFeedbackListener listener = new TouchFeedbackListener(reviewButton, true);
            listener.setOnTapListener(new ReviewStartListener(this, context, appId));
        }
    }

    public void bindAlphabetClick(Context context) {
        if (reviewButton != null) {
            TouchFeedbackListener listener = new TouchFeedbackListener(reviewButton, true);
            listener.setOnTapListener(new AlphabetStartListener(this, context));
        }
    }

    /**
     * Only the value 1 enables the button; every other value dims it. The fade is skipped when
     * alpha is already at the target, and because the start listeners compare alpha to exactly
     * 1.0, taps during the 260 ms fade-in are ignored.
     */
    public void setReviewEnabled(int enable) {
        if (reviewButton != null) {
            float newAlpha = (enable == 1) ? 1.f : 0.6f;
            if (reviewButton.getAlpha() != newAlpha) {
                reviewButton.animate()
                        .alpha(newAlpha)
                        .setDuration(260)
                        .start();
            }
        }
    }

    public void bindWordsClick(Context context, String[] array) {
        if (reviewButton != null) {
            TouchFeedbackListener listener = new TouchFeedbackListener(reviewButton, true);
            listener.setOnTapListener(new WordsStartListener(this, context, array));
        }
    }

    public void bindPhraseClick(Context context, int appId, int reviewType) {
        if (reviewButton != null) {
            TouchFeedbackListener listener = new TouchFeedbackListener(reviewButton, true);
            listener.setOnTapListener(new PhraseStartListener(this, context, appId, reviewType));
        }
    }

    public void bindTopicClick(Context context, int appId) {
        if (reviewButton != null) {
            TouchFeedbackListener listener = new TouchFeedbackListener(reviewButton, true);
            listener.setOnTapListener(new TopicStartListener(this, context, appId));
        }
    }

    public void setLoadingState(View rootView, int animateVisibility, int noContainerVisibility) {
        // Does nothing before onViewCreated has set the context or when no root view is given.
        if (rootView == null || context == null) {
            return;
        }
        LinearLayout noContentContainer = (LinearLayout) rootView.findViewById(R.id.noContentContainer);
        LottieAnimationView loadPregress = (LottieAnimationView) rootView.findViewById(R.id.progressLottie);

        if (loadPregress != null) {
            loadPregress.setVisibility(animateVisibility);
            if (animateVisibility == View.VISIBLE) {
                loadPregress.setAnimation("pizza_loading.json");
                loadPregress.playAnimation();
            } else {
                loadPregress.cancelAnimation();
            }
            // The visibility change happens at once; on top of it, alpha is animated toward 1 when
            // the view is shown and toward 0 otherwise, over 650 ms.
            loadPregress.animate()
                    .alpha(animateVisibility == View.VISIBLE ? 1.f : 0f)
                    .setDuration(650)
                    .start();

            // The no-content container is updated only when the animation view exists in this
            // layout.
            noContentContainer.setVisibility(noContainerVisibility);
        }
    }
}
