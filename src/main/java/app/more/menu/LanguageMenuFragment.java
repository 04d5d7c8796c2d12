/*
 * Shows the languages read from the courses database in a RecyclerView and, if languageChanged was
 * set, refreshes dependent app state when the fragment is destroyed. onViewCreated captures the
 * activity, restores languageChanged, builds the rows with loadLanguages, scrolls to the first row
 * reporting isLocked and records its level as selectedLanguageId. It then gives row taps to a
 * ChangeLanguageListener that receives this fragment. onResume selects menu page 8 and routes Back
 * releases to menu action 8.
 */
package app.more.menu;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;
import com.norvotix.pojo.MainActivityEventBus;

import app.database.CoursesDatabase;
import app.notification.NotificationScheduler;
import app.store.adapter.MoreMenuAdapter;
import app.store.model.LessonInfo;
import app.util.AnalyticsScreenTracker;
import app.util.AppUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LanguageMenuFragment extends BaseMoreMenuFragment {
    /**
     * Activity captured in onViewCreated and kept after the view is gone, because onDestroy still
     * needs it for the refresh work.
     */
    public Context context;
    public ArrayList<LessonInfo> languages;
    public boolean hasLoadedLanguages = false;
    public boolean isDownloading = false;
    public boolean isUploading = false;
    /**
     * Level of the first row reporting isLocked; it stays 0 when no row does.
     */
    public int selectedLanguageId = 0;
    /**
     * Survives recreation through the saved-state key "languageChanged"; onDestroy does its
     * refresh work only when this is true.
     */
    public boolean languageChanged = false;

    // Accessors used by the listener classes of this package
    public static Context getHostContext(LanguageMenuFragment fragment) { return fragment.context; }
    public static ArrayList<LessonInfo> getLanguages(LanguageMenuFragment fragment) { return fragment.languages; }
    public static int getSelectedLanguageId(LanguageMenuFragment fragment) { return fragment.selectedLanguageId; }
    public static void setSelectedLanguageId(LanguageMenuFragment fragment, int id) { fragment.selectedLanguageId = id; }
    public static void setLanguageChanged(LanguageMenuFragment fragment, boolean changed) { fragment.languageChanged = changed; }
    public static void setHasLoadedLanguages(LanguageMenuFragment fragment, boolean loaded) { fragment.hasLoadedLanguages = loaded; }
    public static void setDownloading(LanguageMenuFragment fragment, boolean downloading) { fragment.isDownloading = downloading; }
    public static void setUploading(LanguageMenuFragment fragment, boolean uploading) { fragment.isUploading = uploading; }
    public Context getActivityContext() { return context; }
    public ArrayList<LessonInfo> getLanguages() { return languages; }
    public void setSelectedLanguageId(int id) { selectedLanguageId = id; }
    public void setLanguageChanged(boolean changed) { languageChanged = changed; }
    public boolean hasLoadedLanguages() { return hasLoadedLanguages; }
    public void setHasLoadedLanguages(boolean loaded) { hasLoadedLanguages = loaded; }
    public boolean isDownloading() { return isDownloading; }
    public void setDownloading(boolean downloading) { isDownloading = downloading; }
    public boolean isUploading() { return isUploading; }
    public void setUploading(boolean uploading) { isUploading = uploading; }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_menu_parent_layout, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("languageChanged", languageChanged);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (languageChanged) {
            AppUtils.saveContentCounts(context);
            EventBus.getDefault().post(new DashboardEventBus(3));
            EventBus.getDefault().post(new MainActivityEventBus(8));
            NotificationScheduler notificationScheduler = new NotificationScheduler();
            notificationScheduler.fetchRemoteNotifications(context);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showMenuPage(8);

        // The root view must be focusable and focused, otherwise the key listener below never
        // receives Back.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            handleMenuAction(8);
                            return true;
                        }
                    }

                    return false;
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        this.view = view;

        // Restored before anything else, so a change made before recreation still triggers the
        // onDestroy work.
        if (savedInstanceState != null) {
            languageChanged = savedInstanceState.getBoolean("languageChanged");
        }

        // Without an activity no list is built and languages stays null; only the screen tracking
        // still runs.
        if (context != null) {
            languages = loadLanguages(context);

            RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            MoreMenuAdapter mAdapter = new MoreMenuAdapter(context, languages, 8);
            recyclerView.setAdapter(mAdapter);

            // Stops at the first row reporting isLocked; if no row does, the list stays at its
            // top.
            for (int i = 0; i < languages.size(); i++) {
                if (languages.get(i).isLocked()) {
                    recyclerView.scrollToPosition(i);
                    selectedLanguageId = languages.get(i).getLevel();
                    break;
                }
            }

            mAdapter.setListener(new ChangeLanguageListener(this, mAdapter, recyclerView));
        }

        new AnalyticsScreenTracker().trackScreen(getActivity(), "Select Native Language - More");
    }

    /**
     * Each row holds the language id (column 0), its title translated into the UI language (column
     * 1), and its title in its own language (column 2), taken from the translation whose source
     * and target are the same id. Rows are limited to AppID 4 and DescriptorID 2 and ordered by
     * ParamID1. A null cursor or an empty result yields an empty list.
     */
    public ArrayList<LessonInfo> loadLanguages(Context context) {
        int uiLanguage = AppUtils.getUiLanguageId(context);

        // The UI language id is an int, so concatenation gives a numeric literal; a language with
        // no translation into it produces no row.
        String query = "Select LanguageID, x.LanguageTitle, " +
                "(Select LanguageTitle from LanguageTranslations " +
                "where LanguageIDFrom = LanguageDescriptors.LanguageID and LanguageIDTo = LanguageDescriptors.LanguageID) as original" +
                " from " +
                "LanguageDescriptors, LanguageTranslations as x " +
                "where " +
                " AppID = 4 and " +
                "DescriptorID = 2 " +

                "and x.LanguageIDFrom == LanguageID " +
                "and x.LanguageIdTo = " + uiLanguage +
                " order by ParamID1";

        ArrayList<LessonInfo> languageList = new ArrayList<>();
        CoursesDatabase coursesDb = CoursesDatabase.getInstance(context);

        Cursor data = coursesDb.query(query);

        if (data != null) {

            if (data.getCount() > 0) {
                data.moveToFirst();

                while (!data.isAfterLast()) {
                    // For example, language id 5 looks up the drawable flag_5; getIdentifier
                    // returns 0 when no such drawable exists.
                    String flagName = "flag_" + data.getInt(0);
                    int flagId = context.getResources().getIdentifier(flagName, "drawable", context.getPackageName());

                    // The last argument is true only for the row whose id equals the UI language.
                    LessonInfo language = new LessonInfo(8, 8, data.getString(1), data.getString(2), flagId, data.getInt(0), data.getInt(0) == uiLanguage);
                    languageList.add(language);

                    data.moveToNext();
                }
            }

            data.close();
        } else
            Log.d("dataName", "menuItem == null");

        return languageList;
    }
}
