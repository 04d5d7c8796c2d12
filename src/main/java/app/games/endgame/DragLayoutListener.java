/*
 * Builds the two columns of draggable word items for a MatchWordsFragment once its root view has
 * been measured. It runs once as a global layout listener and sizes the items from the measured
 * root and header. It inflates one item for each left note and each right note, and gives each
 * item a DragListener that records its side and index. Finally it shows the tutorial when the
 * stored tutorial value is not positive.
 */
package app.games.endgame;

import static app.games.endgame.MatchWordsFragment.*;

import static app.games.endgame.MatchWordsFragment.*;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.animation2.DashboardCache;
import app.util.AppUtils;
import app.util.PreferenceStore;

public class DragLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MatchWordsFragment owner;

    public DragLayoutListener(MatchWordsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        //layout the view is done so clean the layout listener
        getRootView(owner).getViewTreeObserver().removeOnGlobalLayoutListener(this);

        LayoutInflater inflater = (LayoutInflater) getHostContext(owner).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Nothing is built when the inflater service is unavailable.
        if (inflater != null) {
            // Layout mode 1 stacks the columns. Items use the full width and share the height left
            // after the header and two paddings across twice the row count; for example, root
            // 1000, header 100, padding 20 and 4 rows give (1000-140)/8 = 107 px. Any other mode
            // places the columns side by side, each at half width, with the full height divided by
            // the row count.
            if (getLayoutMode(owner) == 1) {

                setItemWidth(owner, getRootView(owner).getMeasuredWidth());
                setItemHeight(owner, (getRootView(owner).getMeasuredHeight() - (getHeaderView(owner).getMeasuredHeight() + (getPadding(owner) * 2)))/(getRowCount(owner)*2));

            } else {
                setItemWidth(owner, getRootView(owner).getMeasuredWidth()/2);
                setItemHeight(owner, getRootView(owner).getMeasuredHeight()/getRowCount(owner));
            }

            for (int i=0; i < getLeftNotes(owner).size(); i++) {
                View itemView = inflater.inflate(R.layout.item_drag, null, false);
                if (itemView != null) {

                    // The tag holds the item's index in the left list.
                    itemView.setTag(i);

                    getLeftContainer(owner).addView(itemView, i);

                    TextViewCustom textView = itemView.findViewById(R.id.item_drag_text);
                    // Left items show the note title, with excluded terms removed for the current
                    // language, rendered from HTML.
                    textView.setText(AppUtils.fromHtml(AppUtils.removeExcludedTerms(owner.getActivity(), getLeftNotes(owner).get(i).getTitle(), AppUtils.getLanguageId(owner.getActivity()))));

                    LinearLayout linearLayout = itemView.findViewById(R.id.drag_item);

                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(getItemWidth(owner), getItemHeight(owner)));

                    LinearLayout bg = linearLayout.findViewById(R.id.drag_bg);
                    owner.setLayoutBackground(bg, getLeftColor(owner));

                    // Each item gets its own DragListener. Selection side 1 marks the left column
                    // and side 2 the right column, each paired with the item's index.
                    MatchWordsFragment.DragListener dl = owner.new DragListener();
                    dl.setSelection(1, i);

                    linearLayout.setOnTouchListener(dl);

                    LinearLayout txContainer = itemView.findViewById(R.id.drag_txt_container);
                    // The text area takes half of the item height.
                    txContainer.setLayoutParams(new LinearLayout.LayoutParams(getItemWidth(owner), getItemHeight(owner)/2));

                    // Items whose note is not pinned are still added and sized but stay invisible,
                    // so they keep their slot in the column.
                    if (!getLeftNotes(owner).get(i).isPinned()) {
                        linearLayout.setVisibility(View.INVISIBLE);
                    }

                }
            }

            for (int i=0; i < getRightNotes(owner).size(); i++) {
                View itemView = inflater.inflate(R.layout.item_drag, null, false);
                if (itemView != null) {
                    // Right items are tagged with the left list size minus one plus their index;
                    // for example, with 4 left notes, right item 0 gets tag 3.
                    itemView.setTag(getLeftNotes(owner).size()-1+i);

                    getRightContainer(owner).addView(itemView, i);

                    TextViewCustom textView = itemView.findViewById(R.id.item_drag_text);
                    // Right items show the note body rendered from HTML, with no term filtering.
                    textView.setText(AppUtils.fromHtml(getRightNotes(owner).get(i).getBody()));

                    LinearLayout linearLayout = itemView.findViewById(R.id.drag_item);

                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(getItemWidth(owner), getItemHeight(owner)));

                    LinearLayout bg = linearLayout.findViewById(R.id.drag_bg);
                    owner.setLayoutBackground(bg, getRightColor(owner));

                    MatchWordsFragment.DragListener dl = owner.new DragListener();
                    dl.setSelection(2, i);

                    linearLayout.setOnTouchListener(dl);

                    LinearLayout txContainer = itemView.findViewById(R.id.drag_txt_container);
                    txContainer.setLayoutParams(new LinearLayout.LayoutParams(getItemWidth(owner), getItemHeight(owner)/2));

                    if (!getRightNotes(owner).get(i).isPinned()) {
                        linearLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }

            int tutorialValue = PreferenceStore.getTutorialValue(getHostContext(owner), DashboardCache.cacheKey, getTutorialIndex(owner));

            // The tutorial value is read using DashboardCache.cacheKey and the fragment's tutorial
            // index. A value of zero or less calls showTutorialIfNeeded.
            if (tutorialValue <= 0)
                showTutorialIfNeeded(owner);

        }

    }
}
