package menu.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norvotix.R;
import com.norvotix.fragments.bottom_menu.more_settings.objects.MoreMenuEventBus;

import app.more.menu.AboutFragment;
import app.more.menu.AppearanceFragment;
import app.more.menu.CoursesFragment;
import app.more.menu.FontSizeFragment;
import app.more.menu.LanguageMenuFragment;
import app.more.menu.LearningSpeedFragment;
import app.more.menu.MoreMenuFragment;
import app.more.menu.MoreMenuFragment2;
import app.more.menu.MoreMenuParentFragment;
import app.more.menu.QualityFragment;
import app.more.menu.RestorePurchaseFragment;
import app.more.menu.ShareMenuFragment;
import app.more.menu.StoreFragment;
import app.more.menu.TransferFragment;
import app.premium.PremiumPagerFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Host of the "more" menu, in the more tab (openFrom 1) or over the main screen (openFrom 2). It
 * shows the page given by the "MenuID" argument and then the pages that the menu's events of its
 * session ask for: an open event shows the page of its menu id, sliding in from the right for
 * direction 1 and from the left otherwise; a remove event takes the host away.
 */
public class MoreSettingsFragment extends Fragment {

    public long session;
    public int openFrom;
    public int action;
    public int currentMenu = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_settings_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // With no arguments, session and action stay 0 and openFrom stays 0, not the default 1.
        int menuId = 0;
        if (arguments != null) {
            session = arguments.getLong("session");
            openFrom = arguments.getInt("openFrom", 1);
            action = arguments.getInt("action", -1);
            menuId = arguments.getInt("MenuID", 0);
        }
        // A recreated host keeps the page the child manager restored.
        if (savedInstanceState == null) {
            showMenu(menuId, 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus refuses a second register() of the same subscriber, so the check keeps a
        // repeated onStart from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A stopped host gets no events, and events sent while it is stopped are not delivered to
        // it later.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MoreMenuEventBus event) {
        // Events of another host's session are left to it; session 0 is meant for any host.
        if (event == null || (event.session != 0 && event.session != session)) {
            return;
        }
        if (event.action == MoreMenuEventBus.ACTION_REMOVE_MENU) {
            if (isAdded()) {
                // Committing with state loss lets the removal go through even after the state was
                // saved.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        } else if (event.action == MoreMenuEventBus.ACTION_OPEN_MENU) {
            showMenu(event.menuID, event.direction);
        } else if (event.applyDarkMode) {
            // The current page is built again in the new colours.
            showMenu(currentMenu, 0);
        }
    }

    /**
     * Shows the page of a menu id; ids without a page change nothing.
     */
    public void showMenu(int menuId, int direction) {
        Fragment page = createPage(menuId);
        if (page == null || !isAdded()) {
            return;
        }
        Bundle arguments = new Bundle();
        // The pages get the host's session, openFrom and action.
        arguments.putLong("session", session);
        arguments.putInt("openFrom", openFrom);
        arguments.putInt("action", action);
        page.setArguments(arguments);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Direction 0 replaces the page without animation. Any value other than 0 and 1 enters
        // with a fade.
        if (direction == 1) {
            transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
        } else if (direction != 0) {
            transaction.setCustomAnimations(R.anim.fadein, R.anim.slide_right);
        }
        // The old page is replaced without going onto the back stack. Each page is tagged with its
        // menu id.
        transaction.replace(R.id.more_settings_container, page, "more_menu_page_" + menuId);
        transaction.commitAllowingStateLoss();
        // currentMenu is only updated once a page was actually committed.
        currentMenu = menuId;
    }

    public Fragment createPage(int menuId) {
        // Ids not listed here (for example 2, 3 or 5) have no page and return null.
        switch (menuId) {
            case 0:
                return new MoreMenuFragment2();
            case 1:
                return new StoreFragment();
            case 4:
                return new MoreMenuParentFragment();
            case 7:
                return new AboutFragment();
            case 8:
                return new LanguageMenuFragment();
            case 9:
                return new LearningSpeedFragment();
            case 11:
                return new QualityFragment();
            case 15:
                return new FontSizeFragment();
            case 16:
                return new ShareMenuFragment();
            case 18:
                return new CoursesFragment();
            case 19:
                return new MoreMenuFragment();
            case 23:
                return new TransferFragment();
            case 25:
                return new PremiumPagerFragment();
            case 26:
                return new AppearanceFragment();
            case 28:
                return new RestorePurchaseFragment();
            default:
                return null;
        }
    }
}
