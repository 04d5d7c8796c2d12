/*
 * Handles taps on a dashboard topic row. If the dashboard's pending language is not the current
 * one, it only asks the callback for progress. Topic -145 opens a game through the callback. Any
 * other topic saves itself as last opened and toggles the row's expandable subtopic layout,
 * building it with SubtopicViewBuilder on the first tap. The toggle flips the topic's expanded
 * flag and installs a TabAnimationListener. When the layout already reports itself expanded,
 * expand is called at once with a computed close size and duration. Otherwise the dashboard may
 * scroll first, and an ExpandRunnable is posted after a delay.
 */
package app.progress;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.norvotix.R;
import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayout;

import app.dashboard.subtopic.SubtopicViewBuilder;
import app.lessons.holders.TopicViewHolder;
import app.lessons.model.Topic;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

public class TabClickListener implements TouchFeedbackListener.OnTapListener {

    public final int depth;
    public final TopicViewHolder holder;
    public final int position;
    public final Topic tab;
    public final DashboardManager owner;
    public TabClickListener(DashboardManager owner, Topic tab, int position, TopicViewHolder holder, int nestedLevel) {
        this.owner = owner;
        this.tab = tab;
        this.position = position;
        this.holder = holder;
        depth = nestedLevel;
    }

    @Override
    public boolean onTap(View view) {
        // Every branch that opens or toggles a topic is gated on the pending language matching the
        // current one.
        if(DashboardManager.isCurrentLanguage(owner, DashboardManager.getPendingLanguageId(owner))) {
            if(tab.getId() == -145){

                if(DashboardManager.getCallbackHolder(owner) != null && DashboardManager.CallbackHolder.getCallback(DashboardManager.getCallbackHolder(owner)) != null)
                    DashboardManager.CallbackHolder.getCallback(DashboardManager.getCallbackHolder(owner)).openGameFromTopic(DashboardManager.getLanguageId(owner), DashboardManager.getCourseType(owner), -145, position);

            }else {
                // The last opened topic is stored per language and course type before any layout
                // work.
                PreferenceStore.setLastOpenedTopic(DashboardManager.getContextRef(owner).get(), DashboardManager.getLanguageId(owner), DashboardManager.getCourseType(owner), position);
                // A null result means the row has no expandable layout yet, so it is built below.
                ExpandableRelativeLayout layout = holder.itemView.findViewById(R.id.expendableRelative);

                if (layout == null) {
                    try {
                        Log.d("dfewofniorew", "Tab Click " + position + " " + holder.getTopicTitleText().getText() + " " + holder.getTopicTitleText().getTextSize());
                        // The builder receives the title text size and nesting depth, so subtopic
                        // rows can size and indent themselves from them.
                        SubtopicViewBuilder viewBuilder = new SubtopicViewBuilder(DashboardManager.getContextRef(owner).get(), DashboardManager.getInflater(owner), holder.getSubitemsContainer(), DashboardManager.getCourseType(owner), tab, position, holder.getTopicTitleText().getTextSize(), depth);
                        layout = viewBuilder.buildExpandableLayout();
                        // The callback is attached after the layout is built, so it is in place
                        // before any later tap on a subtopic.
                        viewBuilder.setCallback(DashboardManager.createSubtopicCallback(owner, holder, tab));

                    } finally {

                        // Setup runs in finally, so it is attempted even if building throws; the
                        // exception still propagates after it.
                        if (layout != null) {

                            View bottomView = layout.findViewById(R.id.bottomView);
                            LinearLayout subContainer = layout.findViewById(R.id.subitems_container);

                            // The layout is told the subtopic count and container before its
                            // duration or listener are set.
                            layout.setContent(tab.getSubtopicTotal(), subContainer);

                            if (bottomView != null) {

                                int tabSize = tab.getSubtopicTotal();
                                // 150 ms per subtopic: 4 subtopics give 600 ms.
                                int time = tabSize * 150;

                                layout.setDuration(time);
                                // The topic's expanded flag flips on every tap that reaches here,
                                // on both branches that follow.
                                tab.setExpanded(!tab.isExpanded());
                                //add animation listener
                                layout.setListener(new TabAnimationListener(this, time, bottomView));
                                if (layout.isExpanded()) {

                                    int index = DashboardManager.getTopicIndex(holder.getSubitemsContainer());

                                    // The close size and shorter duration are applied only when
                                    // the index is under 100; otherwise the 150-per-subtopic
                                    // duration stays.
                                    if (index < 100) {

                                        // The screen height is taken in hundredths and then
                                        // multiplied: 1920 with index 3 gives 19 * 3 = 57, to
                                        // which the top offset and row height are added.
                                        int subHeight = (DashboardManager.getScreenHeight(owner) / 100) * index;
                                        int targetHeight = subHeight + DashboardManager.getTopOffset(owner) + holder.itemView.getHeight();
                                        layout.setLayoutCloseSize(targetHeight);
                                        // Rounds twice: 4 subtopics at index 30 give round(0.04 *
                                        // 30) = 1, so the duration becomes 250 ms.
                                        layout.setDuration(Math.round(Math.round((tabSize / 100.0F) * (float) index) * 250.0F));
                                    }

                                    layout.setInterpolator(new AccelerateDecelerateInterpolator());
                                    layout.expand();
                                } else {

                                    long delay = DashboardManager.computeDelay(owner, holder.itemView);

                                    // Rows more than 3 (type 1) or 4 (other types) places before
                                    // the scroll position scroll the dashboard to the row's top
                                    // first: scroll position 12, type 2, position 5 is below 8, so
                                    // it scrolls and the expansion waits the computed delay.
                                    if (position < (DashboardManager.getScrollPosition(owner) - (DashboardManager.getCourseType(owner) == 1 ? 3 : 4))) {
                                        DashboardManager.setActionBarSize(owner, holder.itemView.getTop());
                                        DashboardManager.expandTab(owner, DashboardManager.getActionBarSize(owner), delay);
                                    } else delay = 0;

                                    // The 10 ms margin keeps the expansion at least one post
                                    // behind the scroll, even when delay is 0.
                                    new Handler().postDelayed(new ExpandRunnable(this, layout), delay + 10);
                                }

                            }

                        }
                    }
                } else {

                    // Same setup as the finally branch above, for a layout that already exists.
                    if (layout != null) {

                        View bottomView = layout.findViewById(R.id.bottomView);
                        LinearLayout subContainer = layout.findViewById(R.id.subitems_container);

                        layout.setContent(tab.getSubtopicTotal(), subContainer);

                        if (bottomView != null) {

                            int tabSize = tab.getSubtopicTotal();
                            int time = tabSize * 150;

                            layout.setDuration(time);
                            tab.setExpanded(!tab.isExpanded());
                            //add animation listener
                            layout.setListener(new TabAnimationListener(this, time, bottomView));
                            if (layout.isExpanded()) {

                                int index = DashboardManager.getTopicIndex(holder.getSubitemsContainer());

                                if (index < 100) {

                                    int subHeight = (DashboardManager.getScreenHeight(owner) / 100) * index;
                                    int targetHeight = subHeight + DashboardManager.getTopOffset(owner) + holder.itemView.getHeight();
                                    layout.setLayoutCloseSize(targetHeight);
                                    layout.setDuration(Math.round(Math.round((tabSize / 100.0F) * (float) index) * 250.0F));
                                }

                                layout.setInterpolator(new AccelerateDecelerateInterpolator());
                                layout.expand();
                            } else {

                                long delay = DashboardManager.computeDelay(owner, holder.itemView);

                                if (position < (DashboardManager.getScrollPosition(owner) - (DashboardManager.getCourseType(owner) == 1 ? 3 : 4))) {
                                    DashboardManager.setActionBarSize(owner, holder.itemView.getTop());
                                    DashboardManager.expandTab(owner, DashboardManager.getActionBarSize(owner), delay);
                                } else delay = 0;

                                new Handler().postDelayed(new ExpandRunnable(this, layout), delay + 10);
                            }

                        }

                    }
                }
            }
        }else{
            // Taps while the pending language differs from the current one only ask the callback
            // for progress.
            if(DashboardManager.getCallbackHolder(owner) != null && DashboardManager.CallbackHolder.getCallback(DashboardManager.getCallbackHolder(owner)) != null)
                DashboardManager.CallbackHolder.getCallback(DashboardManager.getCallbackHolder(owner)).onRequestProgress();
        }
        return false;
    }
}
