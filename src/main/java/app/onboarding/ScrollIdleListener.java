/*
 * Pulls the list back to its last item each time scrolling settles, so the list never stays at
 * rest on an earlier item.
 */
package app.onboarding;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ScrollIdleListener extends RecyclerView.OnScrollListener {

    public final WelcomeOfferFragment fragment;
    public final RecyclerView recyclerView;
    public final ArrayList items;

    public ScrollIdleListener(WelcomeOfferFragment fragment, RecyclerView recyclerView, ArrayList arrayList) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.items = arrayList;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        Log.d("rveijovienovikr", "" + i);
        // State 0 is RecyclerView's idle state; the scroll acts on the RecyclerView given to the
        // constructor, not on the one passed in here.
        if (i == 0) {
            this.recyclerView.smoothScrollToPosition(this.items.size() - 1);
        }
    }
}
