/*
 * Shows the more-menu list. onViewCreated records the chapter setting, builds the rows with
 * setupItems and attaches an adapter and MoreMenuItemClickHandler, and onResume installs the
 * back-key listener. The click handler and its dialog listeners reach the fragment's context,
 * items, promo flag and tutorial reset through the static access methods. When the view is
 * destroyed, a chapter value different from the one recorded at creation posts a dashboard event.
 */
package app.more.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;

import app.auth.AuthActivity;
import app.store.adapter.MoreMenuAdapter;
import app.store.model.LessonInfo;
import app.util.PreferenceStore;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MoreMenuParentFragment extends BaseMoreMenuFragment {

    /**
     * Rows shown by the adapter; the click handler refills this same list after each toggle.
     */
    public ArrayList<LessonInfo> items;
    public MoreMenuAdapter adapter;
    /**
     * Set from getActivity() in onViewCreated and null before that.
     */
    public Context context;
    /**
     * Blocks a second promo-code dialog; set by the click handler, cleared by ResetFlagRunnable
     * and in onViewCreated.
     */
    public boolean promoPending;
    /**
     * Chapter value captured in onViewCreated and compared in onDestroyView.
     */
    public int defULC;

    public MoreMenuParentFragment() {
    }

    // Accessors used by the listener classes of this package
    public static Context accessContext(MoreMenuParentFragment fragment) {
        return fragment.context;
    }

    public static ArrayList<LessonInfo> accessItems(MoreMenuParentFragment fragment) {
        return fragment.items;
    }

    public static void accessApplyDefaultSettings(MoreMenuParentFragment fragment) {
        fragment.applyDefaultSettings();
    }

    public static boolean accessPromoPending(MoreMenuParentFragment fragment) {
        return fragment.promoPending;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_menu_parent_layout, parent, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Example: chapter 0 when opened and 1 at destroy posts DashboardEventBus(1); toggling
        // twice back to 0 posts nothing.
        if (settings != null && (defULC != settings.getChapter())) {
            EventBus.getDefault().post(new DashboardEventBus(1));
        }
        super.onDestroyView();
    }

    /**
     * Sets tutorial scene 2 to true and scenes 3 and 5 through 11 to false, then clears the stored
     * tutorial state; scenes 1 and 4 are not written here.
     */
    public final void applyDefaultSettings() {
        PreferenceStore.setTutorialScene(context, 2, true);
        PreferenceStore.setTutorialScene(context, 3, false);
        PreferenceStore.setTutorialScene(context, 5, false);
        PreferenceStore.setTutorialScene(context, 6, false);
        PreferenceStore.setTutorialScene(context, 7, false);
        PreferenceStore.setTutorialScene(context, 8, false);
        PreferenceStore.setTutorialScene(context, 9, false);
        PreferenceStore.setTutorialScene(context, 10, false);
        PreferenceStore.setTutorialScene(context, 11, false);
        PreferenceStore.clearTutorialState(context);
    }

    public static ArrayList<LessonInfo> accessSetupItems(MoreMenuParentFragment fragment, Context context) {
        return fragment.setupItems(context);
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    public static boolean accessSetPromoPending(MoreMenuParentFragment fragment, boolean promoPending) {
        fragment.promoPending = promoPending;
        return promoPending;
    }

    /**
     * Builds a fresh list on each call, and switch rows read their current value here, so calling
     * it again after a change picks up the new state.
     */
    public final ArrayList<LessonInfo> setupItems(Context context) {

        ArrayList<LessonInfo> items = new ArrayList<>();

        items.add(new LessonInfo(18, 1, getResources().getString(R.string.more_menu_item_course_settings), R.drawable.course_set_more));
        items.add(new LessonInfo(15, 1, getResources().getString(R.string.more_menu_item_font), getFontIcon()));
        items.add(new LessonInfo(23, 1, getResources().getString(R.string.more_menu_item_transfer_progress), R.drawable.transfer_progress));
        items.add(new LessonInfo(24, 2, getResources().getString(R.string.more_menu_item_app_animations), getResources().getString(R.string.more_menu_item_app_animations_description), R.drawable.ui_animation, PreferenceStore.isAppAnimationsState(context)));
        // The switch shows on only when the stored sound value is exactly 1.
        items.add(new LessonInfo(27, 2, getResources().getString(R.string.more_menu_item_sound), R.drawable.more_sounds, settings.getSound() == 1));
        items.add(new LessonInfo(10, 2, getResources().getString(R.string.more_menu_item_child), getResources().getString(R.string.more_menu_item_child_description), R.drawable.kids_mode, settings.getChapter() == 1));
        items.add(new LessonInfo(14, 4, getResources().getString(R.string.more_menu_item_tutorial), R.drawable.reset_tut));

        // The consent row, key 22, appears only when consent is available.
        if (PreferenceStore.isConsentAvailable(context)) {
            items.add(new LessonInfo(22, 2, getResources().getString(R.string.consent_setting_item_name), getResources().getString(R.string.consent_setting_item_description), R.drawable.using_data, settings.getPadding() == 1));
        }

        items.add(new LessonInfo(17, 4, getResources().getString(R.string.more_menu_item_promo_code), R.drawable.promo_code));

        // The context must be an AuthActivity or the cast throws ClassCastException; the
        // remove-account row appears only for a signed-in user.
        if (((AuthActivity) context).isSignedIn()) {
            items.add(new LessonInfo(20, 4, getResources().getString(R.string.remove_account_settings_item), getResources().getString(R.string.remove_account_settings_item_description), R.drawable.remove_account));
        }

        return items;

    }

    @Override
    public void onResume() {
        super.onResume();
        showMenuPage(4);

        if (getView() != null) {
            // The root view must be focusable in touch mode and hold focus to receive key events,
            // which BackKeyListener4 needs to see the back key.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            // Each resume sets a new listener, replacing the previous one.
            getView().setOnKeyListener(new BackKeyListener4(this));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        this.view = view;

        // settings is read here without a null check, so it must already be set when the view is
        // created.
        defULC = settings.getChapter();
        // A freshly created view starts with the promo dialog allowed.
        promoPending = false;

        // With no activity, no list, adapter or click handler is created.
        if (context != null) {
            items = setupItems(context);
            RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new MoreMenuAdapter(context, items, 4);
            recyclerView.setAdapter(adapter);
            // The click handler reads items and context back through the static access methods.
            adapter.setListener(new MoreMenuItemClickHandler(this));
        }
    }

}
