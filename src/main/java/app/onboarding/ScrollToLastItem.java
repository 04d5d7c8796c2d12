/*
 * Smooth-scrolls the given RecyclerView to its last item, with the index taken from the size of
 * the list passed in; as a Runnable it can be posted to run later.
 */
package app.onboarding;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ScrollToLastItem implements Runnable {

    public final WelcomeOfferFragment fragment;
    public final RecyclerView recyclerView;
    public final ArrayList items;

    public ScrollToLastItem(WelcomeOfferFragment fragment, RecyclerView recyclerView, ArrayList arrayList) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.items = arrayList;
    }

    @Override
    public void run() {
        this.recyclerView.smoothScrollToPosition(this.items.size() - 1);
    }
}
