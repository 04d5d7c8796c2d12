/*
 * Lets DiffUtil compare two GraphItem lists for a RecyclerView update. Items count as the same
 * entry when their getCount values match and as unchanged when equals holds; a change can yield a
 * Bundle payload carrying the new item.
 */
package app.progress.stats;

import android.os.Bundle;

import app.graph.widget.GraphItem;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

public class ProgressDiffCallback extends DiffUtil.Callback {
    public ArrayList<GraphItem> oldList;
    public ArrayList<GraphItem> newList;

    public ProgressDiffCallback(ArrayList<GraphItem> oldList, ArrayList<GraphItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return this.oldList.get(oldItemPosition).equals(this.newList.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity rests on getCount alone, so two distinct items with equal counts are treated as
        // one entry that moved or changed.
        return this.oldList.get(oldItemPosition).getCount() == this.newList.get(newItemPosition).getCount();
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        GraphItem oldItem = this.oldList.get(oldItemPosition);
        GraphItem newItem = this.newList.get(newItemPosition);
        Bundle payload = new Bundle();
        (this.newList.get(newItemPosition)).setPoints(oldItem.getSizes());
        (this.newList.get(newItemPosition)).setCurrent(oldItem.getTotal());
        if (oldItem.getTotal() != (this.newList.get(newItemPosition)).getTotal()) {
            payload.putSerializable("newData", newItem);
        }

        // Only the first three entries of getSizes are compared, so both arrays need at least
        // three elements or this throws.
        if (oldItem.getSizes()[0] != newItem.getSizes()[0] || oldItem.getSizes()[1] != newItem.getSizes()[1] || oldItem.getSizes()[2] != newItem.getSizes()[2]) {
            payload.putSerializable("newData", newItem);
        }

        // Returning null when nothing was put tells DiffUtil there is no partial-change payload,
        // so the adapter rebinds the item in full.
        return payload.isEmpty() ? null : payload;
    }

    @Override
    public int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldList.size();
    }
    
}
