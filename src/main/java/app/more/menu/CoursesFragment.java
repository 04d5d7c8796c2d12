/*
 * Shows the course settings list, a set of toggle rows built from language feature checks and the
 * stored exercise settings, inside a RecyclerView. onViewCreated stores the context and root view,
 * reads an optional preset action from the arguments and then calls initializeAdapter, which
 * returns early unless both are set. initializeAdapter loads the settings into the inherited
 * settings field, applies the preset, builds the rows and attaches a MoreMenuClickListener. The
 * static accessors let helper classes such as MoreMenuClickListener, CoursesKeyListener and
 * RefreshCallback reach the fragment's fields and methods. onDestroyView posts a dashboard event
 * only when a helper has set shouldNotifyDashboard.
 */
package app.more.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;
import com.norvotix.pojo.MainActivityEventBus;

import app.store.adapter.MoreMenuAdapter;
import app.store.model.LessonInfo;
import app.util.AnalyticsScreenTracker;
import app.util.AppUtils;
import app.util.PreferenceStore;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CoursesFragment extends BaseMoreMenuFragment {

    public Context context;
    public ArrayList<LessonInfo> items = new ArrayList<>();
    public MoreMenuAdapter adapter;
    public RecyclerView recyclerView;
    public View rootView;
    public boolean shouldNotifyDashboard;
    /**
     * -1 means no preset, and only 1 and 2 change settings in initializeAdapter; it is read from
     * the arguments only in onViewCreated.
     */
    public int actionType = -1;
    /**
     * Argument key set to true on the MoreMenuFragment that showCoursesPanel opens.
     */
    public static String courseArgument = "course_argument";
    /**
     * Argument key for the preset read into actionType; a missing key leaves -1.
     */
    public static String actionArgument = "action";

    public CoursesFragment() {
    }

    public static void callShowCoursesPanel(CoursesFragment fragment) {
        fragment.showCoursesPanel();
    }

    public static Context getHostContext(CoursesFragment fragment) {
        return fragment.context;
    }

    public static ArrayList getItems(CoursesFragment fragment) {
        return fragment.items;
    }

    public static void callBindBackKeyListener(CoursesFragment fragment) {
        fragment.bindBackKeyListener();
    }

    public static MoreMenuAdapter getAdapter(CoursesFragment fragment) {
        return fragment.adapter;
    }

    public static RecyclerView getRecyclerView(CoursesFragment fragment) {
        return fragment.recyclerView;
    }

    /**
     * Returns the value it was given, so callers can assign and test in one expression.
     */
    public static boolean setShouldNotifyDashboard(CoursesFragment fragment, boolean shouldNotifyDashboard) {
        fragment.shouldNotifyDashboard = shouldNotifyDashboard;
        return shouldNotifyDashboard;
    }

    /**
     * Builds a new list and does not touch items; the caller decides where the rows go.
     */
    public static ArrayList callBuildMenuItems(CoursesFragment fragment, Context context) {
        return fragment.buildMenuItems(context);
    }

    public final void bindBackKeyListener() {
        // getView is null before onCreateView returns and after the view is destroyed, so the
        // listener is skipped then.
        if (getView() == null) return;

        View root = getView();
        // The root view must be focusable and focused, or key events such as Back never reach its
        // OnKeyListener.
        root.setFocusableInTouchMode(true);
        root.requestFocus();
        root.setOnKeyListener(new CoursesKeyListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_menu_parent_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        rootView = view;
        Bundle arguments = getArguments();
        // Everything in this block runs only when the fragment was opened with arguments, even if
        // they hold no action key.
        if (arguments != null) {
            actionType = arguments.getInt(actionArgument, -1);
            ImageView umbra = view.findViewById(R.id.umbra_img);
            if (umbra != null) {
                umbra.setVisibility(View.VISIBLE);
            }

            LinearLayout linearLayout = rootView.findViewById(R.id.recyclerContainer);
            if (linearLayout != null) {
                linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.app_background));
            }

            // The event is posted on the default EventBus, so any subscriber there receives it.
            EventBus.getDefault().post(new MainActivityEventBus(6));

        }

        // Must follow the assignments to context and rootView above, since initializeAdapter
        // returns early while either is null.
        initializeAdapter();

        if (context instanceof MainActivity) {
            ((MainActivity) context).updateNotificationBadge();
        }


        new AnalyticsScreenTracker().trackScreen(getActivity(), "Settings - Courses");
    }

    @Override
    public void onResume() {
        // Uses page id 18, the same id CoursesKeyListener passes to handleMenuAction on Back.
        showMenuPage(18);
        // Rebound on every resume, so the focus and key listener are restored after another screen
        // has taken focus.
        bindBackKeyListener();
        super.onResume();
    }

    public final void initializeAdapter() {
        if (context == null || rootView == null) return;
        Log.d("vjfoinfvoefve", "initializeAdapter");
        // Reloaded on each call, so the rows reflect whatever was last stored, not an earlier
        // copy.
        settings = PreferenceStore.getExerciseSettings(getActivity());
        // Preset 1 turns javascript on and smoothing off, and preset 2 does the reverse.
        // buildMenuItems then reads getJavascript and getSmoothing on the same settings object.
        // For example, preset 2 makes the Just to Speak row start off and the Stress marks row
        // start on, when those rows are present.
        if (actionType == 1) {
            settings.setJavascript(context, 1);
            settings.setSmoothing(context, 0);
        } else if (actionType == 2) {
            settings.setJavascript(context, 0);
            settings.setSmoothing(context, 1);
        }
        // Replaces the list object, so a list fetched earlier through getItems is no longer the
        // one the adapter gets.
        items = buildMenuItems(context);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives page id 18, the same id used with showMenuPage.
        adapter = new MoreMenuAdapter(context, items, 18);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new MoreMenuClickListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // shouldNotifyDashboard starts false and is set only through setShouldNotifyDashboard, so
        // the event goes out only after a helper asked for it.
        if (shouldNotifyDashboard) {
            EventBus.getDefault().post(new DashboardEventBus(1));
        }
        // umbraView is an inherited field; it is hidden here only if it was set.
        if (umbraView != null) {
            umbraView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a MoreMenuFragment flagged with courseArgument over CoursesContentContainer, sliding in
     * from the right, and gives it a RefreshCallback on this fragment. Nothing happens when there
     * is no fragment manager.
     */
    public final void showCoursesPanel() {
        androidx.fragment.app.FragmentManager fm = getFragmentManager();
        if (fm != null) {
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
            MoreMenuFragment fragment = new MoreMenuFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(courseArgument, true);
            fragment.setArguments(bundle);
            fragmentTransaction.setCustomAnimations(R.animator.more_slide_in_from_right, R.animator.more_slide_out_to_left);
            fragment.setDismissListener(new RefreshCallback(this));

            fragmentTransaction.add(R.id.CoursesContentContainer, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Adds rows in a fixed order, each behind its feature check, and needs initializeAdapter to
     * have set settings first. With no feature checks true, the list holds only the Fast and
     * Keyboard rows, and with all of them true it holds six rows.
     */
    public final ArrayList<LessonInfo> buildMenuItems(Context context) {
        // Check available features
        boolean hasDesc1 = AppUtils.hasAppDescriptor(context);          // Articles
        boolean hasDesc4 = AppUtils.hasDescriptor4(context);            // Just to Speak
        boolean hasDesc3 = AppUtils.hasPhraseDescriptor(context);       // Phoneme/Transliteration
        boolean hasDesc5 = AppUtils.hasDescriptor5(context);            // Stress marks
        boolean isSimilar = AppUtils.isSimilarLanguage(context);

        ArrayList<LessonInfo> items = new ArrayList<>();

        // Phoneme / Transliteration
        if (hasDesc4 && hasDesc3) {
            // Transition 0 picks the phoneme label and image, and any other value picks the
            // transliteration label and image. The second read for the image gives the same choice
            // only if the stored value has not changed in between.
            int unitType = settings.getTransition(context);
            String label = (unitType == 0)
                    ? getResources().getString(R.string.more_menu_item_trans_phoneme)
                    : AppUtils.getTransliterationLabel(getActivity());
            int image = (settings.getTransition(context) == 0) ? R.drawable.phoneme : R.drawable.translit;
            items.add(new LessonInfo(19, 1, label, image));
        }

        // Articles
        if (hasDesc1) {
            // Articles starts on only when getLanguage returns exactly 1.
            boolean isArticleOn = (settings.getLanguage() == 1);
            items.add(new LessonInfo(
                    12,
                    2,
                    context.getResources().getString(R.string.more_menu_item_articles),
                    context.getResources().getString(R.string.more_menu_item_articles_description),
                    R.drawable.prefix_sufix,
                    isArticleOn));
        }

        // Just to Speak
        if (hasDesc4) {
            // A similar language forces this row off, even when javascript is 1.
            boolean isSpeakOn = !isSimilar && (settings.getJavascript() == 1);
            items.add(new LessonInfo(
                    21,
                    2,
                    context.getResources()
                        .getString(R.string.more_menu_item_just_to_speak),
                    context.getResources().getString(R.string.more_menu_item_just_to_speak_description),
                    R.drawable.just_speak,
                    isSpeakOn
            ));
        }

        // Stress marks
        if (hasDesc5) {
            boolean isStressOn = (settings.getSmoothing() == 1);
            items.add(new LessonInfo(
                    26,
                    2,
                    context.getResources()
                        .getString(R.string.more_menu_item_stress_marks),
                    context.getResources().getString(R.string.more_menu_item_stress_marks_description),
                    R.drawable.stress_marks,
                    isStressOn));
        }

        // Fast (always present)
        boolean isFastOn = (settings.getFilter() == 1);
        // Added whatever the feature checks return, so the list is never empty.
        items.add(new LessonInfo(
                29,
                2,
                context.getResources()
                    .getString(R.string.more_menu_item_fast),
                context.getResources().getString(R.string.more_menu_item_fast_description),
                R.drawable.fast_play_speed,
                isFastOn));

        // Keyboard (always present)
        boolean isKeyboardOn = (settings.getKeyboard() == 1); // 1 = ON
        items.add(new LessonInfo(
                13,
                2,
                getResources().getString(R.string.more_menu_item_keyboard),
                getResources().getString(R.string.more_menu_item_keyboard_description),
                R.drawable.keyboard,
                isKeyboardOn));

        // Row ids 19, 12, 21, 26, 29 and 13 are the values that reach MoreMenuClickListener.
        return items;
    }
}
