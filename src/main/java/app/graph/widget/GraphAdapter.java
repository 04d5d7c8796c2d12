/*
 * Feeds a horizontally scrolling bar graph, one row per GraphItem, and animates each row's width,
 * bar height and embedded TimeGraphItemView as data changes. updateItems diffs the new list
 * against the old one, swaps the contents, then starts a shared 0 to 1 animator. Rows rebound
 * after that hook their height and graph animations onto that animator, so they move in step.
 * Tapping a row goes through ItemClickListener, which moves the selection, rebinds both affected
 * rows and calls the OnItemSelectListener kept in a lazily created ListenerHolder.
 */
package app.graph.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.performance.model.ActivityLog;
import app.progress.stats.ProgressDiffCallback;
import app.util.AppUtils;

import com.norvotix.R;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GraphAdapter extends RecyclerView.Adapter<GraphViewHolder> {

    // region Variables
    private final int unitType;
    /**
     * Adapter's own list of rows: the constructor and updateItems copy entries in, so later
     * changes to the caller's list are not seen, though the GraphItem objects are shared.
     */
    private final ArrayList<GraphItem> items = new ArrayList<>();
    /**
     * Shared progress animator made by startAnimation; it stays null until the first updateItems,
     * and while it is null animateHeight jumps heights directly.
     */
    private ValueAnimator animator;
    private ListenerHolder listenerHolder;
    private Context context;
    /**
     * 2 selects year labels in formatDate; any other value selects short month names.
     */
    private int dateMode;
    private int columnWidth;
    /**
     * -1 means no row shows its top container.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    // endregion

    // region Constructor
    public GraphAdapter(Context context, int _unitType, ArrayList<GraphItem> _data, int _dateMode, int _columnWidth) {
        this.context = context;
        unitType = _unitType;
        items.addAll(_data);
        dateMode = _dateMode;
        columnWidth = _columnWidth;
        // The field is still -1 here, so the last item starts selected; an empty list leaves it at
        // -1.
        if (selectedPosition == -1) selectedPosition = _data.size() - 1;
        inflater = LayoutInflater.from(context);
    }
    // endregion

    // region Override Methods
    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setColumnWidth(int width) {
        columnWidth = width;
        // Rebinding every row makes animateWidth run from each row's current width to the new one.
        notifyDataSetChanged();
    }

    @Override
    public GraphViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.graph_item_selected_layout, viewGroup, false);
        return new GraphViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GraphViewHolder viewHolder, int i) {
        bindItem(viewHolder, items.get(i), i);
    }

    @Override
    public void onBindViewHolder(GraphViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is read, and it must be a Bundle; a missing "newData" entry falls
        // back to the row already in the list.
        if (payloads.isEmpty())
            onBindViewHolder(holder, position);
        else {
            Bundle o = (Bundle) payloads.get(0);
            GraphItem model = (GraphItem) o.getSerializable("newData");
            if (model == null) model = items.get(position);
            bindItem(holder, model, position);
        }
    }
    // endregion

    public void updateItems(ArrayList<GraphItem> items) {
        // The old rows are copied because DiffResult keeps the callback and may query it again
        // inside dispatchUpdatesTo, after this.items has been cleared below.
        DiffUtil.Callback diffCallback = new ProgressDiffCallback(new ArrayList<>(this.items), items);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        this.items.clear();
        this.items.addAll(items);
        diffResult.dispatchUpdatesTo(this);
        // The animator starts after dispatch but before the next layout pass binds the changed
        // rows, so animateHeight finds it started and attaches to it.
        startAnimation();
    }

    // region Private Methods
    private void animateWidth(View view, int fromPx, int toPx, int position) {
        // A width of 0 means the view has not been laid out yet, so the width is set directly with
        // no animation.
        if (fromPx == 0 || fromPx == toPx) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            params.width = toPx;
            view.setLayoutParams(params);
        } else {
            ValueAnimator animator = ValueAnimator.ofInt(fromPx, toPx);
            animator.addUpdateListener(new WidthUpdateListener(this, view));
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(300);
            animator.start();
        }
    }

    void setViewHeight(View view, int height) {
        // The bar view's parent must be a LinearLayout, or this cast throws.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    private void animateHeight(View view, int fromPx, int toPx, int position) {
        // Heights jump straight to the target unless the shared animator is running and there is a
        // real nonzero start height to move from.
        if (animator == null || !animator.isStarted() || fromPx == 0 || fromPx == toPx) {
            setViewHeight(view, toPx);
        } else {
            // The listeners ride the shared 0 to 1 animator, so cancelling it in startAnimation
            // snaps the bar to toPx through ItemSlideEndListener.
            animator.addUpdateListener(new ItemSlideListener(this, fromPx, toPx, view));
            animator.addListener(new ItemSlideEndListener(this, view, toPx));
        }
    }

    private String formatDate(ActivityLog log, int index) {
        if (log.date != null) {
            String pattern = (dateMode == 2) ? "yyyy" : "MMM";
            Format dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            // A label is shown for the first row, for a row whose note is "1", and for a row whose
            // formatted month or year differs from the previous row's; otherwise the later
            // branches decide.
            if (index == 0) return dateFormat.format(log.date);
            else if (log.note.equalsIgnoreCase("1") || (index - 1 >= 0 && !dateFormat.format(items.get(index - 1).getStats().date).equalsIgnoreCase(dateFormat.format(log.date))))
                return dateFormat.format(log.date);
            else if (items.get(index - 1).getStats().note.contains("...") || log.note.contains("...")) {
                // Beside a "..." placeholder, the label is shown only when the row two back is in
                // the same two-digit month as this one.
                if (index - 2 >= 0 && items.get(index - 1).getStats().note.contains("...")) {
                    String month = DateFormat.format("MM", items.get(index - 2).getStats().date).toString();
                    if (month.contains(DateFormat.format("MM", log.date))) {
                        return dateFormat.format(log.date);
                    }
                }
            } else if (Integer.parseInt(items.get(index - 1).getStats().note) > Integer.parseInt(log.note)) {
                String month = DateFormat.format("MM", items.get(index - 1).getStats().date).toString();
                if (month.contains(DateFormat.format("MM", log.date))) {
                    return dateFormat.format(log.date);
                }
            }
            // Any row that no branch labels gets an empty month text.
            return "";
        }

        return "";
    }

    private void startAnimation() {
        // Cancelling fires the end listeners of rows still animating, so their bars snap to their
        // targets before the new animator starts.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        animator.start();
    }

    private String formatTime(float time) {
        // Joins the first three entries of the split array as zero-padded two-digit fields, e.g.
        // {1, 5, 9} gives "01:05:09".
        int[] ms = AppUtils.splitMillis(time);
        return String.format(Locale.getDefault(), "%02d", ms[0]) + ":" + String.format(Locale.getDefault(), "%02d", ms[1]) + ":" + String.format(Locale.getDefault(), "%02d", ms[2]);
    }

    private void bindItem(GraphViewHolder holder, GraphItem model, int _index) {
        ActivityLog log = model.getStats();
        animateWidth(holder.itemView, holder.itemView.getWidth(), columnWidth, _index);
        // A bar animates from current to total only when the row has a count and a positive total;
        // "..." placeholder rows collapse to 0, and other empty rows get a 1dp stub.
        if (log.count > 0 && model.getTotal() > 0) {
            if (model.getCurrent() != model.getTotal())
                animateHeight(holder.getImage(), model.getCurrent(), model.getTotal(), _index);
            else
                setViewHeight(holder.getImage(), model.getTotal());
        } else
            setViewHeight(holder.getImage(), (model.getStats().note.contains("...")) ? 0 : AppUtils.dpToPx(1.0f));
        holder.getDayText().setText(log.note);
        holder.getMonthText().setText(formatDate(model.getStats(), _index));
        holder.getGraph().animateTo(model.getPoints(), model.getSizes(), _index, animator);
        // The click listener captures the index at bind time, so a row must be rebound after its
        // position changes.
        holder.itemView.setOnClickListener(new ItemClickListener(this, _index));
        holder.getTopContainer().setVisibility(_index != selectedPosition ? View.INVISIBLE : View.VISIBLE);

        holder.getItemsText().setText(getCountLabel(model.getStats().count));
        holder.getTimeText().setText(formatTime(model.getStats().rating));
    }

    /**
     * count 1 uses the singular string and every other count, including 0, uses the plural; a
     * unitType outside 1 to 3 yields an empty label.
     */
    private String getCountLabel(int count) {
        switch (unitType) {
            case 1:
                return context.getResources().getString((count == 1) ? R.string.stats_rules_count_singular : R.string.stats_rules_count_plural, String.valueOf(count));
            case 2:
                return context.getResources().getString((count == 1) ? R.string.stats_words_count_singular : R.string.stats_words_count_plural, String.valueOf(count));
            case 3:
                return context.getResources().getString((count == 1) ? R.string.stats_phrases_count_singular : R.string.stats_phrases_count_plural, String.valueOf(count));
        }
        return "";
    }
    // endregion

    // region Interface OnItemSelectListener
    public interface OnItemSelectListener {
        boolean onItemSelect(int position);
    }

    /**
     * Holds the select listener; it only exists once setSelectListener has been called.
     */
    static class ListenerHolder {
        private OnItemSelectListener listener;

        public OnItemSelectListener getListener() {
            return listener;
        }

        public void setListener(OnItemSelectListener listener) {
            this.listener = listener;
        }
    }
    // endregion

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Does not notify the adapter; ItemClickListener does that itself after calling this.
     */
    public void setSelectedPosition(int _position) {
        selectedPosition = _position;
    }


    // region Public Methods
    public void setSelectListener(OnItemSelectListener listener) {
        ensureListenerHolder().setListener(listener);
    }

    ListenerHolder ensureListenerHolder() {
        if (listenerHolder != null)
            return listenerHolder;

        listenerHolder = new ListenerHolder();
        return listenerHolder;
    }

    /**
     * Returns null until a listener has been set, which ItemClickListener checks before calling
     * back.
     */
    public ListenerHolder getListenerHolder() {
        return listenerHolder;
    }
    // endregion
}
