/*
 * Reacts when the options dialog opened by OpenPopupListener closes, reaching the vocabulary
 * fragment through owner.owner. A plain dismissal shows the item's description again in the host
 * activity. A dismissal carrying a known flag saves a changed favourite state and broadcasts the
 * change.
 */
package app.games.endgame;

import static app.games.endgame.VocabularyItemFragment.*;

import com.norvotix.activities.baseGames.AbstractActivity;
import com.norvotix.fragments.appGames.rootGames.objects.VocabularyEventBus;

import org.greenrobot.eventbus.EventBus;

import app.animation2.DashboardCache;
import app.game.OptionsDialogFragment;
import app.lessons.model.ProgressEvent;
import app.util.AppUtils;
import app.util.PreferenceStore;

public class PopupCallback implements OptionsDialogFragment.OnOptionDismissListener {

    public final OpenPopupListener owner;

    public PopupCallback(OpenPopupListener owner) {
        this.owner = owner;
    }

    @Override
    public void onOptionDismissed() {

        // The bus event is posted and the description shown only when the host context is an
        // AbstractActivity; otherwise nothing happens.
        if (getHostContext(owner.owner) instanceof AbstractActivity) {
            EventBus.getDefault().post(new VocabularyEventBus(1, true));
            ((AbstractActivity) getHostContext(owner.owner)).showWpDescription(getWpDescription(owner.owner));
        }
    }

    @Override
    public void onOptionDismissed(boolean isKnow) {
        // Nothing is saved when isKnow matches the current flag. For example, favourite true with
        // isKnow false flips the flag to false and saves false, and it skips the code 7 event,
        // which is sent only when the flag turns true.
        if (isKnow != getWpDescription(owner.owner).isFavorite()) {
            PreferenceStore.setWpDialogHidden(getHostContext(owner.owner));

            int id = getWpDescription(owner.owner).getId();

            boolean isShow = getWpDescription(owner.owner).isFavorite();
            getWpDescription(owner.owner).setFavorite(!isShow);

            AppUtils.saveKnownState(getHostContext(owner.owner), AppUtils.getLanguageId(getHostContext(owner.owner)), getAppId(owner.owner), id, !isShow);

            if (!isShow) {
                EventBus.getDefault().post(new VocabularyEventBus(7, getWpDescription(owner.owner).getId()));
            }

            EventBus.getDefault().post(new ProgressEvent(getAppId(owner.owner), 102, getWpDescription(owner.owner).getId()));
            EventBus.getDefault().post(new VocabularyEventBus(5, DashboardCache.refreshKey, 1));

        }

        // This event is posted on every dismissal with a flag, whether or not the state changed.
        EventBus.getDefault().post(new VocabularyEventBus(1, false));

    }

}
