/*
 * On tap, posts two bus events and then opens the options dialog for the current vocabulary item.
 * A fresh OptionsDialogFragment replaces the popup container and slides in from the bottom. It
 * receives the app id and the item's favourite flag under "isKnow", and a PopupCallback handles
 * its closing.
 */
package app.games.endgame;

import static app.games.endgame.VocabularyItemFragment.*;

import android.os.Bundle;
import android.view.View;

import com.norvotix.R;
import com.norvotix.activities.baseGames.AbstractActivity;
import com.norvotix.fragments.appGames.rootGames.objects.VocabularyEventBus;

import org.greenrobot.eventbus.EventBus;

import app.animation2.DashboardCache;
import app.game.OptionsDialogFragment;
import app.util.TouchFeedbackListener;

public class OpenPopupListener implements TouchFeedbackListener.OnTapListener {

    public final VocabularyItemFragment owner;

    public OpenPopupListener(VocabularyItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View view) {

        EventBus.getDefault().post(new VocabularyEventBus(5, DashboardCache.refreshKey, 1));
        EventBus.getDefault().post(new VocabularyEventBus(1, true));

        androidx.fragment.app.FragmentTransaction ft = ((AbstractActivity) getHostContext(owner)).getSupportFragmentManager().beginTransaction();

        OptionsDialogFragment newFragment = new OptionsDialogFragment();

        Bundle args = new Bundle();
        args.putInt("AppID", getAppId(owner));
        args.putBoolean("isKnow", getWpDescription(owner).isFavorite());

        newFragment.setArguments(args);
        ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        ft.replace(R.id.popup_menu_container, newFragment);
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, in which case the change can be lost when that state is restored.
        ft.commitAllowingStateLoss();

        // The hide listener is attached to the same dialog instance after the commit.
        // PopupCallback keeps this listener so it can reach the owning fragment.
        newFragment.setHideListener(new PopupCallback(this));

        return false;
    }

}
