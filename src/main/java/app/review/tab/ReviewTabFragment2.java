/*
 * Builds the review tab as a scrollable column of expandable topic rows: an alphabet topic only
 * when AppUtils.isLanguageAvailable allows it, then words and phrases, each holding grouped
 * subitems that open a review screen. onViewCreated caches the context, inflater, views and screen
 * metrics, handles a one-time "action" argument, and then calls loadTopics, which inflates one row
 * per topic and wires its tap listener. Listener classes in this package reach the fragment's
 * state through the static accessors. They call computeScrollDuration and animateScrollTo to move
 * a row into view, and openFragment to put the chosen review screen into the popup container. The
 * fields set in onViewCreated must be in place before any of these run.
 */
package app.review.tab;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.norvotix.R;
import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayout;

import app.review.adapter.TopicViewBuilder;
import app.review.model.ReviewSectionList;
import app.review.model.ReviewSummary;
import app.review.model.ReviewTopic;
import app.review.rules.ReviewAlphabetFragment;
import app.review.rules.ReviewBatteryFragment;
import app.review.rules.ReviewLevelFragment;
import app.review.rules.ReviewTimeFragment;
import app.review.rules.RulesFragment;
import app.lessons.holders.TopicViewHolder;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;

public class ReviewTabFragment2 extends androidx.fragment.app.Fragment {
    /**
     * Row types pick the layout of a topic row: 1 for the first row, 2 for rows in between and 3
     * for the last. findRowType returns one of these values.
     */
    public final int firstRowType = 1;
    public final int centerRowType = 2;
    public final int lastRowType = 3;

    /**
     * Context, inflater and views are set in onViewCreated. They stay null when it returns early
     * because getContext() was null.
     */
    public Context context;
    public LayoutInflater inflater;
    public LinearLayout topicContainer;
    public NestedScrollView scrollView;
    public View rootView;
    /**
     * Holds the "action" argument while it is handled; openFragment resets it to -1.
     */
    public int pendingAction;
    /**
     * Language id from AppUtils.getLanguageId. It is read before loadTopics, which passes it to
     * isLanguageAvailable to decide whether the alphabet topic is shown.
     */
    public int userLevel;

    /**
     * Number of topic rows built by loadTopics: 3, or 2 without the alphabet topic.
     */
    public int topicCount;
    /**
     * Written through setSelectedPosition and read through getSelectedPosition by the listener
     * classes.
     */
    public int selectedPosition;
    /**
     * Screen height in pixels, used by computeScrollDuration. It stays 0 when the context is not
     * an Activity.
     */
    public int screenHeight;
    /**
     * Action bar height plus status bar height, the point computeScrollDuration measures distances
     * from.
     */
    public int contentTopOffset;
    /**
     * Read and written only through the static accessors, never by this class's own methods.
     */
    public int headerOffset;

    // Accessors used by the listener classes of this package
    public static Context getHostContext(ReviewTabFragment2 fragment) { return fragment.context; }
    public static TopicViewBuilder.ChildClickListener getExpandListener(ReviewTabFragment2 fragment) { return fragment.createActionListener(); }
    public static long computeScrollDurationFor(ReviewTabFragment2 fragment, View targetView) { return fragment.computeScrollDuration(targetView); }
    public static void animateScrollFor(ReviewTabFragment2 fragment, int targetPosition, long duration) { fragment.animateScrollTo(targetPosition, duration); }
    public static int getHeaderOffset(ReviewTabFragment2 fragment) { return fragment.headerOffset; }
    public static void setHeaderOffset(ReviewTabFragment2 fragment, int offset) { fragment.headerOffset = offset; }

    public static int getSelectedPosition(ReviewTabFragment2 fragment) {
        return fragment.selectedPosition;
    }

    public static Context getFragmentContext(ReviewTabFragment2 fragment) {
        return fragment.context;
    }

    public static LayoutInflater getInflater(ReviewTabFragment2 fragment) {
        return fragment.inflater;
    }

    public static TopicViewBuilder.ChildClickListener getActionListener(ReviewTabFragment2 fragment) {
        return fragment.createActionListener();
    }

    public static int getTopicCount(ReviewTabFragment2 fragment) {
        return fragment.topicCount;
    }

    public static NestedScrollView getScrollView(ReviewTabFragment2 fragment) {
        return fragment.scrollView;
    }

    public static int getScreenHeight(ReviewTabFragment2 fragment) {
        return fragment.screenHeight;
    }

    public static int getContentTopOffset(ReviewTabFragment2 fragment) {
        return fragment.contentTopOffset;
    }

    /**
     * Returns 0 unless the integer resource tablete equals 1. In that case it takes the top of the
     * window's visible display frame. If that top is not positive, it falls back to the platform
     * dimension status_bar_height. The result stays 0 when that dimension is missing or when the
     * activity or its window is null.
     */
    public final int getStatusBarHeight() {
        int statusBarHeight = 0;
        if (context.getResources().getInteger(R.integer.tablete) == 1) {
            if (getActivity() != null && getActivity().getWindow() != null) {
                Rect rectangle = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                if (rectangle.top > 0) {
                    statusBarHeight = rectangle.top;
                } else {
                    int resource = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resource > 0) {
                        statusBarHeight = getResources().getDimensionPixelSize(resource);
                    }
                    Log.d("sdsdsdsdfrrgg", "rect.top < 0 ");
                }
            } else {
                Log.d("sdsdsdsdfrrgg", "getActivity().getWindow() == null ");
            }
        }
        return statusBarHeight;
    }

    /**
     * Must run after onViewCreated has set context, inflater, topicContainer and userLevel. It
     * should run once per view, because it appends rows to topicContainer without clearing it.
     */
    public final void loadTopics() {
        ArrayList<ReviewTopic> topicList = new ArrayList<>();
        if (AppUtils.isLanguageAvailable(context, userLevel)) {
            ArrayList<ReviewSummary> abcSubtopics = new ArrayList<>();
            abcSubtopics.add(new ReviewSummary(1, getResources().getString(R.string.review_subtopic_abc), R.drawable.abc_2));
            abcSubtopics.add(new ReviewSummary(2, getResources().getString(R.string.review_subtopic_rules), R.drawable.abc_3));
            topicList.add(new ReviewTopic(1, getResources().getString(R.string.review_topic_alphabet), R.drawable.abc_1, false, groupSubtopics(abcSubtopics)));
        }
        // Words and phrases both use subitem ids 3 to 7. openFragment routes both the same way by
        // subitem id and tells them apart only by the topic id it passes as AppID.
        ArrayList<ReviewSummary> wordSubtopics = new ArrayList<>();
        wordSubtopics.add(new ReviewSummary(3, getResources().getString(R.string.review_words_subtopic_time), R.drawable.w2));
        wordSubtopics.add(new ReviewSummary(4, getResources().getString(R.string.review_words_subtopic_learning), R.drawable.w3));
        wordSubtopics.add(new ReviewSummary(5, getResources().getString(R.string.review_words_subtopic_mistakes), R.drawable.w4));
        wordSubtopics.add(new ReviewSummary(6, getResources().getString(R.string.review_words_subtopic_learned), R.drawable.w5));
        wordSubtopics.add(new ReviewSummary(7, getResources().getString(R.string.review_words_subtopic_forgotten), R.drawable.w6));
        topicList.add(new ReviewTopic(2, getResources().getString(R.string.review_topic_words), R.drawable.w1, false, groupSubtopics(wordSubtopics)));
        ArrayList<ReviewSummary> phraseSubtopics = new ArrayList<>();
        phraseSubtopics.add(new ReviewSummary(3, getResources().getString(R.string.review_phr_subtopic_time), R.drawable.ph2));
        phraseSubtopics.add(new ReviewSummary(4, getResources().getString(R.string.review_phr_subtopic_learning), R.drawable.ph3));
        phraseSubtopics.add(new ReviewSummary(5, getResources().getString(R.string.review_phr_subtopic_mistakes), R.drawable.ph4));
        phraseSubtopics.add(new ReviewSummary(6, getResources().getString(R.string.review_phr_subtopic_learned), R.drawable.ph5));
        phraseSubtopics.add(new ReviewSummary(7, getResources().getString(R.string.review_phr_subtopic_forgotten), R.drawable.ph6));
        topicList.add(new ReviewTopic(3, getResources().getString(R.string.review_topic_phrases), R.drawable.ph_1, false, groupSubtopics(phraseSubtopics)));

        // Stored for the listener classes, which read it through getTopicCount.
        topicCount = topicList.size();
        TopicViewHolder viewHolder;

        for (int topicIndex = 0; topicIndex < topicList.size(); topicIndex++) {
            ReviewTopic currentTopic = topicList.get(topicIndex);
            // With all three topics the rows come out first, center, last. Without the alphabet
            // topic, words is first and phrases last, and the center layout is not used.
            int rowType = findRowType(topicList, currentTopic.getId());
            View topicView = null;
            viewHolder = null;
            if (rowType == firstRowType) {
                topicView = inflater.inflate(R.layout.dashboard_topic_first_review, null, false);
                viewHolder = new TopicViewHolder(topicView);
            } else if (rowType == centerRowType) {
                topicView = inflater.inflate(R.layout.dashboard_topic_center_review, null, false);
                viewHolder = new TopicViewHolder(topicView);
            } else if (rowType == lastRowType) {
                topicView = inflater.inflate(R.layout.dashboard_topic_last_review, null, false);
                viewHolder = new TopicViewHolder(topicView);
            }
            // findRowType only returns 1, 2 or 3, so one of the three layouts has been inflated
            // and topicView is not null here.
            topicContainer.addView(topicView);
            if (viewHolder != null) {
                if (viewHolder.getTopicTitleText() != null) {
                    viewHolder.getTopicTitleText().setText(currentTopic.getName());
                }
                if (viewHolder.getSubImage() != null) {
                    viewHolder.getSubImage().setImageResource(currentTopic.getCount());
                }
                // Tapping the row background runs a GroupClickListener built with this row's
                // holder, topic, index and row type.
                new TouchFeedbackListener(viewHolder.getTopicBackContainer(), true).setOnTapListener(createAnimationCallback(viewHolder, currentTopic, topicIndex, rowType));
                // The topic opened last time starts out expanded
                if (currentTopic.getId() == PreferenceStore.getReviewLastApp(context)) {
                    // Calls setDone(true) on the topic and builds its subitem list at once, using
                    // the title's text size and the row type. This topic therefore appears
                    // expanded when the tab opens.
                    currentTopic.setDone(true);
                    TopicViewBuilder viewBuilder = new TopicViewBuilder(context, inflater, viewHolder.getSubitemsContainer(), currentTopic, topicIndex, viewHolder.getTopicTitleText().getTextSize(), rowType);
                    ExpandableRelativeLayout expandableLayout = viewBuilder.buildExpandableList();
                    viewBuilder.setListener(createActionListener());
                    if (expandableLayout != null) {
                        expandableLayout.setExpanded(true);
                        // While it is expanded, the last row gets the top_top_start drawable as
                        // the background of its bottom image.
                        if (rowType == lastRowType) {
                            viewHolder.getBottomTopicImage().setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.top_top_start));
                        }
                    }
                    final View holderView = viewHolder.itemView;
                    // A TopLayoutListener is registered on the row view's tree observer so that
                    // its work runs after the row has been laid out.
                    holderView.getViewTreeObserver().addOnGlobalLayoutListener(new TopLayoutListener(ReviewTabFragment2.this, holderView));
                }
            }
        }
    }

    public final TopicViewBuilder.ChildClickListener createActionListener() {
        return new ExpandActionListener(ReviewTabFragment2.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; all wiring happens in onViewCreated.
        return inflater.inflate(R.layout.review_tab_review, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a context nothing is set up and no rows are built.
        if (getContext() != null) {
            context = getContext();
            rootView = view;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            topicContainer = (LinearLayout) view.findViewById(R.id.scrollContainer);
            scrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
            scrollView.setOnScrollChangeListener(new TopicScrollListener(ReviewTabFragment2.this));
            if (getArguments() != null && getArguments().containsKey("action")) {
                pendingAction = getArguments().getInt("action");
                // Removing the key means the action is handled once, not again when the view is
                // recreated from the same arguments.
                getArguments().remove("action");
                // Action 1 opens subitem 7 of the words topic, and action 2 opens subitem 7 of the
                // phrases topic; in openFragment, subitem 7 falls through to
                // ReviewBatteryFragment. Each case first stores its topic as the last one opened,
                // so loadTopics below shows that topic expanded. Any other value is ignored.
                switch (pendingAction) {
                    case 1: {
                        PreferenceStore.setReviewLastApp(context, 2);
                        openFragment(2, 7);
                        break;
                    }
                    case 2: {
                        PreferenceStore.setReviewLastApp(context, 3);
                        openFragment(3, 7);
                        break;
                    }
                }
            }
            userLevel = AppUtils.getLanguageId(context);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (context instanceof Activity) {
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                screenHeight = displayMetrics.heightPixels;
            }
            if (context.getTheme() != null) {
                // Resolves the theme's action bar size; getDimension returns 0 when it is
                // undefined. For example, 168 px of action bar and a status bar height of 0 give a
                // contentTopOffset of 168.
                int[] attributes = new int[]{android.R.attr.actionBarSize};
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributes);
                int actionBarHeight = (int) typedArray.getDimension(0, 0);
                typedArray.recycle();
                contentTopOffset = actionBarHeight + getStatusBarHeight();
            }
            // Runs last, after userLevel, the stored last topic and the screen metrics are set.
            loadTopics();
        }
    }

    /**
     * Returns the position it stores, so a caller can assign it and use it in one expression.
     */
    public static int setSelectedPosition(ReviewTabFragment2 fragment, int position) {
        fragment.selectedPosition = position;
        return position;
    }

    /**
     * Returns the truncated percentage of the view's area that is visible on screen. For example,
     * a 1000 x 200 view with a 1000 x 100 visible rect gives 100 * 100000 / 200000 = 50. Returns
     * -1 when the view is not shown.
     */
    public static int getVisiblePercent(View targetView) {
        if (targetView.isShown()) {
            Rect visibleRect = new Rect();
            targetView.getGlobalVisibleRect(visibleRect);
            double visibleArea = visibleRect.width() * visibleRect.height();
            double totalArea = targetView.getWidth() * targetView.getHeight();
            return (int) (100 * visibleArea / totalArea);
        }
        return -1;
    }

    public final void openFragment(int topicId, int subitemId) {
        // Clears any pending action before navigating.
        pendingAction = -1;
        androidx.fragment.app.Fragment fragmentToOpen;
        android.os.Bundle args = new android.os.Bundle();
        // For the alphabet topic, subitem 1 opens ReviewAlphabetFragment and every other subitem
        // opens RulesFragment. For the other topics, subitem 3 opens ReviewTimeFragment, 4 to 6
        // open ReviewLevelFragment with the id as subtopicID, and anything else opens
        // ReviewBatteryFragment.
        if (topicId == 1) {
            switch (subitemId) {
                case 1: {
                    fragmentToOpen = new ReviewAlphabetFragment();
                    break;
                }
                case 2:
                default: {
                    fragmentToOpen = new RulesFragment();
                    break;
                }
            }
        } else if (subitemId == 3) {
            fragmentToOpen = new ReviewTimeFragment();
        } else if (subitemId == 4 || subitemId == 5 || subitemId == 6) {
            args.putInt("subtopicID", subitemId);
            fragmentToOpen = new ReviewLevelFragment();
        } else {
            fragmentToOpen = new ReviewBatteryFragment();
        }
        // AppID is always set to the topic id, so the opened screen can tell words from phrases.
        args.putInt("AppID", topicId);
        fragmentToOpen.setArguments(args);
        // An event with code 6 is posted on the default EventBus before the transaction begins.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.norvotix.pojo.MainActivityEventBus(6));
        // The context must be a MainActivity, or this cast throws ClassCastException. The new
        // screen replaces whatever is in popup_menu_container and slides in from the right; this
        // transaction adds no back-stack entry.
        androidx.fragment.app.FragmentTransaction fragmentTransaction = ((com.norvotix.activities.MainActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.more_slide_in_from_right, R.animator.more_slide_out_to_left);
        fragmentTransaction.replace(R.id.popup_menu_container, fragmentToOpen, null);
        fragmentTransaction.commit();
    }

    public static void startScrollAnimation(ReviewTabFragment2 fragment, int targetPosition, long duration) {
        fragment.animateScrollTo(targetPosition, duration);
    }

    public static void openFragmentFor(ReviewTabFragment2 fragment, int topicId, int subitemId) {
        fragment.openFragment(topicId, subitemId);
    }

    public static long getScrollDuration(ReviewTabFragment2 fragment, View targetView) {
        return fragment.computeScrollDuration(targetView);
    }

    // First, center or last row, by the topic's position in the list
    public final int findRowType(ArrayList<ReviewTopic> topicList, int targetId) {
        // Looks the topic up by id, so with duplicate ids the first match decides. An id that is
        // not in the list, or a one-element list, gives firstRowType.
        for (int i = 0; i < topicList.size(); i++) {
            if (topicList.get(i).getId() == targetId) {
                if (i == 0) {
                    return firstRowType;
                } else if (i == topicList.size() - 1) {
                    return lastRowType;
                } else {
                    return centerRowType;
                }
            }
        }
        return firstRowType;
    }

    // Splits the subtopics into rows whose sizes alternate, depending on the orientation setting
    public final ArrayList<ReviewSectionList> groupSubtopics(ArrayList<ReviewSummary> subtopicList) {
        // Each subtopic decrements itemCounter. While the counter stays positive, the subtopic
        // joins the current group. When it reaches 0, the group is closed and flag flips the next
        // size between 2 - isPortrait and 3 - isPortrait. With five subtopics in portrait the
        // groups are [0,1], [2], [3,4]; otherwise they are [0,1], [2,3,4]. Two subtopics give one
        // group of two either way, and an empty list gives no groups.
        ArrayList<ReviewSectionList> groupedSections = new ArrayList<>();
        ArrayList<ReviewSummary> currentGroup = new ArrayList<>();
        int isPortrait = context.getResources().getBoolean(R.bool.portrait_only) ? 1 : 0;
        int itemCounter = 2 - isPortrait;
        boolean flag = false;
        if (isPortrait != 1) {
            flag = true;
        }
        for (int index = 0; index < subtopicList.size(); index++) {
            Log.d("erohieiotjhoilkr", "" + index + subtopicList.get(index).getTitle());
            ReviewSummary subtopic = subtopicList.get(index);
            // In portrait the first item adds one to the counter, so the first group holds two
            // items instead of one.
            if (index == 0 && isPortrait == 1) {
                itemCounter += 1;
            }
            itemCounter -= 1;
            if (itemCounter > 0) {
                currentGroup.add(subtopic);
            } else {
                flag = !flag;
                if (flag) {
                    itemCounter = 2 - isPortrait;
                } else {
                    itemCounter = 3 - isPortrait;
                }
                currentGroup.add(subtopic);
                groupedSections.add(new ReviewSectionList(currentGroup));
                currentGroup = new ArrayList<>();
            }
            // When the list ends on a group that is not closed, that group is appended, so no
            // subtopic is left out.
            if (index == subtopicList.size() - 1 && !currentGroup.isEmpty()) {
                if (currentGroup.size() == 3 - isPortrait) {
                    groupedSections.add(new ReviewSectionList(currentGroup));
                    currentGroup = new ArrayList<>();
                }
                groupedSections.add(new ReviewSectionList(currentGroup));
            }
        }
        return groupedSections;
    }

    public final TouchFeedbackListener.OnTapListener createAnimationCallback(TopicViewHolder topicHolder, ReviewTopic topicData, int topicPosition, int rowType) {
        return new GroupClickListener(ReviewTabFragment2.this, topicHolder, topicData, topicPosition, rowType);
    }

    /**
     * Animates from the current scroll position to targetPosition, easing in and out. On each
     * frame ScrollAnimatorListener scrolls the view; a duration of 0 jumps straight to the target.
     */
    public final void animateScrollTo(int targetPosition, long duration) {
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(scrollView.getScrollY(), targetPosition);
        animator.setDuration(duration);
        animator.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ScrollAnimatorListener(ReviewTabFragment2.this));
        animator.start();
    }

    // Scroll duration grows with the distance to the top, up to 600 ms
    public final long computeScrollDuration(View targetView) {
        // The duration is 600 ms times the share of availableHeight that the view must travel,
        // capped at 1. Example: screenHeight 1920, measured height 400, contentTopOffset 200 and
        // padding 20 give an availableHeight of 1300. A view at y = 870 is 650 away, so the ratio
        // is 0.5 and the duration 300 ms. A distance of 1300 or more gives 600 ms, and a distance
        // of 0 gives 0.
        long duration = 0;
        int desiredOffset = context.getResources().getDimensionPixelSize(R.dimen.padding_normal);
        // availableHeight is the screen space below the content top and padding that the view can
        // travel through. When the view is taller than that space, the value is negative or zero
        // and the ratio becomes 1.
        int availableHeight = screenHeight - targetView.getMeasuredHeight() - contentTopOffset - desiredOffset;
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        float distance = Math.abs(location[1] - contentTopOffset - desiredOffset);
        float ratio = 0;
        if (distance > 0) {
            if (availableHeight > distance) {
                ratio = distance / availableHeight;
            } else ratio = 1;
            duration = (long) (600 * ratio);
        }
        return duration;
    }
}
