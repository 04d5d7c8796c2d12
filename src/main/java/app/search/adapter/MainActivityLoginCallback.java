/*
 * Dialog choice listener. A positive choice casts the adapter's context to MainActivity, which
 * throws if the context is another type, hides its dash fragments and posts a MainActivityEventBus
 * event with a fixed code on the default EventBus. Both choices return false.
 */
package app.search.adapter;

import com.norvotix.activities.MainActivity;
import com.norvotix.pojo.MainActivityEventBus;

import app.dialog.MessageDialog;

import org.greenrobot.eventbus.EventBus;

public class MainActivityLoginCallback implements MessageDialog.ChoiceListener {
    public final SearchWordsAdapter adapter;

    public MainActivityLoginCallback(SearchWordsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onPositive() {
        ((MainActivity) adapter.getContext()).hideDashFragments();
        EventBus.getDefault().post(new MainActivityEventBus(10));
        return false;
    }

    @Override
    public boolean onNegative() {
        return false;
    }
}
