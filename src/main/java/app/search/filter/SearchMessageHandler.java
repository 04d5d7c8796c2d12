/*
 * Applies finished search results, sent as messages, to the host fragment. Only messages whose
 * bundle has who equal to 1 are handled: their serialized CourseList replaces the contents of the
 * fragment's result list and marks the fragment idle, which lets ResultActionHandler act on clicks
 * again, and the adapter is then told to redraw.
 */
package app.search.filter;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

import app.course.model.Course;
import app.course.model.CourseList;
import app.util.MessageHandlerA;

public class SearchMessageHandler implements MessageHandlerA.HandlerCallback {

    public final SearchAlphabetFragment host;

    public SearchMessageHandler(SearchAlphabetFragment host) {
        this.host = host;
    }

    @Override
    public boolean onMessage(Message message) {

        Bundle bundle = message.getData();
        int who = bundle.getInt("who");

        if (who == 1) {
            CourseList searchTemo = (CourseList) bundle.getSerializable("searchTemp");
            if (searchTemo != null) {
                // The list is cleared and refilled rather than replaced, so any holder of the same
                // list object sees the new groups.
                SearchAlphabetFragment.getResults(host).clear();
                SearchAlphabetFragment.getResults(host).addAll(searchTemo.getGroups());

                if (SearchAlphabetFragment.getResults(host) != null) {
                    SearchAlphabetFragment.setIdle(host, true);

                } else {
                    SearchAlphabetFragment.setResults(host, new ArrayList<Course>());
                }
            }

            // The adapter is notified even when the bundle carried no list.
            if (SearchAlphabetFragment.getAdapter(host) != null) {
                SearchAlphabetFragment.getAdapter(host).notifyDataSetChanged();
            }
        }
        return false;
    }
}
