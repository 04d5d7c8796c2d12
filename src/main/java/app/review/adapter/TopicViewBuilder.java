/*
 * Fills a container with an expandable list of rows, one per group returned by the ReviewTopic,
 * each row holding up to three subtopic cells. The row layout is chosen by the portrait_only flag,
 * the group's item count and where the group sits among its neighbours. buildExpandableList reuses
 * the rows already in the container when their number and the last row's cell count still match
 * the groups; otherwise it clears the container and builds everything again. Binding sets each
 * cell's image and title, shows cells only once the topic group is done, and attaches a
 * ClickForwarder that reports the group id and subtopic id to the listener set with setListener.
 */
package app.review.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.lessons.holders.SubtopicGroupHolder;
import app.lessons.holders.SubtopicViewHolder;
import app.review.model.ReviewSectionList;
import app.review.model.ReviewSummary;
import app.review.model.ReviewTopic;
import app.util.TouchFeedbackListener;

import com.norvotix.R;
import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayout;
import com.norvotix.widgets.subtopicItemView;

import java.util.ArrayList;

// This builder renders a parent topic together with its subtopic rows.
public class TopicViewBuilder {

    public Context context;
    public LayoutInflater inflater;
    public LinearLayout container;
    public ArrayList<ReviewSectionList> topics;
    /**
     * Read from the portrait_only boolean resource; true selects the phone layouts, false the
     * tablet ones.
     */
    public boolean portrait;
    public int mode;
    public float scale;
    /**
     * Value 3 makes the bottom spacer 100 px tall and visible when the list is rebuilt.
     */
    public int layoutType;
    public ReviewTopic topicGroup;

    /**
     * The words, phrase and third drawables are all given the same two resources in the
     * constructor.
     */
    public int wordsDrawable, wordsDrawableV2, phraseDrawable, phraseDrawableV2, thirdDrawable, thirdDrawableV2;
    public int wordsBgColor, phraseBgColor, thirdBgColor;
    public int whiteColor;
    /**
     * All three margin colors are read from the same color resource.
     */
    public int marginColorOne, marginColorTwo, marginColorThree;

    public TopicViewBuilder(Context context, LayoutInflater inflater, LinearLayout container, ReviewTopic groupTopic, int mode, float scale, int layoutType) {
        this.context = context;
        this.inflater = inflater;
        this.container = container;

        this.topicGroup = groupTopic;
        this.topics = groupTopic.getGroups();

        this.mode = mode;
        this.portrait = context.getResources().getBoolean(R.bool.portrait_only);
        this.scale = scale;
        this.layoutType = layoutType;

        this.wordsDrawable = R.drawable.w_st;
        this.wordsDrawableV2 = R.drawable.w_st_v2;
        this.wordsBgColor = context.getResources().getColor(R.color.words_bg);

        this.phraseDrawable = R.drawable.w_st;
        this.phraseDrawableV2 = R.drawable.w_st_v2;
        this.phraseBgColor = context.getResources().getColor(R.color.words_bg);

        this.whiteColor = context.getResources().getColor(R.color.white);
        this.marginColorOne = context.getResources().getColor(R.color.words_margin_max);
        this.marginColorTwo = context.getResources().getColor(R.color.words_margin_max);
        this.marginColorThree = context.getResources().getColor(R.color.words_margin_max);

        this.thirdDrawable = R.drawable.w_st;
        this.thirdDrawableV2 = R.drawable.w_st_v2;
        this.thirdBgColor = context.getResources().getColor(R.color.words_bg);
    }

    // Subtopic taps are forwarded through this interface.
    public interface ChildClickListener {
        void onChildClicked(View view, int positionParent, int positionChild);
    }

    /**
     * Null until setListener is called; ClickForwarder reads it at tap time, so a listener set
     * after building still receives taps.
     */
    public ChildClickListener listener;

    public void setListener(ChildClickListener listener) {
        this.listener = listener;
    }

    // Reuses the existing rows while they still match the groups, otherwise rebuilds the expandable container.
    public ExpandableRelativeLayout buildExpandableList() {
        // When the container already has children, the previous build's list and its row container
        // are looked up by id.
        ExpandableRelativeLayout expandableRelativeLayout = null;
        LinearLayout subitems_container = null;
        if (container != null && container.getChildCount() > 0) {
            expandableRelativeLayout = container.findViewById(R.id.expendableRelative);
            subitems_container = expandableRelativeLayout.findViewById(R.id.subitems_container);
        }

        // Counts how many of the three cell slots exist in the last existing row; for example, a
        // row with layoutParentOne and layoutParentTwo gives 2.
        View lastparentOne = subitems_container != null && subitems_container.getChildCount() > 0 ? subitems_container.getChildAt(subitems_container.getChildCount() - 1).findViewById(R.id.layoutParentOne) : null;
        int countParents = 0;
        if (lastparentOne != null) {
            countParents++;
        }

        View lastparentTwo = subitems_container != null && subitems_container.getChildCount() > 0 ? subitems_container.getChildAt(subitems_container.getChildCount() - 1).findViewById(R.id.layoutParentTwo) : null;
        if (lastparentTwo != null) {
            countParents++;
        }

        View lastparentTree = subitems_container != null && subitems_container.getChildCount() > 0 ? subitems_container.getChildAt(subitems_container.getChildCount() - 1).findViewById(R.id.layoutParentThree) : null;
        if (lastparentTree != null) {
            countParents++;
        }

        // Compares that count with the item count of the last group, e.g. 2 cells against 3 items
        // sets fail and forces a rebuild; this reads the last group, so the group list must not be
        // empty.
        boolean fail = countParents != topics.get(topics.size() - 1).getItems().size();
        if (mode == 0) {
            Log.d("felkvjorneov", fail + " " + countParents + " " + topics.get(topics.size() - 1).getItems().size());
        }

        // Reuse needs an existing list, one row per group and a last row whose cell count matches;
        // rows other than the last are rebound without checking their shape.
        if (expandableRelativeLayout != null && subitems_container != null && subitems_container.getChildCount() == topics.size() && !fail) {
            for (int index = 0; index < topics.size(); index++) {
                if (subitems_container.getChildAt(index) != null) {
                    SubtopicGroupHolder holder = new SubtopicGroupHolder(subitems_container.getChildAt(index));
                    bindTopicRow(holder, topics.get(index).getItems());
                } else {
                    View view = createTopicView(index);
                    subitems_container.addView(view, index);

                    SubtopicGroupHolder holder = new SubtopicGroupHolder(view);
                    bindTopicRow(holder, topics.get(index).getItems());
                }
            }
        } else {
            // Rebuild path: the container is cleared and gets a new list, -1 and -2 being
            // MATCH_PARENT width and WRAP_CONTENT height.
            expandableRelativeLayout = new ExpandableRelativeLayout(context);
            expandableRelativeLayout.setOrientation(LinearLayout.VERTICAL);
            expandableRelativeLayout.setId(R.id.expendableRelative);

            subitems_container = new LinearLayout(context);
            subitems_container.setOrientation(LinearLayout.VERTICAL);
            subitems_container.setId(R.id.subitems_container);

            container.removeAllViews();
            container.addView(expandableRelativeLayout, -1, -2);

            for (int index = 0; index < topics.size(); index++) {
                View view = createTopicView(index);
                subitems_container.addView(view, index);

                SubtopicGroupHolder holder = new SubtopicGroupHolder(view);
                bindTopicRow(holder, topics.get(index).getItems());
            }

            expandableRelativeLayout.addView(subitems_container, -1, -2);
            // Bottom spacer of zero height, invisible by default, aligned to the bottom of the row
            // container.
            View view = new View(context);
            view.setBackground(ContextCompat.getDrawable(context, R.drawable.item_transparency));
            view.setVisibility(View.INVISIBLE);
            view.setId(R.id.bottomView);
            expandableRelativeLayout.addView(view, -1, 0);

            // The cast relies on the expandable layout handing out RelativeLayout.LayoutParams to
            // its children.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_BOTTOM, subitems_container.getId());
            view.setLayoutParams(params);

            if (layoutType == 3) {
                // Height is changed on the params object already attached to the spacer, giving
                // 100 px.
                view.getLayoutParams().height = 100;
                view.setVisibility(View.VISIBLE);
            }
        }

        // Returns the reused list or the new one, which has already been added to the container.
        return expandableRelativeLayout;
    }

    /**
     * The layout is picked from the group's item count and its index; a LinearLayout root is then
     * centred horizontally and aligned to the top.
     */
    public final View createTopicView(int index) {
        View view;

        if (portrait) {
            view = inflatePhoneLayout(topics.get(index).getItems().size(), index);
        } else {
            view = inflateTabletLayout(topics.get(index).getItems().size(), index);
        }

        if (view instanceof LinearLayout) {
            ((LinearLayout) view).setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }

        return view;
    }

    /**
     * Binds the first three items at most to the row's cell holders, skipping missing cells; e.g.
     * 2 items in a three-cell row leave the third cell as it was.
     */
    public final void bindTopicRow(SubtopicGroupHolder holder, ArrayList<ReviewSummary> subTopics) {
        int size = subTopics.size();

        if (size >= 1 && holder.getFirstParent() != null) {
            bindSubtopic(holder.getFirstParent(), subTopics.get(0));
        }

        if (size >= 2 && holder.getSecondParent() != null) {
            bindSubtopic(holder.getSecondParent(), subTopics.get(1));
        }

        if (size >= 3 && holder.getThirdParent() != null) {
            bindSubtopic(holder.getThirdParent(), subTopics.get(2));
        }
    }

    public final void bindSubtopic(SubtopicViewHolder holder, ReviewSummary subTopic) {
        if (holder == null) {
            return;
        }

        if (holder.getSubImage() != null) {
            // getCount is used as a drawable resource id.
            holder.getSubImage().setImageResource(subTopic.getCount());
        }

        if (holder.getTitleText() != null) {
            holder.getTitleText().setText(subTopic.getTitle());
        }

        if (holder.getSubtopicView() != null) {
            // Hides subtopics while the group is not done and shows them again once it is.
            if (!topicGroup.isDone()) {
                holder.getSubtopicView().setVisibility(View.INVISIBLE);
            } else {
                holder.getSubtopicView().setVisibility(View.VISIBLE);
            }

            // The forwarder carries the group id and the subtopic id, not row or column positions;
            // a new touch listener is attached on every bind.
            new TouchFeedbackListener(holder.getSubtopicView(), true).setOnTapListener(createClickListener(topicGroup.getId(), subTopic.getId()));
        }
    }

    public final TouchFeedbackListener.OnTapListener createClickListener(final int indexParent, final int indexChild) {
        return new ClickForwarder(this, indexParent, indexChild);
    }

    /**
     * Picks a phone row layout from the item count and neighbours; in each case the first matching
     * branch wins.
     */
    public final View inflatePhoneLayout(int count, int index) {
        View view;

        switch (count) {
            case 1:
                if (index == 0) {
                    view = inflater.inflate(R.layout.dashboard_phone_one_left_single_last, null, false);
                } else if (index == topics.size() - 1) {
                    if (topics.get(index - 1).getItems().size() == 1) {
                        view = inflater.inflate(R.layout.dashboard_phone_one_left_last, null, false);
                    } else {
                        view = inflater.inflate(R.layout.dashboard_phone_one_last_center, null, false);
                    }
                } else {
                    // Example: with 4 groups, index 2 and a single-item group 3, the row uses
                    // one_center_except.
                    if ((index + 2) == topics.size() && topics.get(index + 1).getItems().size() == 1) {
                        view = inflater.inflate(R.layout.dashboard_phone_one_center_except, null, false);
                    } else
                        view = inflater.inflate(R.layout.dashboard_phone_one_center, null, false);
                }

                ((subtopicItemView) view.findViewById(R.id.layoutParentOne).findViewById(R.id.subtopicItemView)).inflateItem(inflater, 2, 4);
                break;
            case 2:
                // Example: sizes [2,1,1] at index 0 match first_except, while [2,2,1] fail that
                // test and fall to first_except_2.
                if (index == topics.size() - 1 && topics.size() == 1) {
                    view = inflater.inflate(R.layout.dashboard_phone_two_single_last, null, false);
                } else if (index == 0 && index + 2 == topics.size()) {
                    view = inflater.inflate(R.layout.dashboard_phone_two_first_end, null, false);
                } else if (index == topics.size() - 1) {
                    view = inflater.inflate(R.layout.dashboard_phone_two_last, null, false);
                } else if (index + 2 == topics.size()) {
                    view = inflater.inflate(R.layout.dashboard_phone_two_center_end, null, false);
                } else if (index == 0 && (index + 3 <= topics.size()) && topics.get(1).getItems().size() == 1 && topics.get(2).getItems().size() == 1) {
                    view = inflater.inflate(R.layout.dashboard_phone_two_first_except, null, false);
                } else if (index == 0 && (index + 3) == topics.size()) {
                    view = inflater.inflate(R.layout.dashboard_phone_two_first_except_2, null, false);
                } else if ((index + 3) == topics.size() && topics.get(index + 2).getItems().size() == 1) {
                    view = inflater.inflate(R.layout.dashboard_phone_two_center_except, null, false);
                } else if (index == 0) {
                    view = inflater.inflate(R.layout.dashboard_phone_two_first, null, false);
                } else {
                    view = inflater.inflate(R.layout.dashboard_phone_two_center, null, false);
                }

                ((subtopicItemView) view.findViewById(R.id.layoutParentOne).findViewById(R.id.subtopicItemView)).inflateItem(inflater, 2, 4);
                ((subtopicItemView) view.findViewById(R.id.layoutParentTwo).findViewById(R.id.subtopicItemView)).inflateItem(inflater, 2, 4);

                break;
            // Item counts of 0 or 3 and more use the two-item centre layout on phones; after every
            // case the first subtopicItemView found in the row gets inflateItem.
            default:
                view = inflater.inflate(R.layout.dashboard_phone_two_center, null, false);
                break;
        }

        ((subtopicItemView) view.findViewById(R.id.subtopicItemView)).inflateItem(inflater, 2, 4);

        return view;
    }

    /**
     * Tablet rows support up to three cells; the default layout gets no inflateItem call.
     */
    public final View inflateTabletLayout(int count, int index) {
        View view;
        switch (count) {
            case 1:
                if (index == 0) {
                    view = inflater.inflate(R.layout.dashboard_subtopic_one_left_single, null, false);
                } else if (topics.get(index - 1).getItems().size() == 2) {
                    view = inflater.inflate(R.layout.dashboard_subtopic_one_center, null, false);
                } else {
                    view = inflater.inflate(R.layout.dashboard_subtopic_one_left, null, false);
                }

                ((subtopicItemView) view.findViewById(R.id.layoutParentOne).findViewById(R.id.subtopicItemView)).inflateItem(inflater, 2, 4);

                break;
            case 2:

                if (index == topics.size() - 1 && topics.size() == 1) {
                    view = inflater.inflate(R.layout.dashboard_subtopic_two_single_last, null, false);
                } else if (index == 0 && (index + 2) == topics.size() && topics.get(index + 1).getItems().size() == 1) {
                    view = inflater.inflate(R.layout.dashboard_subtopic_two_first_except_1, null, false);
                } else if (index == 0 && (index + 2) == topics.size() && topics.get(index + 1).getItems().size() == 2) {
                    view = inflater.inflate(R.layout.dashboard_subtopic_two_first_except_2, null, false);
                } else if (index == 0) {
                    view = inflater.inflate(R.layout.dashboard_subtopic_two_first, null, false);
                } else if (index == topics.size() - 1 && topics.get(index - 1).getItems().size() == 2) {
                    view = inflater.inflate(R.layout.dashboard_subtopic_two_last_except, null, false);
                } else if (index == topics.size() - 1) {
                    view = inflater.inflate(R.layout.dashboard_subtopic_two_last, null, false);
                } else {
                    // A second-to-last row depends on the last group's size: 2 gives except_2, 1
                    // gives except_1, anything else the plain centre layout.
                    if (index + 2 == topics.size() && topics.get(index + 1).getItems().size() == 2) {
                        view = inflater.inflate(R.layout.dashboard_subtopic_two_center_except_2, null, false);
                    } else if ((index + 2) == topics.size() && topics.get(index + 1).getItems().size() == 1) {
                        view = inflater.inflate(R.layout.dashboard_subtopic_two_center_except_1, null, false);
                    } else {
                        view = inflater.inflate(R.layout.dashboard_subtopic_two_center, null, false);
                    }
                }

                ((subtopicItemView) view.findViewById(R.id.layoutParentOne).findViewById(R.id.subtopicItemView)).inflateItem(inflater, 2, 4);
                ((subtopicItemView) view.findViewById(R.id.layoutParentTwo).findViewById(R.id.subtopicItemView)).inflateItem(inflater, 2, 4);

                break;
            case 3:

                // Three-item rows only tell the last row apart from every other row.
                if (index == topics.size() - 1) {
                    view = inflater.inflate(R.layout.dashboard_subtopic_three_last, null, false);
                } else {
                    view = inflater.inflate(R.layout.dashboard_subtopic_three_center, null, false);
                }

                ((subtopicItemView) view.findViewById(R.id.layoutParentOne).findViewById(R.id.subtopicItemView)).inflateItem(inflater, 2, 4);
                ((subtopicItemView) view.findViewById(R.id.layoutParentTwo).findViewById(R.id.subtopicItemView)).inflateItem(inflater, 2, 4);
                ((subtopicItemView) view.findViewById(R.id.layoutParentThree).findViewById(R.id.subtopicItemView)).inflateItem(inflater, 2, 4);

                break;
            default:
                view = inflater.inflate(R.layout.dashboard_subtopic_two_center, null, false);
                break;
        }

        return view;
    }
}
