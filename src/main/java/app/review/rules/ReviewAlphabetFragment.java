/*
 * Runs the alphabet review screen. It holds one ReviewAlphabetItem, starts a ReviewLoadTask whose
 * result goes to AlphabetLoadListener, and shows that item's count through setCountText.
 * onViewCreated captures the activity context and the root view, wires the back button, hides the
 * alphabet container, sets the loading state and starts a load. onResume posts a
 * MainActivityEventBus event, loads again and installs a back-key listener on the view. The static
 * accessors give the package's listener classes the same reads and writes as the instance methods.
 */
package app.review.rules;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.pojo.MainActivityEventBus;
import com.norvotix.widgets.textview.TextViewCustom;

import app.progress.SubscriptionManager;
import app.review.load.ReviewLoadTask;
import app.review.model.ReviewAlphabetItem;
import app.util.TouchFeedbackListener;

import org.greenrobot.eventbus.EventBus;

public class ReviewAlphabetFragment extends ReviewTimeBaseFragment
{
    /**
     * Null until setReviewItem is called, and showItemCount shows 0 while it is null.
     */
    public ReviewAlphabetItem reviewItem;

    public Context context;
    public View rootView;

    public ReviewAlphabetFragment()
    {
    }

    public View getRootView() { return rootView; }

    public ReviewAlphabetItem getReviewItem() { return reviewItem; }

    public Context getHostContext() { return context; }

    public void setReviewItem(ReviewAlphabetItem item) { reviewItem = item; }

    // Accessors used by the listener classes of this package
    public static View getRootView(ReviewAlphabetFragment fragment) { return fragment.rootView; }
    public static ReviewAlphabetItem getReviewItem(ReviewAlphabetFragment fragment) { return fragment.reviewItem; }
    public static Context getHostContext(ReviewAlphabetFragment fragment) { return fragment.context; }
    public static void setReviewItem(ReviewAlphabetFragment fragment, ReviewAlphabetItem item) { fragment.reviewItem = item; }
    public static void refreshItemCount(ReviewAlphabetFragment fragment) { fragment.showItemCount(); }

    public final void loadItems()
    {
        // The task gets the subscription state for the inherited categoryId. categoryId and appId
        // are passed as arguments, and appId is 1 once onViewCreated has run.
        ReviewLoadTask task = new ReviewLoadTask(context, SubscriptionManager.getInstance(context).isActiveFor(categoryId));
        task.setResultListener(new AlphabetLoadListener(this));
        task.execute(categoryId, appId, 1);
    }

    public final void showItemCount()
    {
        setCountText(reviewItem != null ? reviewItem.getCount() : 0, R.string.review_alphabet_abc_item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.review_alphabet_fragment, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        EventBus.getDefault().post(new MainActivityEventBus(6));
        // The load runs on every resume, so returning to the screen refreshes it. On first display
        // it also runs from onViewCreated.
        loadItems();

        if (getView() != null)
        {
            // The root view must be focusable and focused to receive the back key events handled
            // by AlphabetBackKeyListener.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new AlphabetBackKeyListener(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // context and rootView must be set before loadItems and the listener classes use them.
        context = getActivity();
        rootView  = view;
        // appId is fixed at 1 here, before loadItems reads it.
        appId = 1;

        TextView title = view.findViewById(R.id.titleTxt);
        title.setText(getResources().getString(R.string.review_abc_title));

        RelativeLayout back = view.findViewById(R.id.backBtn);
        new TouchFeedbackListener(back, true).setOnTapListener(new AlphabetBackClickListener(this));

        LinearLayout list = view.findViewById(R.id.alphabetViewsContainer);
        list.setVisibility(View.INVISIBLE);

        TextViewCustom mes = rootView.findViewById(R.id.noContentMessage);
        // The layout may lack this view, so the text is set only when it is found.
        if (mes != null)
            mes.setText(context.getResources().getString(R.string.review_no_content_message_abc));

        // The loading state stays visible until the load result arrives.
        setLoadingState(rootView, View.VISIBLE, View.INVISIBLE);

        loadItems();
        // This runs before any result arrives, so it shows the count of an item already set, or 0.
        showItemCount();
    }
}
