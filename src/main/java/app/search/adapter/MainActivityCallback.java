/*
 * Choice listener for a message dialog. The positive choice hides the main activity's dash
 * fragments and then posts a MainActivityEventBus event on the default bus; the negative choice
 * does nothing. Both return false. The cast requires the adapter's context to be a MainActivity.
 */
package app.search.adapter;

import com.norvotix.activities.MainActivity;
import com.norvotix.pojo.MainActivityEventBus;

import app.dialog.MessageDialog;

import org.greenrobot.eventbus.EventBus;

public class MainActivityCallback implements MessageDialog.ChoiceListener {

    public final SearchResultsAdapter panel;

    public MainActivityCallback(SearchResultsAdapter adapter) {
        this.panel = adapter;
    }

    @Override
    public boolean onPositive() {
        ((MainActivity) panel.getContext()).hideDashFragments();
        EventBus.getDefault().post(new MainActivityEventBus(11));
        return false;
    }

    @Override
    public boolean onNegative() {
        return false;
    }

}
