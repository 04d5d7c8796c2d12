package app.core.util.anim;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator of the end screen's answer lists: new rows slide in from the side of the panel
 * that opened the list (1 from the left, correct answers; 2 from the right, wrong ones).
 */
public class ListItemAnimator extends DefaultItemAnimator {

    public final int side;

    public ListItemAnimator(int side) {
        this.side = side;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Before layout the width is 0, so 300 px is used as the slide distance.
        float width = holder.itemView.getWidth() > 0 ? holder.itemView.getWidth() : 300f;
        // Side 1 starts to the left of its place, and any other side to the right.
        holder.itemView.setTranslationX(side == 1 ? -width : width);
        holder.itemView.animate().translationX(0f).setDuration(getAddDuration()).start();
        // The default add animation still runs and reports to the RecyclerView.
        return super.animateAdd(holder);
    }
}
