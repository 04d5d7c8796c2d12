/*
 * Lets the user switch the app appearance and repaints this screen in place. onViewCreated stores
 * the current state in savedTheme and attaches listeners to the light row, the dark row and the
 * switch; each one calls AppUtils.applyAppearance and then refreshThemeViews on the same root
 * view. Leaving through the back key runs finishAppearance, which compares the stored state with
 * savedTheme and, only when they differ, posts events so other screens can restyle, then hands 26
 * to handleMenuAction.
 */
package app.more.menu;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.norvotix.R;
import com.norvotix.fragments.bottom_menu.more_settings.objects.MoreMenuEventBus;
import com.norvotix.pojo.MainActivityEventBus;

import app.util.AnalyticsScreenTracker;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

import org.greenrobot.eventbus.EventBus;

public class AppearanceFragment extends BaseMoreMenuFragment {

    public Context activity;
    public View rootView;
    /**
     * Baseline read when the view is created; finishAppearance compares the stored state against
     * it to tell whether the theme changed during this visit.
     */
    public int savedTheme;

    /**
     * Exposes the backing context to nested listeners.
     */
    public static Context contextOf(AppearanceFragment fragment) {
        return fragment.activity;
    }

    public static void handleBackKey(AppearanceFragment fragment) {
        fragment.finishAppearance();
    }

    public final void finishAppearance() {
        Log.d("ori4nmgiko4", savedTheme + " " + PreferenceStore.getAppearanceState(activity));
        // Example: savedTheme 1 and a stored state of 3 after turning the switch on posts both
        // events; switching back to 1 before leaving posts nothing and only navigates.
        if (savedTheme != PreferenceStore.getAppearanceState(activity)) {
            // Both events are posted before handleMenuAction(26) runs; sessionId comes from
            // BaseMoreMenuFragment.
            EventBus.getDefault().post(new MoreMenuEventBus(sessionId, true));
            EventBus.getDefault().post(new MainActivityEventBus(23));
            this.handleMenuAction(26);
        } else {
            this.handleMenuAction(26);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_menu_appearance_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers 26 as the current page, the same id that finishAppearance passes when leaving.
        showMenuPage(26);

        if (getView() != null) {
            // Focus in touch mode is required for the root view's OnKeyListener to receive the
            // back key.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new AppearanceBackKeyListener(AppearanceFragment.this));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();
        this.rootView = view;

        // Captured on every view creation, so a recreated view resets the baseline to whatever is
        // stored at that moment.
        savedTheme = PreferenceStore.getAppearanceState(activity);

        if (activity != null) {
            RelativeLayout lightTheme = view.findViewById(R.id.lightBtn);
            RelativeLayout darkTheme = view.findViewById(R.id.darkBtn);

            SwitchCompat switchButton = view.findViewById(R.id.switchSett);

            // All three listeners share this root view, which styleThemeViews later searches by
            // id.
            new TouchFeedbackListener(lightTheme, true).setOnTapListener(new LightThemeClickListener(AppearanceFragment.this, switchButton, view));

            new TouchFeedbackListener(darkTheme, true).setOnTapListener(new DarkThemeClickListener(AppearanceFragment.this, switchButton, view));

            // The switch is set before its listener is attached, so this initial setChecked does
            // not trigger applyAppearance.
            switchButton.setChecked(PreferenceStore.getAppearanceState(activity) == 3);

            switchButton.setOnCheckedChangeListener(new ThemeSwitchListener(AppearanceFragment.this, view));
        }

        AnalyticsScreenTracker analyticsScreenTracker = new AnalyticsScreenTracker();
        analyticsScreenTracker.trackScreen(getActivity(), "Appearance");
    }

    /**
     * Repaints the themed views below the given root.
     */
    public static void refreshThemeViews(AppearanceFragment fragment, View root) {
        fragment.styleThemeViews(root);
    }

    /**
     * Looks up each view by id under root and restyles it from the current resources, so colours
     * and drawables follow the theme applyAppearance has just set; every id must exist under root,
     * since no lookup is null-checked.
     */
    public final void styleThemeViews(View root) {
        RelativeLayout parentView = root.findViewById(R.id.parentView);
        LinearLayout toolbarContainer = root.findViewById(R.id.more_toolbar_container);
        ImageView backImg = root.findViewById(R.id.backImg);
        TextView titleSelected = root.findViewById(R.id.title_selected);
        ImageView imageItem = root.findViewById(R.id.imageItem);
        TextView choseTxt = root.findViewById(R.id.choseTxt);
        ImageView imageTheme = root.findViewById(R.id.imageTheme);
        RelativeLayout lightBtn = root.findViewById(R.id.lightBtn);
        RelativeLayout darkBtn = root.findViewById(R.id.darkBtn);
        TextView themeTitleTxt = root.findViewById(R.id.themeTitleTxt);
        TextView descriptionTxt = root.findViewById(R.id.descriptionTxt);

        Resources resources = getResources();
        // Background and text colours are animated toward their new values, while images and
        // drawables are swapped at once.
        AppUtils.animateBackgroundColor(parentView, resources.getColor(R.color.app_background));
        AppUtils.animateBackgroundColor(toolbarContainer, resources.getColor(R.color.app_toolbar_background));

        backImg.setImageResource(R.drawable.back);

        AppUtils.animateTextColor(titleSelected, resources.getColor(R.color.dash_title_tab));

        imageItem.setImageResource(R.drawable.appearence);

        AppUtils.animateTextColor(choseTxt, resources.getColor(R.color.dash_title_tab));

        imageTheme.setBackground(resources.getDrawable(R.drawable.light_dark));

        lightBtn.setBackground(resources.getDrawable(R.drawable.semi_btn_light));
        // Padding is applied after setBackground because a new background drawable can replace the
        // view's padding with its own.
        int padding = resources.getDimensionPixelSize(R.dimen.padding_normal);
        lightBtn.setPadding(padding, padding, padding, padding);

        darkBtn.setBackground(resources.getDrawable(R.drawable.semi_btn_dark));
        darkBtn.setPadding(padding, padding, padding, padding);

        AppUtils.animateTextColor(themeTitleTxt, resources.getColor(R.color.dash_title_tab));

        AppUtils.animateTextColor(descriptionTxt, resources.getColor(R.color.dash_title_tab));
    }
}
