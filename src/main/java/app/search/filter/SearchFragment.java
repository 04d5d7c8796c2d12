/*
 * Search screen that pages between filter types in a CustomToolbar through a FilterPagerAdapter,
 * and fits the activity's search field and filter button to the subscription state.
 * loadFilterTypes fills the filterTypes list, which each new adapter and DashTabs receive.
 * rebuildAdapter swaps in a new adapter while keeping the page index. Counter events from EventBus
 * arrive only between onStart and onStop, and they trigger a rebuild, a filter button refresh or a
 * delayed result button. refreshResults compares the cached subscription state and language ids
 * with the current ones to choose between a full rebuild, a clear and rebuild, or only releasing
 * fragments.
 */
package app.search.filter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.widgets.CustomToolbar;

import app.events.Counter;
import app.levels.tabs.DashTabs;
import app.progress.SubscriptionManager;
import app.search.adapter.FilterPagerAdapter;
import app.util.AppUtils;

import java.util.ArrayList;

import app.core.animation.transition.Animations;
import app.core.animation.transition.DefaultTransition;
import app.core.animation.transition.Transition;
import app.core.animation.transition.TransitionMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFragment extends Fragment
{
    /**
     * Toolbar widget that also acts as the pager: it holds the adapter, the current page and a
     * target page that DashTabs reads.
     */
    public CustomToolbar pager;

    /**
     * The button lives in the activity's content view, not in this fragment's layout, so it stays
     * null when the activity has no filter container.
     */
    public TextView filterButton;

    public FilterPagerAdapter adapter;
    /**
     * Filter type codes shown as pages. loadFilterTypes clears and refills this list in place, so
     * each adapter and DashTabs given this list object sees the update.
     */
    public ArrayList<Integer> filterTypes;

    /**
     * Attached to the search field only while there is no subscription.
     */
    public View.OnClickListener hintClickListener;

    public LinearLayout filterContainer;

    /**
     * Cached subscription state. refreshResults reads it before it is refreshed in order to detect
     * a change.
     */
    public boolean isSubscribed;
    /**
     * Learning language id and UI language id from the last rebuild, or -1 until initViews runs.
     * lastAppId holds the learning language id.
     */
    public int lastAppId = -1;
    public int lastLanguageId = -1;

    /**
     * The framework needs a public no-argument constructor to re-create the fragment.
     */
    public SearchFragment() {}

    // Accessors used by the listener classes of this package
    public FilterPagerAdapter getAdapter() { return adapter; }
    public CustomToolbar getToolbar() { return pager; }
    public LinearLayout getFilterContainer() { return filterContainer; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.search_main_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Plays a 500 ms in-transition on the root view before the views are set up.
        Animations.TransitionBuilder builder = new Animations.TransitionBuilder(view);
        Transition transition = new DefaultTransition();
        transition.setDuration(500L);
        transition.setMode(TransitionMode.IN);
        builder.setTransition(transition);
        builder.build().start();

        initViews(view);
    }

    public final void initViews(View view)
    {
        // Recorded so that refreshResults can detect a later language change.
        lastAppId = AppUtils.getLanguageId(getActivity());
        lastLanguageId = AppUtils.getUiLanguageId(getActivity());

        pager = view.findViewById(R.id.search_main_view_pager);
        // The list must exist before refreshSearchMode, which fills it through loadFilterTypes.
        // When the activity is not in search mode, the list stays empty and the adapter starts
        // with no filter types.
        filterTypes = new ArrayList<>();

        //load filter types and configure tabs
        refreshSearchMode();

        adapter = new FilterPagerAdapter(getActivity(), getFragmentManager(), filterTypes);

        pager.setAdapter(adapter);

        // Created before updateSearchEditText so that the unsubscribed case can attach it to the
        // search field.
        hintClickListener = new GoToStoreBounceListener(this, view);

        updateSearchEditText();

        //filter button
        if(getActivity() != null)
        {
            View decor = getActivity().getWindow().getDecorView();
            // Looked up through the activity's content view because the container sits outside
            // this fragment's layout.
            filterContainer = decor.findViewById(android.R.id.content).findViewById(R.id.filter_button_container);

            if(filterContainer != null)
            {
                filterButton = filterContainer.findViewById(R.id.show_filter_button);
                // Starts hidden. refreshFilterButton in this class can only hide it, never show
                // it.
                filterButton.setVisibility(View.GONE);

                //show filter dialog
                filterButton.setOnClickListener(new PagerNavigationClickListener(this));

                //refresh on page change
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
                {
                    @Override
                    public void onPageScrolled(int i, float v, int i1)
                    {
                    }

                    @Override
                    public void onPageSelected(int i)
                    {
                        //refresh filter button text and status
                        refreshFilterButton();

                        // Page changes matter to the search field only when subscribed, since
                        // updateSearchEditText then enables or disables it per page.
                        if (SubscriptionManager.getInstance(getContext()).isActiveFor(AppUtils.getLanguageId(getContext())))
                        {
                            updateSearchEditText();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i)
                    {
                    }
                });
            }
        }
    }

    /**
     * Counts Counter events of size 103 since the last subscription or language change;
     * refreshResults resets it to 0.
     */
    public int eventCount = 0;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final Counter count)
    {
        // For a default-size Counter, when attached and subscribed, the search field loses its
        // click handler and gets a hint naming one or both languages. The adapter is rebuilt for
        // every default-size event, even when detached.
        if(count != null && count.getSize() == Counter.defaultValue)
        {
            if(getActivity() != null)
            {
                isSubscribed = SubscriptionManager.getInstance(getContext()).isActiveFor(AppUtils.getLanguageId(getContext()));

                if(isSubscribed)
                {
                    EditText searchEditText = ((MainActivity) getActivity()).getSearchEditText();

                    if(searchEditText != null)
                    {
                        searchEditText.setOnClickListener(null);

                        int toLearnId = AppUtils.getLanguageId(getActivity());
                        int fromLearnId = AppUtils.getUiLanguageId(getActivity());
                        String learnLang = AppUtils.getLanguageTitle(getActivity(), toLearnId);

                        if(toLearnId != fromLearnId)
                        {
                            String fromLang = AppUtils.getLanguageTitle(getActivity(), fromLearnId);
                            searchEditText.setHint(getResources().getString(R.string.search_edit_text_hint, learnLang, fromLang));
                        }
                        else
                        {
                            searchEditText.setHint(getResources().getString(R.string.search_edit_text_hint_2, learnLang));
                        }
                    }
                }
            }

            //refresh view pager
            rebuildAdapter();
        }

        if(count != null && count.getSize() == 99)
        {
            //refresh filter button text and status
            refreshFilterButton();
        }

        if(count != null && count.getSize() == 103)
        {
            eventCount++;

            // The first 103 event after a reset does nothing. From the second on (eventCount 2, 3
            // and so on), the result button runnable is posted to the container with a 200 ms
            // delay.
            if (eventCount > 1)
            {
                if(filterContainer != null)
                {
                    filterContainer.postDelayed(new ShowResultButtonRunnable(this), 200L);
                }
            }
        }
    }

    public final void loadFilterTypes()
    {
        int learnId = AppUtils.getLanguageId(getActivity());
        isSubscribed = SubscriptionManager.getInstance(getContext()).isActiveFor(AppUtils.getLanguageId(getContext()));

        // The list is refilled in place instead of replaced, because the adapter and tabs may
        // already hold this list object.
        filterTypes.clear();

        if(isSubscribed)
        {
            // With a subscription, type 2 and type 3 are each added only if the learning language
            // has that descriptor. With only descriptor 3, the list becomes [3].
            if (AppUtils.hasLanguageDescriptor(getActivity(), 2, learnId))
            {
                filterTypes.add(2);
            }

            if (AppUtils.hasLanguageDescriptor(getActivity(), 3, learnId))
            {
                filterTypes.add(3);
            }
        }
        else
        {
            filterTypes.add(2);
        }

        // The list can only be empty here after the subscribed branch when neither descriptor
        // exists. It then becomes [2], so it is never empty when this method returns.
        if(filterTypes.isEmpty())
        {
            filterTypes.add(2);
        }
    }

    public final void resetFilterButtonText()
    {
        if(filterButton != null)
        {
            // Plain title with no count, unlike refreshFilterButton, which can append one.
            filterButton.setText(getString(R.string.flt_34));
        }
    }

    public final void updateSearchEditText()
    {
        if(getActivity() != null)
        {
            isSubscribed = SubscriptionManager.getInstance(getContext()).isActiveFor(AppUtils.getLanguageId(getActivity()));
            EditText searchEditText = ((MainActivity) getActivity()).getSearchEditText();

            if(searchEditText != null)
            {
                // Without a subscription, the field is emptied and made non-focusable so nothing
                // can be typed, and a tap goes to hintClickListener if one exists.
                if(!isSubscribed)
                {
                    searchEditText.setHint("");
                    searchEditText.setText("");
                    searchEditText.setFocusable(false);

                    if(hintClickListener != null)
                    {
                        searchEditText.setOnClickListener(hintClickListener);
                    }
                }
                else
                {
                    if(pager != null)
                    {
                        // Page 0 requires the app levels to be done and page 1 requires the levels
                        // to be downloaded; otherwise the field is disabled with no tap handler.
                        // Other page indexes always take the enabled branch. With a null pager,
                        // the field is left untouched.
                        int page = pager.getCurrentItem();

                        if((page == 0 && !AppUtils.isAppLevelsDone(getActivity())) || (page == 1 && !AppUtils.isLevelsDownloaded(getActivity())))
                        {
                            searchEditText.setHint("");
                            searchEditText.setText("");
                            searchEditText.setFocusable(false);
                            searchEditText.setOnClickListener(null);
                        }
                        else
                        {
                            searchEditText.setFocusable(true);
                            // On an Android view, setFocusable(false) also clears touch-mode
                            // focusability, so both are set back here.
                            searchEditText.setFocusableInTouchMode(true);

                            int toLearnId = AppUtils.getLanguageId(getActivity());
                            int fromLearnId = AppUtils.getUiLanguageId(getActivity());
                            String learnLang = AppUtils.getLanguageTitle(getActivity(), toLearnId);

                            // The hint names two languages when the learning and UI languages
                            // differ, and one language when they match.
                            if(toLearnId != fromLearnId)
                            {
                                String fromLang = AppUtils.getLanguageTitle(getActivity(), fromLearnId);
                                searchEditText.setHint(getResources().getString(R.string.search_edit_text_hint, learnLang, fromLang));
                            }
                            else
                            {
                                searchEditText.setHint(getResources().getString(R.string.search_edit_text_hint_2, learnLang));
                            }
                        }
                    }
                }
            }
        }
    }

    public final void refreshFilterButton()
    {
        // The title is updated only with a subscription, in search toolbar mode and with a button
        // present. In every other case, including a null button, the container is hidden if it was
        // found.
        if(filterButton != null && getActivity() != null && SubscriptionManager.getInstance(getContext()).isActiveFor(AppUtils.getLanguageId(getActivity())) &&
                ((MainActivity) getActivity()).toolbarMode == R.id.dash_menu_search)
        {
            if(adapter != null)
            {
                //get page flag
                int page = pager.getCurrentItem() == 0 ? 2 : 3;
                int flag = adapter.getPageFlags(page);

                //update text
                if(flag > 0)
                {
                    // A positive flag count is appended, so a count of 2 adds " (2)" after the
                    // title.
                    String title = getString(R.string.flt_34) + " (" + flag + ")";
                    filterButton.setText(title);
                }
                else
                {
                    filterButton.setText(getString(R.string.flt_34));
                }
            }
            else
            {
                filterButton.setText(getString(R.string.flt_34));
            }
        }
        else
        {
            if(filterContainer != null)
            {
                filterContainer.setVisibility(View.GONE);
            }
        }
    }

    public final void refreshSearchMode()
    {
        // Skipped unless the fragment is attached and the activity is in search toolbar mode. The
        // cast requires the host to be a MainActivity.
        if(getActivity() == null || ((MainActivity) getActivity()).toolbarMode != R.id.dash_menu_search)
        {
            return;
        }

        showFilterDialog();
    }

    public final void showFilterDialog()
    {
        // Reloads the filter types and builds the DashTabs over the pager. The title row is shown
        // only with a subscription.
        if(getActivity() != null)
        {
            //load filter types
            loadFilterTypes();

            //config order
            DashTabs tabs = new DashTabs(getActivity(), pager, filterTypes, pager.targetPage);

            if(SubscriptionManager.getInstance(getContext()).isActiveFor(AppUtils.getLanguageId(getContext())))
            {
                tabs.showTitleContainer();
            }
            else
            {
                tabs.hideTitleContainer();
            }
        }
    }

    public void refreshResults()
    {
        // Captured first, because updateSearchEditText and showFilterDialog both overwrite
        // isSubscribed.
        boolean wasSubscribed = isSubscribed;

        //update search type
        updateSearchEditText();

        //update filter types
        showFilterDialog();

        //update filter button
        resetFilterButtonText();

        //notify adapters and search
        EventBus.getDefault().post(new Counter(100));

        int newLearn = AppUtils.getLanguageId(getContext());

        //build languages and order when subscribe status changed
        if(wasSubscribed != SubscriptionManager.getInstance(getContext()).isActiveFor(newLearn))
        {
            // The subscription state changed, for example from false to true: the event count is
            // reset and the adapter rebuilt, while the stored language ids are left as they are.
            // If neither the subscription nor a language changed, existing fragments are only
            // released.
            eventCount = 0;
            isSubscribed = SubscriptionManager.getInstance(getContext()).isActiveFor(newLearn);

            //update adapter
            rebuildAdapter();
        }
        else if(lastAppId != newLearn || lastLanguageId != AppUtils.getUiLanguageId(getActivity()))
        {
            //reset data on language change
            eventCount = 0;
            // A language changed, for example the learning id from 4 to 7: the new ids are stored,
            // the fragments cleared and the adapter rebuilt.
            lastAppId = newLearn;
            lastLanguageId = AppUtils.getUiLanguageId(getActivity());

            if(adapter != null)
            {
                adapter.clearFragments();
            }

            //update adapter
            rebuildAdapter();
        }
        else if(adapter != null)
        {
            //release fragments on fragment data update
            adapter.releaseFragments();
        }
    }

    public final void rebuildAdapter()
    {
        loadFilterTypes();

        // Nothing happens before initViews has set the pager.
        if(pager != null && filterTypes != null)
        {
            // The page index is read before the swap and selected again afterwards, so the user
            // stays on the same page.
            int page = pager.getCurrentItem();
            adapter = new FilterPagerAdapter(getActivity(), getFragmentManager(), filterTypes);

            pager.setAdapter(adapter);
            pager.setCurrentItem(page);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // When visible, the refresh waits 150 ms; when hidden, it is posted with no delay.
        int delay = isVisible() ? 150 : 0;

        // A Handler created without a looper argument binds to the current thread's looper.
        new Handler().postDelayed(new RefreshFragmentRunnable(this), delay);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // On each resume in search toolbar mode, the filter types and tabs are rebuilt.
        refreshSearchMode();

        if(getActivity() != null)
        {
            //search edit text
            ((MainActivity) getActivity()).getSearchEditText();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The guard is needed because EventBus rejects registering the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Paired with onStart, so Counter events are delivered only between start and stop.
        EventBus.getDefault().unregister(this);
    }
}
