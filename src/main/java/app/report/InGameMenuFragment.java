/*
 * In-game popup menu that sets the host AbstractActivity's vocabulary-paused flag while open and
 * lists rows such as progress, bees, topic, subtopic and speech speed. The arguments read in
 * onViewCreated decide which rows appear. setupMenu builds the rows, plays the entry animations
 * and wires up the background tap and list clicks. Back, a background tap and dismissFrom all end
 * in hide. hide clears the pause flag, animates out, and after 600 ms posts DismissMenuRunnable to
 * remove the fragment, which requires the fragment to have been added under KEY_TAG.
 */
package app.report;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.reveal.RevealHelper;
import app.core.animation.transition.Animations;
import app.core.animation.transition.DefaultTransition;
import app.core.animation.transition.Direction;
import app.core.animation.transition.Transition;
import app.core.animation.transition.TransitionMode;
import app.model3.Progress;
import app.ui.popup.PopupMenuAdapter;
import app.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.norvotix.R;
import com.norvotix.activities.baseGames.AbstractActivity;
import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class InGameMenuFragment extends Fragment {

    private int appId;
    private int gameId = 0;
    private float progress = 0;
    private int bees = 0;
    private String topicTitle = "";
    private String subtopicTitle = "";
    private int gameType = 0;


    private RelativeLayout backgroundView, popupContainer;
    private LinearLayout menuContainer;
    private View rootView;
    /**
     * Host activity, set in onViewCreated. hide casts it to AbstractActivity on Lollipop and
     * newer, so the host must be one there.
     */
    private Context context;

    public InGameMenuFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popup_menu_in_game_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view must be focusable in touch mode and hold focus to receive key events, and the
        // Back listener depends on that. The view is re-focused on every resume.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();

            //Back key pressed listener
            getView().setOnKeyListener(new BackKeyListener(this));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        context = getActivity();

        // Without arguments the field defaults stay. With arguments, a missing int or float key
        // reads as 0 and a missing string as null.
        if (getArguments() != null) {
            appId = getArguments().getInt("AppID");
            gameId = getArguments().getInt("GameID");
            gameType = getArguments().getInt("gameTypeFlag");
            progress = getArguments().getFloat("progress");
            bees = getArguments().getInt("bees");
            topicTitle = getArguments().getString("TopicTitleGame");
            subtopicTitle = getArguments().getString("SubtopicTitleGame");
        }

        // Paused here and unpaused at the start of hide. Hosts that are not AbstractActivity skip
        // both.
        if (context instanceof AbstractActivity)
            ((AbstractActivity) context).setVocabularyPaused(true);

        setupMenu(savedInstanceState);
    }

    private void setupMenu(Bundle savedInstanceState) {
        popupContainer = rootView.findViewById(R.id.container_popup);
        menuContainer = rootView.findViewById(R.id.container_menu);
        backgroundView = rootView.findViewById(R.id.transparent_background);
        ArrayList<Progress> menuProgress = new ArrayList<>();

        // Only the panel's entry reveal depends on a fresh start; the background transition below
        // also runs on restore.
        if (savedInstanceState == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                new RevealHelper().startReveal(menuContainer, true, null, null);
            } else {
                Animations.TransitionBuilder animation2 = new Animations.TransitionBuilder(menuContainer);
                Transition transit2 = new DefaultTransition(Direction.TOP_RIGHT);
                transit2.setDuration(600);
                animation2.addTransition(transit2);
                animation2.build().start();
            }
        }
        Animations.TransitionBuilder animation = new Animations.TransitionBuilder(backgroundView);
        Transition transit = new DefaultTransition();
        transit.setDuration(600);
        animation.addTransition(transit);
        animation.build().start();

        // The progress row always comes first. The first Progress argument differs for each kind
        // of row: 1 progress, 4 bees, 2 topic, 3 subtopic, 5 speech speed.
        menuProgress.add(new Progress(1, -1, progress, context.getResources().getString(R.string.popup_menu_progress), 2));

        // The bees row is left out for game ids 110 and 90, and whenever
        // AppUtils.isSimilarLanguage returns true.
        if (gameId != 110 && gameId != 90 && !AppUtils.isSimilarLanguage(context))
            menuProgress.add(new Progress(4, R.drawable.bee_28, String.valueOf(bees), context.getResources().getString(R.string.popup_menu_achievements), 4));

        // Only game types 1, 2 and 8 add topic rows, and type 1 shows only the subtopic row.
        // Example: type 1 with game id 101 and no similar language gives progress, bees, subtopic
        // and speech speed, four rows.
        if (gameType == 8 || gameType == 2 || gameType == 1) {
            String topicSubtitle, subtopicSubtitle;
            switch (gameType) {
                case 1:
                    topicSubtitle = context.getResources().getString(R.string.popup_menu_rules_topic);
                    subtopicSubtitle = context.getResources().getString(R.string.popup_menu_abc_subtopic);
                    break;
                case 8:
                    topicSubtitle = context.getResources().getString(R.string.popup_menu_wp_topic);
                    subtopicSubtitle = context.getResources().getString(R.string.popup_menu_wp_subtopic);
                    break;
                case 2:
                // The outer check admits only 1, 2 and 8, so default is never reached here. It
                // shares type 2's strings.
                default:
                    topicSubtitle = context.getResources().getString(R.string.popup_menu_rules_topic);
                    subtopicSubtitle = context.getResources().getString(R.string.popup_menu_rules_subtopic);
                    break;
            }
            if (gameType != 1)
                menuProgress.add(new Progress(2, -1, topicTitle, topicSubtitle, 1));
            menuProgress.add(new Progress(3, -1, subtopicTitle, subtopicSubtitle, 1));
        }

        // Only these game ids get the speech speed row; it shows the speed set (AbstractActivity.getRatio)
        // on its seek bar and as one of the icons melc_1..melc_4.
        switch (gameId) {
            case 101:
            case 116:
            case 201:
            case 301:
            case 303:
            case 305:
            case 307:
            case 311:
            case 213:
            case 214:
            case 105:
            case 106:
            case 107:
                menuProgress.add(new Progress(5, -1, "60", context.getResources().getString(R.string.popup_menu_speech_speed), 3));
                break;
            default:
                //do nothing
                break;
        }

        ListView listMenu = rootView.findViewById(R.id.popupListView);
        // appId is passed to PopupMenuAdapter along with the assembled rows.
        listMenu.setAdapter(new PopupMenuAdapter(context, appId, menuProgress));

        //Click listener
        popupContainer.setOnClickListener(new BackgroundClickListener(this));
        listMenu.setOnItemClickListener(new MenuItemClickListener(this));
    }

    /**
     * Clears the pause flag first, even when the views are unbound and nothing else runs, so a
     * call before onViewCreated only unpauses. Otherwise it animates out, blocks further
     * background taps and removes the fragment 600 ms later.
     */
    void hide() {
        if (context instanceof AbstractActivity)
            ((AbstractActivity) context).setVocabularyPaused(false);

        if (rootView != null && menuContainer != null && popupContainer != null && backgroundView != null) {
            // Event code 2 is posted only when the close actually starts.
            EventBus.getDefault().post(new wpActivityEventBus(2));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and newer the reveal also receives the activity's support fragment
                // manager and KEY_TAG. Older versions run a 600 ms out transition instead.
                new RevealHelper().startReveal(menuContainer, false, ((AbstractActivity) context).getSupportFragmentManager(), KEY_TAG);
            } else {
                Animations.TransitionBuilder animation2 = new Animations.TransitionBuilder(menuContainer);
                Transition transit2 = new DefaultTransition();
                transit2.setDuration(600);
                transit2.setMode(TransitionMode.OUT);
                animation2.addTransition(transit2);
                animation2.build().start();
            }

            Animations.TransitionBuilder animation = new Animations.TransitionBuilder(backgroundView);
            Transition transit = new DefaultTransition();
            transit.setDuration(600);
            transit.setMode(TransitionMode.OUT);
            animation.addTransition(transit);
            animation.build().start();

            // Keeps the background tap from calling hide again while the close is in progress.
            popupContainer.setClickable(false);

            //close fragment after animations ends
            new Handler().postDelayed(new DismissMenuRunnable(this), 600);
        }
    }

    /**
     * Static entry point that closes the given menu through hide, just as Back or a background tap
     * does.
     */
    static void dismissFrom(InGameMenuFragment innInGameMenuFragment) {
        innInGameMenuFragment.hide();
    }

    /**
     * DismissMenuRunnable removes nothing unless a fragment with this tag is found.
     */
    static final String KEY_TAG = "menuingame";
}
