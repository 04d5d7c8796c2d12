/*
 * Checks two parts of the feature-request code. ParsedResponseCallback must pass a parsed success
 * and a failure to one ResponseListener, and StatusViewBinder must write a status's localized
 * label into a TextView.
 */
package app.request.submit.network;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.d.b;
import com.instabug.featuresrequest.d.g;

import app.request.ui.StatusViewBinder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParsedResponseCallbackTest {

    @Test
    public void aFetchedRequestTimelineIsTaggedWithTheAskedId() throws Exception {
        final List<Object> results = new ArrayList<>();
        // Both listener paths append to the same list, so one assertion checks the success entry,
        // the error entry and their order.
        ParsedResponseCallback callback = new ParsedResponseCallback(null, 42, new ResponseListener<g>() {
            public void onSuccess(g timeline) { results.add(timeline.a()); }
            public void onError(Throwable throwable) { results.add(throwable.getMessage()); }
        });
        callback.onSucceeded(new JSONObject("{\"featureId\":7,\"timeline\":[]}"));
        callback.onFailed(new Exception("offline"));
        // The first entry must be 42, the number given to the constructor, not the 7 in the JSON
        // body; the second is the exception's own message.
        assertEquals("[42, offline]", results.toString());
    }

    @Test
    public void aStatusIsShownWithItsLabel() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // Only the view's resulting text is asserted; the null argument is passed through
        // unchanged.
        StatusViewBinder.bindStatus(b.a.Completed, null, view, RuntimeEnvironment.getApplication());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ib_feature_rq_status_completed), view.getText().toString());
    }
}
