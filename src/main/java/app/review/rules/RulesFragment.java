/*
 * Shows the rules review screen: it starts a ReviewLoadTask for the current category, shows the
 * loaded items in a recycler, and displays the sum of counts for checked items. Listener classes
 * in the package (load callback, item-checked listener, back and key listeners) call back into the
 * fragment through its public accessors, which forward to private helpers. The item list is the
 * shared state: the adapter, the checked-id lookup, the collected ids and the total all read this
 * one list object. Context and rootView are only set in onViewCreated, so every helper that uses
 * them must run after that.
 */
package app.review.rules;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.pojo.MainActivityEventBus;
import com.norvotix.widgets.textview.TextViewCustom;

import app.progress.SubscriptionManager;
import app.review.adapter.RuleAdapter;
import app.review.load.ReviewLoadTask;
import app.review.model.ReviewAlphabetItem;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RulesFragment extends ReviewTimeBaseFragment {


    private Context context;
    private View rootView;

    /**
     * Starts empty, so setupRecycler attaches nothing and showTotalCount reports 0 until entries
     * are added; getItems hands out this same list object.
     */
    private ArrayList<ReviewAlphabetItem> items = new ArrayList<ReviewAlphabetItem>();
    /**
     * Null until setSelectedWords is called; this class never assigns it itself.
     */
    private String[] selectedWords;

    // Accessors used by the listener classes of this package
    public boolean isItemChecked(int id) { return isItemCheckedById(id); }
    public ArrayList<ReviewAlphabetItem> getItems() { return items; }
    public View getRootView() { return rootView; }
    public Context getHostContext() { return context; }
    public String[] getCollectedWords() { return collectSelectedWords(); }
    public String[] getSelectedWords() { return selectedWords; }
    public void setSelectedWords(String[] words) { selectedWords = words; }
    public void initRecycler() { setupRecycler(); }
    public void callShowTotal() { showTotalCount(); }


    /**
     * Linear scan; the first item with a matching id decides the result. An id that matches no
     * item gives false, so unknown ids read as unchecked.
     */
    private boolean isItemCheckedById(int Id) {

        for(int i = 0; i < items.size(); i++) {
            if(items.get(i).getId() == Id) {
                return items.get(i).isChecked();
            }
        }

        return false;
    }

    /**
     * Returns the ids of checked items as strings, in list order. For example, items with ids 4
     * (checked), 7 (unchecked) and 9 (checked) give {"4", "9"}; with nothing checked the result is
     * a zero-length array, not null.
     */
    private String[] collectSelectedWords() {

        ArrayList<String> temp = new ArrayList<String>();

        for(int i = 0; i < items.size(); i++) {
            if(items.get(i).isChecked()) {
                temp.add(String.valueOf(items.get(i).getId()));
                Log.d("fkeokre", items.get(i).getId() + " ");
            }
        }

        return temp.toArray(new String[temp.size()]);
    }

    /**
     * With an empty list the recycler is left as it was, with no new adapter. Each call builds a
     * fresh layout manager and RuleAdapter over the shared list, then attaches the checked
     * listener to that new adapter.
     */
    private void setupRecycler() {

        if(!items.isEmpty()) {

            RecyclerView.LayoutManager layoutManager;
            RuleAdapter adapter;
            RecyclerView recyclerView = rootView.findViewById(R.id.alphabetReviewRecycler);
            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new RuleAdapter(context, items);
            recyclerView.setAdapter(adapter);

            adapter.setOnRuleCheckedListener(new RulesItemListener(this));
        }
    }

    /**
     * The subscription state is read when the load starts, not when it finishes. categoryId and
     * appId are inherited fields, so appId must already be set, as onViewCreated does, before this
     * runs; the result goes to RulesLoadCallback.
     */
    private void loadReviewData() {

        ReviewLoadTask task = new ReviewLoadTask(context, SubscriptionManager.getInstance(context).isActiveFor(categoryId));
        task.setResultListener(new RulesLoadCallback(this));
        task.execute(categoryId, appId, 2);
    }


    /**
     * Adds up the counts of checked items only. For example, checked items with counts 3 and 5
     * plus an unchecked item with count 4 give 8; a null or empty list gives 0.
     */
    private void showTotalCount() {

        int total = 0;

        if(items != null && !items.isEmpty()) {
            for(ReviewAlphabetItem item:items) {
                if(item.isChecked())
                    total += item.getCount();
            }
        }

        setCountText(total, R.string.review_alphabet_rules_item);
    }

    // life cycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; lookups wait for onViewCreated, where rootView and context are assigned.
        return inflater.inflate(R.layout.review_rules_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posts an event to the main activity on every resume, before the reload starts.
        EventBus.getDefault().post(new MainActivityEventBus(6));

        // Because onViewCreated also loads, the first time the fragment appears a load is started
        // twice, once from each callback.
        loadReviewData();

        if (getView() != null) {
            // The view must be focusable in touch mode and hold focus to receive key events, so
            // the back key reaches RulesKeyListener.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new RulesKeyListener(this));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context and rootView must be set first, because loadReviewData, setupRecycler and
        // showTotalCount all read them.
        context = getActivity();
        rootView = view;
        // Set before the load below, which passes appId to the task.
        appId = 1;

        TextView title = view.findViewById(R.id.titleTxt);
        title.setText(getResources().getString(R.string.review_rules_title));

        RelativeLayout back = view.findViewById(R.id.backBtn);
        new TouchFeedbackListener(back, true).setOnTapListener(new RulesBackListener(this));

        LinearLayout contentPanel = view.findViewById(R.id.containerRulesList);
        // The list panel is hidden at this point in setup.
        contentPanel.setVisibility(View.INVISIBLE);

        // The null check lets layouts without this message view pass through; casting a null
        // reference does not throw.
        TextView empty = (TextViewCustom) rootView.findViewById(R.id.noContentMessage);
        if (empty != null) {
            empty.setText(context.getResources().getString(R.string.review_no_content_message_abc));
        }

        setLoadingState(rootView, 0, View.INVISIBLE);
        loadReviewData();

        // Runs right after the load is started, so it shows 0 unless items already holds checked
        // entries.
        showTotalCount();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only calls the superclass; the item list and checked states are not written to the
        // bundle here.
        super.onSaveInstanceState(outState);
    }
}
