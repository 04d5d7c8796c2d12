/*
 * More-menu page that lists the phoneme and transliteration modes in a RecyclerView and marks the
 * current one. onViewCreated lets the base class read the arguments and settings, then builds the
 * items and the adapter. onResume draws the header for page 19 and takes key focus for back
 * handling. onDestroy notifies an optional DismissListener.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.store.adapter.MoreMenuAdapter;
import app.store.model.LessonInfo;
import app.util.AppUtils;
import app.util.PreferenceStore;

import java.util.ArrayList;

public class MoreMenuFragment extends BaseMoreMenuFragment {


    public ArrayList<LessonInfo> menuItems;
    public Context context;
    public View rootView;

    public DismissListener dismissListener;

    /**
     * These static accessors give callers that hold the fragment its cached context, its item list
     * and the item factory.
     */
    public static Context getHostContext(MoreMenuFragment fragment) {
        return fragment.context;
    }

    public static ArrayList getMenuItems(MoreMenuFragment fragment) {
        return fragment.menuItems;
    }

    public static ArrayList createMenuItemsFor(MoreMenuFragment fragment, Context context) {
        return fragment.createMenuItems(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_menu_parent_layout, container, false);
    }

    @Override
    public void onDestroy() {
        // Runs after the framework teardown, and only if a listener was set.
        super.onDestroy();
        if (dismissListener != null)
            dismissListener.onDismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 19 is the header case that shows the transition title and icon, which matches this
        // list.
        showMenuPage(19);

        if (getView() != null) {
            // The root view must be focusable in touch mode and hold focus, or the key listener
            // gets no events.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener2(this));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null when the fragment is detached, in which case the list setup below is skipped.
        context = getActivity();
        rootView = view;

        settings = PreferenceStore.getExerciseSettings(getActivity());

        // Under openFrom 2, the shadow image is shown and the list container gets the app
        // background color.
        if (openFrom == 2) {
            ImageView umbra = view.findViewById(R.id.umbra_img);
            if (umbra != null) umbra.setVisibility(View.VISIBLE);

            LinearLayout recyclerContainer = rootView.findViewById(R.id.recyclerContainer);
            if (recyclerContainer != null)
                recyclerContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.app_background));
        }

        if (context != null) {


            menuItems = createMenuItems(context);

            RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            MoreMenuAdapter menuAdapter = new MoreMenuAdapter(context, menuItems, 19);
            recyclerView.setAdapter(menuAdapter);
            menuAdapter.setListener(new LanguageItemClickListener(this, recyclerView, menuAdapter));
        }

    }


    /**
     * Builds two items with ids 1 and 2, both of type 3. An item is marked selected when
     * getTransition matches it, 0 for phoneme and 1 for transliteration, so any other value marks
     * neither.
     */
    public final ArrayList<LessonInfo> createMenuItems(Context context) {
        ArrayList<LessonInfo> items = new ArrayList<>();

        int id = 1;
        LessonInfo mainModeItem;

        Log.d("dfsfdsf", "getMenu: " + settings.getTransition(context));

        mainModeItem = new LessonInfo(id++, 3, context.getResources()
                .getString(R.string.more_menu_item_trans_phoneme),
                R.drawable.phoneme, settings.getTransition(context) == 0);

        items.add(mainModeItem);

        mainModeItem = new LessonInfo(id++, 3,  AppUtils.getTransliterationLabel(context),
                R.drawable.translit, settings.getTransition(context) == 1);

        items.add(mainModeItem);


        return items;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Callback run from onDestroy, registered through setDismissListener.
     */
    public interface DismissListener {
        void onDismiss();
    }


}
