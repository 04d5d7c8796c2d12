/*
 * Handles a click on a subtopic item by saving the clicked topic as the last one opened and then
 * picking one of four outcomes: open the item, pass a game selection to the dashboard callback,
 * show a locked-topic dialog, or ask the callback for progress. All shared state (context
 * reference, language, course type, pending language and listener holder) is read from the held
 * DashboardManager through its static accessors.
 */
package app.progress;

import android.view.View;

import com.norvotix.R;

import app.dashboard.subtopic.SubtopicViewBuilder;
import app.dialog.MessageDialog;
import app.lessons.holders.TopicViewHolder;
import app.lessons.model.Topic;
import app.util.PreferenceStore;

public class CourseItemClickHandler implements SubtopicViewBuilder.SubtopicClickCallback {

    /**
     * The Topic the clicked item belongs to; each click reads its lock state, title and id.
     */
    public final Topic courseStore;
    public final TopicViewHolder navigator;
    public final DashboardManager presenter;

    public CourseItemClickHandler(DashboardManager dashboardPresenter2, Topic tileBuilder, TopicViewHolder courseItemNavigator) {
        this.courseStore = tileBuilder;
        this.navigator = courseItemNavigator;
        this.presenter = dashboardPresenter2;
    }

    @Override
    public void onItemClick(View view, int actionId, String subtopicTitle, int topicId, int itemType, String subtitle, int extraId) {
        // An actionId of -145 skips saving the last opened topic. Any other value stores topicId
        // under the presenter's current language and course type.
        if (actionId != -145) {
            PreferenceStore.setLastOpenedTopic(DashboardManager.getContextRef(this.presenter).get(), DashboardManager.getLanguageId(this.presenter), DashboardManager.getCourseType(this.presenter), topicId);
        }
        // The item is acted on only when this pending-language check passes. Otherwise the click
        // is turned into a progress request to the callback, if one is registered.
        if (DashboardManager.isPendingLanguage(this.presenter, DashboardManager.getPendingLanguageId(this.presenter))) {
            if (!this.courseStore.isLocked()) {
                // An itemType of -146 opens the item directly by title and action. Every other
                // type goes to the game callback.
                if (itemType == -146) {
                    DashboardManager.openItem(this.presenter, subtopicTitle, actionId);
                } else {
                    // The topic title's current text size is stored on the presenter before the
                    // callback runs.
                    DashboardManager.setProgressRatio(this.presenter, this.navigator.getTopicTitleText().getTextSize());
                    // The holder or its callback may be null, and in that case the click has no
                    // further effect.
                    if (DashboardManager.getListenerHolder(this.presenter) != null && DashboardManager.ListenerHolder.getCallback(DashboardManager.getListenerHolder(this.presenter)) != null) {
                        DashboardManager.ListenerHolder.getCallback(DashboardManager.getListenerHolder(this.presenter)).onGameSelected(DashboardManager.getLanguageId(this.presenter), DashboardManager.getCourseType(this.presenter), this.courseStore.getTitle(), this.courseStore.getId(), itemType, subtopicTitle, actionId);
                    }
                }
            } else {
                MessageDialog messageDialog = new MessageDialog(DashboardManager.getContextRef(this.presenter).get());
                messageDialog.showDialog(DashboardManager.getContextRef(this.presenter).get().getResources().getString(R.string.dialog_dashboard_locked_title), DashboardManager.getContextRef(this.presenter).get().getResources().getString(R.string.dialog_dashboard_locked_message), DashboardManager.getContextRef(this.presenter).get().getResources().getString(R.string.dialog_dashboard_locked_negative_btn), DashboardManager.getContextRef(this.presenter).get().getResources().getString(R.string.dialog_dashboard_locked_positive_btn), true);
                // The listener is attached after showDialog. Its negative choice posts an event
                // and its positive choice does nothing.
                messageDialog.setListeners(new LockedDialogListener(this));
            }
        } else if (DashboardManager.getListenerHolder(this.presenter) != null && DashboardManager.ListenerHolder.getCallback(DashboardManager.getListenerHolder(this.presenter)) != null) {
            DashboardManager.ListenerHolder.getCallback(DashboardManager.getListenerHolder(this.presenter)).onRequestProgress();
        }
    }
}
