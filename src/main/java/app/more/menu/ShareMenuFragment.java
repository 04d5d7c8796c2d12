/*
 * Shows the share-and-earn page of the more menu, with one layout for signed-in users and another
 * for signed-out users. onViewCreated wires the share button, then either fills the signed-in view
 * with the reward amount and referral count or swaps in a sign-in layout. The options sheet is a
 * separate ShareOptionsFragment added on top of the menu container; it is added at once when
 * flagRefresh was called before the view was created. onResume marks page 16 and takes focus for
 * the back key.
 */
package app.more.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.norvotix.R;

import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.RemoteConfigReader;
import app.util.TouchFeedbackListener;

public class ShareMenuFragment extends BaseMoreMenuFragment {

    public Context activity;
    /**
     * Set only by flagRefresh and read only in onViewCreated; it is not reset here, so every later
     * view creation reopens the sheet without animation.
     */
    public boolean refreshPending = false;

    public static void showOptions(ShareMenuFragment fragment, boolean animated) {
        fragment.showOptionsFragment(animated);
    }

    /**
     * Focus in touch mode is required for the root view's OnKeyListener to receive the back key.
     */
    public final void enableBackKey() {
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new PromoBackKeyListener(ShareMenuFragment.this));
        }
    }

    public void flagRefresh() {
        refreshPending = true;
    }

    public final void bindSignInButton(View rootView) {
        LinearLayout buttonSignIn = rootView.findViewById(R.id.signInBtn);

        if (buttonSignIn != null) {
            new TouchFeedbackListener(buttonSignIn, true).setOnTapListener(new PromoClickListener(ShareMenuFragment.this));
        }
    }

    public final void showOptionsFragment(boolean animated) {
        if (getActivity() != null) {
            ShareOptionsFragment fragmentOptions = new ShareOptionsFragment();
            fragmentOptions.setAnimated(animated);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Added rather than replaced, so the sheet sits above the existing content in the same
            // container; the tag lets the fragment manager find it later.
            transaction.add(R.id.moreContainerFrame, fragmentOptions, "tag_menu_16");
            transaction.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_menu_share_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        showMenuPage(16);

        enableBackKey();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();
        LinearLayout shareBtn = view.findViewById(R.id.shareButton);

        if (shareBtn != null) {
            new TouchFeedbackListener(shareBtn, true).setOnTapListener(new SettingsClickListener(ShareMenuFragment.this));
        }

        if (AppUtils.isUserLoggedIn(activity)) {
            bindLoggedInView(view);
        } else {
            // The signed-out layout is inflated without a parent and then becomes the only child
            // of contentParent, replacing what the base layout put there.
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout contentParent = view.findViewById(R.id.contentParent);
            View childView = layoutInflater.inflate(R.layout.share_not_logged_layout, null, false);
            contentParent.removeAllViewsInLayout();
            contentParent.addView(childView);
            // The sign-in button lives in the inflated child, so it is bound there rather than on
            // the fragment root.
            bindSignInButton(childView);

            // Unlike the sign-in button, this label is searched for on the fragment root.
            TextView buttonShareTxt = view.findViewById(R.id.buttonShareTxt);
            if (buttonShareTxt != null) {
                buttonShareTxt.setText(getResources().getString(R.string.more_menu_item_share));
            }
        }

        if (refreshPending) {
            // Passing false skips the slide-in animation when the sheet reopens.
            showOptionsFragment(false);
        }
    }

    public final void bindLoggedInView(View view) {

        ImageView shareImg = view.findViewById(R.id.iconImg);
        TextView messageLogged = view.findViewById(R.id.messageLogged);

        // The same reward value fills both placeholders of the message string.
        String monetar_value = new RemoteConfigReader().getReferrerReward(activity);

        TextView friendsCount = view.findViewById(R.id.friendsCount);

        String sharedMessage = getResources().getString(R.string.more_menu_share_earn_logged_message, monetar_value, monetar_value);
        messageLogged.setText(sharedMessage);

        int referredTotalCount = PreferenceStore.getReferredTotalCount(activity);

        if (shareImg != null) {
            Drawable logoNavDrawable = shareImg.getDrawable();

            // The icon's existing drawable is tinted in place; the icon is optional here, while
            // messageLogged and friendsCount must exist in the layout.
            AppUtils.tintDrawableForTheme(activity, logoNavDrawable);
        }

        friendsCount.setText(String.valueOf(referredTotalCount));
    }
}
