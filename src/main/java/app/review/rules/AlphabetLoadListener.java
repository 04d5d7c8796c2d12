/*
 * Applies the result of a review load to the alphabet review screen. When there is no page or no
 * first item, the stored review item is cleared, the alphabet views are hidden and the empty-state
 * container is shown. Otherwise the first item becomes the fragment's review item, the review
 * button is bound to the alphabet game and the count label shows that item's count. Both paths end
 * with refreshItemCount.
 */
package app.review.rules;

import android.view.View;
import android.widget.LinearLayout;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.review.load.ReviewLoadTask;
import app.review.model.ReviewPage;

public class AlphabetLoadListener implements ReviewLoadTask.ResultListener {
    public final ReviewAlphabetFragment fragment;

    public AlphabetLoadListener(ReviewAlphabetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ReviewPage result) {
        LinearLayout alphabetContainer = (LinearLayout) ReviewAlphabetFragment.getRootView(fragment).findViewById(R.id.alphabetViewsContainer);

        // A null page and a page with no first item are both treated as empty.
        if (result == null || result.getFirstItem() == null) {
            ReviewAlphabetFragment.setReviewItem(fragment, null);
            alphabetContainer.setVisibility(View.INVISIBLE);
            // Hides the loading animation and shows the no-content container.
            fragment.setLoadingState(ReviewAlphabetFragment.getRootView(fragment), View.INVISIBLE, View.VISIBLE);
        } else {
            ReviewAlphabetFragment.setReviewItem(fragment, result.getFirstItem());
            // The review item was just set from a non-null value, so the no-content container is
            // hidden on this path.
            fragment.setLoadingState(ReviewAlphabetFragment.getRootView(fragment), View.INVISIBLE, (ReviewAlphabetFragment.getReviewItem(fragment) == null) ? View.VISIBLE : View.INVISIBLE);

            fragment.bindAlphabetClick(ReviewAlphabetFragment.getHostContext(fragment));
            alphabetContainer.setVisibility(View.VISIBLE);
            TextViewCustom alphabetCount = (TextViewCustom) ReviewAlphabetFragment.getRootView(fragment).findViewById(R.id.countAbc);
            if (ReviewAlphabetFragment.getReviewItem(fragment) != null) {
                // The label is a format string filled with the item's count as text.
                alphabetCount.setText(ReviewAlphabetFragment.getHostContext(fragment).getResources().getString(R.string.review_alphabet_abc_item, String.valueOf(ReviewAlphabetFragment.getReviewItem(fragment).getCount())));
            }
        }

        ReviewAlphabetFragment.refreshItemCount(fragment);
    }
}
