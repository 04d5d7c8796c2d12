/*
 * Builds the top-level More menu: onViewCreated sets the context first, since buildMenuItems and
 * getHostContext depend on it. It then lifts the list container above the action bar with a bottom
 * margin and fills a RecyclerView whose layout is suppressed. Taps go to MoreMenuClickListener2,
 * which reads the context back through getHostContext. The row set depends on the subscription
 * level, the type of app build, stored preferences, Instabug chat state and the sign-in state.
 */
package app.more.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.instabug.chat.Replies;

import app.auth.AuthActivity;
import app.course.model.LevelRecord;
import app.progress.SubscriptionManager;
import app.store.adapter.MoreMenuAdapter;
import app.store.model.LessonInfo;
import app.util.AnalyticsScreenTracker;
import app.util.AppUtils;
import app.util.PreferenceStore;

import java.util.ArrayList;

public class MoreMenuFragment2 extends BaseMoreMenuFragment {

    /**
     * Null until onViewCreated runs, so getHostContext returns null before then.
     */
    public Context context;

    public MoreMenuFragment2() {
    }

    public static Context getHostContext(MoreMenuFragment2 fragment) {
        return fragment.context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_menu_fragment_first, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();
        LinearLayout recyclerContainer = view.findViewById(R.id.recyclerContainer);
        if (recyclerContainer != null) {
            // Casting to LinearLayout.LayoutParams requires the container's parent to be a
            // LinearLayout, or the cast throws.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerContainer.getLayoutParams();
            params.setMargins(0,0,0, context.getResources().getDimensionPixelSize(R.dimen.action_bar_dash_size));

            recyclerContainer.setLayoutParams(params);
        }

        ArrayList<LessonInfo> items = buildMenuItems(context);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Suppressing layout freezes the list: it stops re-layout and scrolling while the flag
            // is set.
            recyclerView.suppressLayout(true);
            MoreMenuAdapter adapter = new MoreMenuAdapter(context, items, 0);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new MoreMenuClickListener2(this));
            // showMenuPage(0) runs only when the RecyclerView was found.
            showMenuPage(0);
        }

        new AnalyticsScreenTracker().trackScreen(getActivity(), "Settings - More");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final ArrayList<LessonInfo> buildMenuItems(Context context) {
        ArrayList<LessonInfo> items = new ArrayList<>();

        // The subscription status is looked up for the current language id.
        LevelRecord status = SubscriptionManager.getInstance(context).getSubscriptionStatus(AppUtils.getLanguageId(context));

        // Row 25 is added for every level except 5, 1 and 4; for example, level 2 adds it and
        // level 4 does not.
        if (status.getLevel() != 5 && status.getLevel() != 1 && status.getLevel() != 4) {
            items.add(new LessonInfo(25, 6));
        }

        items.add(new LessonInfo(1, 1, context.getResources().getString(R.string.more_menu_item_store), R.drawable.shop_more));

        // && binds tighter than ||, so Restore shows when shouldShowRestore is true, or when this
        // is a separate app with no active subscription for the language.
        if (AppUtils.shouldShowRestore(context) || AppUtils.isSeparateApp(context) && !SubscriptionManager.getInstance(context).isActiveFor(AppUtils.getLanguageId(context))) {
            items.add(new LessonInfo(28, 1, context.getResources().getString(R.string.more_menu_item_restore_p), R.drawable.restore_purchases));
        }

        items.add(new LessonInfo(2, 1, context.getResources().getString(R.string.more_menu_item_courses), R.drawable.courses));

        items.add(new LessonInfo(3, 1, context.getResources().getString(R.string.more_menu_item_levels), R.drawable.levels));

        items.add(new LessonInfo(8, 1, context.getResources().getString(R.string.more_menu_item_native_lang), R.drawable.native_lang));

        items.add(new LessonInfo(4, 1, context.getResources().getString(R.string.more_menu_item_settings), R.drawable.settings_more));

        items.add(new LessonInfo(5, 1, context.getResources().getString(R.string.more_menu_item_support), R.drawable.faq));

        // The feature request, chat and bug report rows appear only when this is not a separate
        // app, and the chat row only when Replies.hasChats is true.
        if (!AppUtils.isSeparateApp(context)) {
            items.add(new LessonInfo(90, 4, context.getResources().getString(R.string.more_menu_item_feature_request), R.drawable.f_r_ico));

            if (Replies.hasChats()) {
                items.add(new LessonInfo(88, 1, context.getResources().getString(R.string.instabug_chat_in_settings_item_name), R.drawable.chat));
            }

            items.add(new LessonInfo(89, 4, context.getResources().getString(R.string.instabug_bug_report_in_settings_item_name), R.drawable.bugs));
        }

        // Rate is offered only while no user language code is stored.
        if (!PreferenceStore.hasUserLanguageCode(context)) {
            items.add(new LessonInfo(6, 4, context.getResources().getString(R.string.more_menu_item_rate), R.drawable.rate_us));
        }

        // The context must be an AuthActivity, or the cast throws; the label changes with the
        // sign-in state.
        items.add(new LessonInfo(16, 1, context.getResources().getString(((AuthActivity) context).isSignedIn() ? R.string.more_menu_item_share_logined : R.string.more_menu_item_share), R.drawable.share));

        items.add(new LessonInfo(7, 1, context.getResources().getString(R.string.more_menu_item_about), R.drawable.info_more));

        // Eight rows are always present (store, courses, levels, native language, settings,
        // support, share and about), and up to six more depend on the checks above, so the list
        // holds 8 to 14 rows.
        return items;
    }

}
