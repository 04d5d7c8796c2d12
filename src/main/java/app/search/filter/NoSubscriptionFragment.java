/*
 * Screen shown in place of search when no subscription is active. It reports the available word
 * and phrase counts, names the learning and interface languages, and wires the button to
 * NoSubscriptionClickListener. setupViews builds the content once after creation. On each
 * configuration change the layout is inflated again into the fragment's own root and setupViews
 * runs again.
 */
package app.search.filter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvotix.R;

import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

public class NoSubscriptionFragment extends Fragment
{
    //assigned app attribute
    public int appId;

    /**
     * The id is stored in the arguments bundle under "appID", so it is restored with the fragment
     * instead of being passed through a constructor.
     */
    public static NoSubscriptionFragment newInstance(int appId)
    {
        //create
        NoSubscriptionFragment instance = new NoSubscriptionFragment();

        //create attributes
        Bundle args = new Bundle();

        //assign app identifier
        args.putInt("appID", appId);

        //assign to instance
        instance.setArguments(args);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.search_no_subscription_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        //get app identifier
        if(getArguments() != null)
        {
            Bundle bundle = getArguments();
            // If the key is absent, 2 is used. If there are no arguments at all, appId keeps its
            // default of 0.
            this.appId = bundle.getInt("appID", 2);
        }

        setupViews(view);
    }

    public final void setupViews(View view)
    {
        //setup words and phrases count
        TextView txtCount = view.findViewById(R.id.woCountTxt);
        // Both counts come from PreferenceStore under the keys "words" and "phrases" and fill the
        // two slots of the format string.
        txtCount.setText(getResources().getString(R.string.sls_2, String.valueOf(PreferenceStore.getAvailableResource(getContext(), "words")),
                String.valueOf(PreferenceStore.getAvailableResource(getContext(), "phrases"))));

        //initialize locked text
        final TextView txt1 = view.findViewById(R.id.locked_text_1);

        if (txt1 != null)
        {
            int toLearnId = AppUtils.getLanguageId(getActivity());
            int fromLearnId = AppUtils.getUiLanguageId(getActivity());

            String learnLang = AppUtils.getLanguageTitle(getActivity(), toLearnId);

            // When the learning and interface languages match, the string with a single language
            // title is used instead.
            if (toLearnId != fromLearnId)
            {
                String fromLang = AppUtils.getLanguageTitle(getActivity(), fromLearnId);

                txt1.setText(getResources().getString(R.string.sls_1, learnLang, fromLang));
            }
            else
            {
                txt1.setText(getResources().getString(R.string.sls_0, learnLang));
            }
        }

        //initialize click listener
        LinearLayout layout = view.findViewById(R.id.locked_layout_button);
        // The listener object is not kept in a field; it receives the layout here and is given the
        // tap handler.
        TouchFeedbackListener listener = new TouchFeedbackListener(layout, true);
        listener.setOnTapListener(new NoSubscriptionClickListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        try
        {
            // The view is rebuilt in place. The fragment's root is treated as a ViewGroup, its
            // children are removed, and the layout is inflated again for the new configuration and
            // run through setupViews before being added back.
            ViewGroup parent = (ViewGroup) this.getView();

            if(parent == null || getActivity() == null)
            {
                return;
            }

            parent.removeAllViewsInLayout();

            // onCreateView inflates without attaching, so the parent only supplies layout params
            // and the view is added explicitly below.
            View view = this.onCreateView(getActivity().getLayoutInflater(), parent, null);

            if(view != null)
            {
                setupViews(view);
                parent.addView(view);
            }
        }
        catch (NullPointerException npe){}
    }
}
