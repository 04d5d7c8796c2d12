/*
 * Opens OptionsDialogFragment on tap in popup_menu_container, using the slide_in_bottom and
 * slide_out_bottom animations, with arguments AppID 1 and the owner's current info-clicked flag.
 * It then registers a PopupCloseCallback wrapping this listener; that callback and the
 * FlipAnimationListener it creates read this object's fields to reach the owner, the context and
 * the views they fade and swap.
 */
package alphabet.rules.playback;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.game.OptionsDialogFragment;
import app.util.TouchFeedbackListener;
import com.norvotix.R;
import com.norvotix.activities.baseGames.AbstractActivity;
import com.norvotix.widgets.textview.TextViewCustom;

public class InfoPopupTouchListener implements TouchFeedbackListener.OnTapListener {
    public final RulesExamplesFragment owner;
    public final Context context;
    public final RelativeLayout primaryLayout;
    public final TextViewCustom primaryText;
    public final TextViewCustom secondaryText;
    public final LinearLayout secondaryLayout;
    public final RelativeLayout contentLayout;

    public InfoPopupTouchListener(RulesExamplesFragment f, Context c, RelativeLayout pl, TextViewCustom
            pt, TextViewCustom st, LinearLayout sl, RelativeLayout w){
        owner = f;
        context = c;
        primaryLayout = pl;
        primaryText = pt;
        secondaryText = st;
        secondaryLayout = sl;
        contentLayout = w;
    }

    @Override
    public boolean onTap(View v) {
        // context must be an AbstractActivity, otherwise this cast throws ClassCastException.
        androidx.fragment.app.FragmentTransaction fragmentManager = ((AbstractActivity)context).getSupportFragmentManager().beginTransaction();

        OptionsDialogFragment dialogFragment = new OptionsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("AppID", 1);
        bundle.putBoolean("infoIsClicked", owner.isInfoClicked());
        dialogFragment.setArguments(bundle);

        fragmentManager.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        fragmentManager.replace(R.id.popup_menu_container, dialogFragment);
        // commitAllowingStateLoss commits even after the activity's state was saved, where commit
        // would throw; the transaction may then be lost on restore.
        fragmentManager.commitAllowingStateLoss();
        // Set after commit, which only schedules the transaction, so the dialog is not yet
        // attached at this point.
        dialogFragment.setInfoListener(new PopupCloseCallback(this));
        return false;
    }
}
