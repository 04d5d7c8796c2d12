/*
 * RecyclerView adapter for a list of ReviewLesson topics: each row shows the name, a count with an
 * optional selected-total prefix, an image and a check box whose drawable reflects progress. Rows
 * whose topic is finished get an ExpandableRelativeLayout of child rows, built by addSubtopics and
 * placed in the row's expand container. Each bind attaches fresh tap handlers (TopicClickListener,
 * TopicExpandClickListener, CheckBoxClickListener) that receive this adapter and the row position.
 * The outside TopicActionListener lives in a ListenerHolder that is created on first access, and
 * the static accessors let those handler classes reach the context, holder and addSubtopics.
 */
package app.review.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.review.model.ReviewLesson;
import app.util.TouchFeedbackListener;

import com.norvotix.R;
import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayout;
import com.norvotix.widgets.textview.TextViewCustom;

import java.util.ArrayList;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {

    public final Context context;
    public ArrayList<ReviewLesson> topics;
    /**
     * 2 selects the words count string; any other value selects the phrase count string, for both
     * topic and subtopic rows.
     */
    public int mode;
    /**
     * Null until getHolder or setActionListener first runs; always read through getHolder so it
     * gets created.
     */
    public ListenerHolder holder;

    public LayoutInflater inflater;

    /**
     * Caches the row's views once per inflated row; a lookup gives null when the layout has no
     * view with that id.
     */
    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout topicContainer;
        public TextViewCustom titleText;
        public RelativeLayout titleContainer;
        public TextViewCustom countText;
        public LinearLayout imageContainer;
        public ImageView topicImage;
        public LinearLayout checkBoxContainer;
        public CheckBox checkBox;
        public ImageView expandImage;

        public TopicViewHolder(View itemView) {
            super(itemView);

            topicContainer = itemView.findViewById(R.id.levelTopicContaier);
            titleContainer = itemView.findViewById(R.id.titleContainer);

            titleText = itemView.findViewById(R.id.titleTxt);
            countText = itemView.findViewById(R.id.countTxt);
            imageContainer = itemView.findViewById(R.id.imageContainer);
            topicImage = itemView.findViewById(R.id.imageTopic);
            checkBoxContainer = itemView.findViewById(R.id.topicCheckBoxContainer);
            checkBox = itemView.findViewById(R.id.topicCheckBox);

            expandImage = itemView.findViewById(R.id.expandImg);
        }

        // Accessors used by the listener classes of this package
        public static ImageView getExpandImage(TopicViewHolder holder) { return holder.expandImage; }
        public static RelativeLayout getTitleContainer(TopicViewHolder holder) { return holder.titleContainer; }
        public static CheckBox getCheckBox(TopicViewHolder holder) { return holder.checkBox; }
    }

    // Accessors used by the listener classes of this package
    public static Context getContext(TopicAdapter adapter) { return adapter.context; }
    /**
     * Goes through the instance getHolder, so the holder is created here if nobody has asked for
     * it yet.
     */
    public static ListenerHolder getHolder(TopicAdapter adapter) { return adapter.getHolder(); }
    public static void addSubtopicsFor(TopicAdapter adapter, int position, LinearLayout topicContainer, boolean withAnimation) { adapter.addSubtopics(position, topicContainer, withAnimation); }

    public TopicAdapter(Context context, int mode, ArrayList<ReviewLesson> data) {
        this.context = context;
        this.mode = mode;
        this.topics = data;

        // One inflater serves both the topic rows and the subtopic rows built in addSubtopics.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the returned row itself.
        View itemView = inflater.inflate(R.layout.review_level_topic_item, parent, false);

        return new TopicViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same value, the current topic count, so all rows share one
        // view type at any moment.
        return topics.size();
    }

    @Override
    public void onBindViewHolder(final TopicViewHolder holder, final int position) {
        // Rows whose layout lacks the topic container are left unbound.
        if (holder.topicContainer != null) {
            ReviewLesson reviewLesson = topics.get(position);
            holder.titleText.setText(String.valueOf(reviewLesson.getName()));

            // Example: children with progress 1 and totals 3 and 4 give 7, so the prefix is "7/"
            // and a topic total of 20 is formatted as "7/20"; with no selected children it is just
            // "20".
            int selectedCount = countSelectedSubitems(topics.get(position));
            String countTxt = selectedCount > 0 ? selectedCount + "/" : "";

            String count = context.getResources().getString((mode == 2 ? R.string.review_battery_words_item : R.string.review_battery_phrase_item), countTxt + reviewLesson.getTotal());
            holder.countText.setText(count);
            holder.imageContainer.setBackground(context.getResources().getDrawable(R.drawable.circle_background_drawable));
            // getCount is used as a drawable resource id for the topic image.
            holder.topicImage.setImageDrawable(ContextCompat.getDrawable(context, reviewLesson.getCount()));
            holder.checkBox.setButtonDrawable(context.getResources().getDrawable(getCheckBoxDrawable(reviewLesson.getProgress())));
            // Any non-zero progress shows as checked, so a partial topic (2) is checked but drawn
            // with the "not all" box.
            holder.checkBox.setChecked(reviewLesson.getProgress() != 0);

            Log.d("vvrweewr", "adapterNotif: " + position + " " + topics.get(position).isFinished());

            // A new handler is made on every bind so it carries this bind's position.
            holder.checkBoxContainer.setOnClickListener(new TopicClickListener(this, holder, position));

            RelativeLayout expandContainer = holder.topicContainer.findViewById(R.id.expandContainer);
            // Null when this row has no subtopic list yet, such as a freshly inflated row.
            ExpandableRelativeLayout expandRelative = expandContainer.findViewById(R.id.expendableRelative);

            // The old list is removed before rebuilding so a recycled row never holds two subtopic
            // lists; it is rebuilt without animation, so it appears expanded at once.
            if (topics.get(position).isFinished()) {
                float rotation = 180;
                holder.expandImage.setRotation(rotation);
                if (expandRelative != null) {
                    expandContainer.removeView(expandRelative);
                }
                addSubtopics(position, holder.topicContainer, false);
            } else {
                // Unfinished topics lose any list left over from a topic previously bound to this
                // recycled row.
                if (expandRelative != null) {
                    expandContainer.removeView(expandRelative);
                }
            }

            if (holder.titleContainer != null) {
                // The holder is passed twice, filling two parameters of the handler.
                new TouchFeedbackListener(holder.titleContainer, true).setOnTapListener(new TopicExpandClickListener(this, holder.topicContainer, position, holder, holder));

                float rotation = 180;
                // A zero-duration animation turns the arrow to 0 for finished topics and 180 for
                // others, replacing the rotation set above for finished topics.
                holder.expandImage.animate().rotation(topics.get(position).isFinished() ? 0 : rotation).setDuration(0).start();
                holder.titleContainer.setBackgroundColor(ContextCompat.getColor(context, topics.get(position).isFinished() ? R.color.review_opened_topic_bg_color : R.color.white));
            }
        }
    }

    /**
     * Sums getTotal over the children whose progress is exactly 1; the null check is on the
     * adapter's topic list, and a null list gives 0.
     */
    public final int countSelectedSubitems(ReviewLesson reviewSectionList) {
        int count = 0;
        if (topics != null) {
            for (ReviewLesson item : reviewSectionList.getChildren()) {
                if(item.getProgress() == 1){
                    count += item.getTotal();
                }
            }
        }

        return count;
    }

    /**
     * Only progress 2 gets the partial drawable; 0, 1 and any other value get the plain one.
     */
    public final int getCheckBoxDrawable(int progress) {
        if (progress == 0 || progress == 1) {
            return R.drawable.check_box_review_drawable;
        } else if (progress == 2) {
            return R.drawable.check_box_review_not_all_drawable;
        } else {
            return R.drawable.check_box_review_drawable;
        }
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * Builds a new list for the topic at position, one inflated row per child in child order, and
     * adds it to the expand container; it does not remove an existing list, so callers remove it
     * first as onBindViewHolder does.
     */
    public final void addSubtopics(final int position, LinearLayout topicContainer, boolean withAnimation) {
        final RelativeLayout expandContainer = topicContainer.findViewById(R.id.expandContainer);
        final ExpandableRelativeLayout expandableRelativeLayout = new ExpandableRelativeLayout(context);
        expandableRelativeLayout.setOrientation(LinearLayout.VERTICAL);
        // This id lets onBindViewHolder find the list on the next bind and remove it.
        expandableRelativeLayout.setId(R.id.expendableRelative);
        expandableRelativeLayout.setInterpolator(new AccelerateDecelerateInterpolator());

        final LinearLayout subitems_container = new LinearLayout(context);
        subitems_container.setOrientation(LinearLayout.VERTICAL);
        subitems_container.setId(R.id.subitems_container);

        for (int indexTopic = 0; indexTopic < topics.get(position).getChildren().size(); indexTopic++) {
            ReviewLesson reviewLesson = topics.get(position).getChildren().get(indexTopic);
            final int index = indexTopic;
            // Inflated without a parent, so the row's layout params come from the LinearLayout it
            // is added to below.
            final View subview = inflater.inflate(R.layout.review_level_subtopic_item, null, false);

            LinearLayout imageContainer = subview.findViewById(R.id.imageContainer);
            ImageView imageTopic = subview.findViewById(R.id.imageTopic);
            TextViewCustom titleText = subview.findViewById(R.id.titleTxt);
            TextViewCustom countText = subview.findViewById(R.id.countTxt);
            CheckBox checkBox = subview.findViewById(R.id.subtopicCheckBox);
            RelativeLayout subtopicContainer = subview.findViewById(R.id.subtopicContainer);

            if (checkBox != null) {
                checkBox.setButtonDrawable(context.getResources().getDrawable(getCheckBoxDrawable(reviewLesson.getProgress())));
                // Unlike the topic box, a child box is checked only for progress 1, so a partial
                // child (2) stays unchecked.
                checkBox.setChecked(reviewLesson.getProgress() == 1);
            }

            // The whole child row takes the tap, carrying the parent position and the child index.
            new TouchFeedbackListener(subtopicContainer, true).setOnTapListener(new CheckBoxClickListener(this, checkBox, position, index));

            imageContainer.setBackground(context.getResources().getDrawable(R.drawable.circle_background_drawable));
            titleText.setText(String.valueOf(reviewLesson.getName()));
            // Child rows show only their own total, with no selected prefix.
            countText.setText(context.getResources().getString((mode == 2 ? R.string.review_battery_words_item : R.string.review_battery_phrase_item), String.valueOf(reviewLesson.getTotal())));
            imageTopic.setImageDrawable(ContextCompat.getDrawable(context, reviewLesson.getCount()));

            // With animation the rows start invisible; nothing in this method makes them visible
            // again.
            subview.setVisibility(withAnimation ? View.INVISIBLE : View.VISIBLE);

            subitems_container.addView(subview, indexTopic);
        }

        expandableRelativeLayout.addView(subitems_container, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        expandableRelativeLayout.setContent(topics.get(position).getChildren().size(), subitems_container);
        // Starts collapsed before it is attached, then is either expanded later or set expanded
        // below.
        expandableRelativeLayout.setExpanded(false);

        expandContainer.addView(expandableRelativeLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (withAnimation) {
            // The no-argument Handler posts to the looper of the calling thread; the list expands
            // 300 ms after it is attached.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    expandableRelativeLayout.expand();
                }
            }, 300);
        } else {
            expandableRelativeLayout.setExpanded(true);
        }
    }

    /**
     * Stores the listener in the holder, creating the holder first if needed.
     */
    public void setActionListener(TopicActionListener listener) {
        ListenerHolder.setListener(getHolder(), listener);
    }

    public final ListenerHolder getHolder() {
        if (holder != null) {
            return holder;
        } else {
            this.holder = new ListenerHolder();
            return holder;
        }
    }

    /**
     * Callbacks for topic taps, subtopic taps and expand toggles; each returns a boolean.
     */
    public interface TopicActionListener {
        boolean onTopicClicked(int position, int subPosition);
        boolean onSubtopicClicked(int position, int subPosition, int index);
        boolean onTopicExpandToggled(int position, boolean isExpanded);
    }

    static class ListenerHolder {
        public TopicActionListener listener;

        public static TopicActionListener getListener(ListenerHolder listenerHolder) {
            return listenerHolder.listener;
        }

        /**
         * Returns the listener it was given, unchanged.
         */
        public static TopicActionListener setListener(ListenerHolder listenerHolder, TopicActionListener activityListener) {
            listenerHolder.listener = activityListener;
            return activityListener;
        }
    }
}
