package app.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.store.holders.SettingHolder;
import app.store.model.LessonInfo;

import java.util.ArrayList;

/**
 * Rows of the more-menu pages. An item's order is its row type: 1 opens a page, 2 is a switch with
 * a description, 3 a choice, 4 an action with a description, 5 a choice with a second line, 6 the
 * offer banner and 8 a language with its own name. The title, the subtitle, the image (progress) and
 * the on state (locked) come from the item. A tap gives the listener the item's id, and for language
 * rows the language id (level).
 */
public class MoreMenuAdapter extends RecyclerView.Adapter<SettingHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public final Context context;
    public final ArrayList<LessonInfo> items;
    public final int menuId;
    /**
     * Null until setListener is called; taps are ignored until then.
     */
    public OnItemClickListener listener;

    public MoreMenuAdapter(Context context, ArrayList<LessonInfo> items, int menuId) {
        this.context = context;
        this.items = items;
        this.menuId = menuId;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is the item's order, so the layouts in onCreateViewHolder follow the order
        // values. An unknown order gets the plain page row.
        return items.get(position).getOrder();
    }

    @Override
    public SettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case 2:
                layout = R.layout.more_menu_item_switch;
                break;
            case 3:
            case 5:
            case 8:
                layout = R.layout.more_menu_item_choice;
                break;
            case 6:
                layout = R.layout.more_menu_item_offer;
                break;
            default:
                layout = R.layout.more_menu_item;
                break;
        }
        // Each layout holds only some of the views, so every view in onBindViewHolder is checked
        // for null before use.
        return new SettingHolder(LayoutInflater.from(context).inflate(layout, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(SettingHolder holder, int position) {
        LessonInfo item = items.get(position);
        if (holder.getName() != null && item.getTitle() != null) {
            holder.getName().setText(item.getTitle());
        }
        // A progress of 0 stands for no image.
        if (holder.getImage() != null && item.getProgress() != 0) {
            holder.getImage().setImageResource(item.getProgress());
        }
        if (holder.getDescription() != null) {
            // Without a subtitle the second line is hidden.
            holder.getDescription().setVisibility(item.getSubtitle() == null ? View.GONE : View.VISIBLE);
            holder.getDescription().setText(item.getSubtitle());
        }
        if (holder.getNameTo() != null) {
            holder.getNameTo().setVisibility(item.getSubtitle() == null ? View.GONE : View.VISIBLE);
            holder.getNameTo().setText(item.getSubtitle());
        }
        if (holder.getSwitch() != null) {
            // Switch rows and choice rows both take their on state from isLocked.
            holder.getSwitch().setChecked(item.isLocked());
        }
        if (holder.getRadioButton() != null) {
            holder.getRadioButton().setChecked(item.isLocked());
        }
        if (holder.getViewLine() != null) {
            // The last row hides its divider but keeps its space (INVISIBLE, not GONE).
            holder.getViewLine().setVisibility(position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, as rows may have moved since binding. It is
            // NO_POSITION while the row is being removed.
            int at = holder.getAdapterPosition();
            if (listener == null || at == RecyclerView.NO_POSITION) {
                return;
            }
            LessonInfo clicked = items.get(at);
            // Language rows (order 8) report their language id (level); every other row reports
            // its id.
            listener.onItemClick(v, clicked.getOrder() == 8 ? clicked.getLevel() : clicked.getId());
            // The listener stores a switch's new state and may rebuild the list in place; a row it
            // left as it was is flipped here, and the rows show the list as it now stands.
            if (clicked.getOrder() == 2) {
                if (at < items.size() && items.get(at) == clicked) {
                    clicked.setLocked(!clicked.isLocked());
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
