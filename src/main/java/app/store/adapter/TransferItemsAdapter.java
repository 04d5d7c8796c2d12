/*
 * Shows MenuEntry rows for a transfer list and reorders them as entries change state. updateItem
 * finds an entry's row by its index and removes it. It then puts it back: a flag 3 entry of size 2
 * goes to the top, another size 2 entry goes to the first flag 0 row, and any other entry goes
 * where findInsertIndex places it by the ids order, each with matching RecyclerView notifications.
 * Binding draws each row by its mode, and only mode 0 rows get the tap and checkbox handlers that
 * flip isEnabled and report to OnItemToggledListener.
 */
package app.store.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.anim.FrameAnimation;
import app.store.holders.CourseHolder;
import app.store.model.MenuEntry;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;

public class TransferItemsAdapter extends RecyclerView.Adapter<CourseHolder> {

    /**
     * Live, displayed list; updateItem changes it in place and the toggle listeners reach it
     * through getItems.
     */
    public ArrayList<MenuEntry> items;
    /**
     * Reference order of entry indexes; findInsertIndex places entries by their position in this
     * list.
     */
    public ArrayList<Integer> ids;
    public Context context;
    public LayoutInflater inflater;
    /**
     * May stay null; TransferCheckedChangeListener checks it before reporting a toggle.
     */
    public OnItemToggledListener listener;

    public interface OnItemToggledListener {
        void onItemToggled(CourseHolder holder, int pos);
    }

    public void setListener(OnItemToggledListener listener) {
        this.listener = listener;
    }

    public static OnItemToggledListener getListener(TransferItemsAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Returns the raw list, so callers cast each element to MenuEntry.
     */
    public static ArrayList getItems(TransferItemsAdapter adapter) {
        return adapter.items;
    }

    public TransferItemsAdapter(Context context, ArrayList<MenuEntry> items, ArrayList<Integer> ids) {
        this.context = context;
        this.items = items;
        this.ids = ids;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void updateItem(MenuEntry data) {
        // Rows are matched by MenuEntry.getIndex, not by object identity, so data may be a new
        // object replacing an older one; -1 means the entry is new.
        int oldIndex = indexOfId(data.getIndex());

        // Size 2 entries are placed by flag; all others go to the position findInsertIndex derives
        // from ids.
        if (data.getSize() == 2) {
            // A new size 2 entry is appended at the end and the whole list is refreshed.
            if (oldIndex == -1 || oldIndex >= items.size()) {
                items.add(data);
                notifyDataSetChanged();
            } else {
                // The old row is removed first, so every index found below refers to the list
                // without this entry.
                items.remove(oldIndex);

                // Flag 3 sends the entry to the top; for example, an entry at row 4 is reinserted
                // at 0, reported as a move from 4 to 0, and both rows are redrawn.
                if (data.getFlag() == 3) {
                    if (oldIndex > 0) {
                        items.add(0, data);
                        notifyItemMoved(oldIndex, 0);
                        notifyItemChanged(0);
                        notifyItemChanged(oldIndex);
                    } else {
                        // Already at the top, so it goes back to row 0 and only that row is
                        // redrawn.
                        items.add(0, data);
                        notifyItemChanged(0);
                    }
                } else {
                    // Looks for the first flag 0 row after the removal. For example, in [X flag 3,
                    // Y flag 0, E] with E at 2, removal leaves [X, Y], newIndex is 1, and E moves
                    // from 2 to 1.
                    int newIndex = findFirstUnsetIndex();
                    Log.d("jrnekvjnerklv", data.getIndex() + " " + data.getMode() + " " + oldIndex + " " + newIndex);

                    if (newIndex != -1) {
                        // When the first unset row is the entry's old slot, it goes back there;
                        // otherwise it moves to newIndex.
                        if (oldIndex != newIndex) {
                            items.add(newIndex, data);
                            notifyItemMoved(oldIndex, newIndex);
                            notifyItemChanged(oldIndex);
                            notifyItemChanged(newIndex);
                        } else {
                            items.add(oldIndex, data);
                            notifyItemChanged(oldIndex);
                        }
                    } else {
                        // With no flag 0 row left, the entry is appended and the whole list is
                        // refreshed.
                        items.add(data);
                        notifyDataSetChanged();
                    }
                }
            }
        } else {
            // A new entry has nothing to remove and is reported below as an insertion rather than
            // a move.
            if (oldIndex != -1) {
                items.remove(oldIndex);
            }

            // Computed after the removal, so the index is valid for the list the entry is
            // reinserted into.
            int newIndex = findInsertIndex(data.getIndex(), data.getFlag());

            if (newIndex != -1) {
                Log.d("rjiejnvrvev", "1: " + data.getIndex() + " " + newIndex + " " + oldIndex);
                items.add(newIndex, data);

                if (oldIndex != -1) {
                    notifyItemMoved(oldIndex, newIndex);
                    notifyItemChanged(newIndex);
                    notifyItemChanged(oldIndex);
                } else {
                    // A new entry placed within the list is reported as a single insertion.
                    notifyItemInserted(newIndex);
                }
            } else {
                // When no anchor row is found, the entry is appended and the whole list is
                // refreshed.
                items.add(data);
                notifyDataSetChanged();
            }
        }
    }

    public ArrayList<MenuEntry> getItemList() {
        return items;
    }

    @Override
    public CourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.transfer_item_adapter_progress_layout, parent, false);
        return new CourseHolder(view);
    }

    /**
     * Linear scan returning the first row whose getIndex equals id, or -1; if two rows share an
     * index, only the first is ever found.
     */
    public final int indexOfId(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIndex() == id) {
                return i;
            }
        }

        return -1;
    }

    // First item with the same flag that comes later in the id order; for flag 3, otherwise the first item with flag 0.
    public final int findInsertIndex(int id, int flag) {
        // Example: ids [10, 20, 30] and rows [id 10 flag 3, id 30 flag 3]; inserting id 20 with
        // flag 3 gives newIndex 1, row 0 ranks 0 (not after), row 1 ranks 2, so the result is 1.
        // An id missing from ids ranks -1, so any same-flag row whose id is listed matches.
        int newIndex = ids.indexOf(id);

        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getFlag() == flag && ids.indexOf(items.get(i).getIndex()) > newIndex) {
                index = i;
                Log.d("ruehvfdsfewuke", i + " " + id + " " + items.get(i).getIndex());
                break;
            }
        }

        // The fallback only applies to flag 3 and a non-empty list; when it also fails, -1 is
        // returned and updateItem appends the entry.
        if (index == -1 && !items.isEmpty() && flag == 3) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getFlag() == 0) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Returns the first row whose flag is 0, or -1 when there is none, including for an empty
     * list.
     */
    public final int findFirstUnsetIndex() {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getFlag() == 0) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onBindViewHolder(CourseHolder holder, int pos) {
        // The row is read from the holder's current adapter position rather than pos.
        final MenuEntry item = items.get(holder.getAdapterPosition());

        // getGroupId is used as a drawable resource id for the flag image.
        holder.getFlagImg().setBackground(ContextCompat.getDrawable(context, item.getGroupId()));
        // Only size 2 entries have their flag image tinted for the theme.
        if (item.getSize() == 2) {
            AppUtils.tintDrawableForTheme(context, holder.getFlagImg().getDrawable());
        }
        holder.getTitle().setText(item.getLabel());
        holder.getDescription().setText(item.getUrl());

        // Mode 0 shows a checkbox, mode 2 shows nothing, mode 1 shows the loading animation, and
        // any other mode shows the done mark. A loading animation from an earlier bind is cleared
        // first.
        holder.getDoneImg().clearAnimation();
        if (item.getMode() == 0) {
            holder.getCheckBox().setVisibility(View.VISIBLE);
            // The checkbox gets the themed level drawable on each bind, and its checked state
            // comes from isEnabled.
            Drawable mDrawable = ContextCompat.getDrawable(context, R.drawable.check_box_levels_drawable);
            holder.getCheckBox().setButtonDrawable(mDrawable);
            AppUtils.tintDrawableForTheme(context, mDrawable);
            holder.getCheckBox().setChecked(item.isEnabled());
            holder.getDoneImg().setVisibility(View.INVISIBLE);
        } else if (item.getMode() == 2) {
            holder.getCheckBox().setVisibility(View.GONE);
            holder.getDoneImg().setVisibility(View.INVISIBLE);
        } else {
            holder.getCheckBox().setVisibility(View.GONE);
            holder.getDoneImg().setVisibility(View.VISIBLE);

            if (item.getMode() == 1) {
                startLoadingAnimation(holder.getDoneImg());
            } else {
                // Any mode other than 0, 1 or 2 shows the done drawable, tinted for the theme.
                holder.getDoneImg().setBackground(ContextCompat.getDrawable(context, R.drawable.done));
                AppUtils.tintDrawableForTheme(context, holder.getDoneImg().getDrawable());
            }
        }

        // Size 2 entries with order 0 hide the checkbox even in mode 0, yet the row still gets the
        // mode 0 tap handler below.
        if (item.getSize() == 2 && item.getOrder() == 0 && item.getMode() == 0) {
            holder.getCheckBox().setVisibility(View.GONE);
        }

        Log.d("voeniovkre", "adapter: " + item.getIndex() + " " + item.getMode());
        // Every row shows its bottom line except the last; for 5 rows, only position 4 hides it.
        holder.getBottomLine().setVisibility(holder.getAdapterPosition() != (getItemCount() - 1) ? View.VISIBLE : View.INVISIBLE);

        // Only mode 0 rows can be toggled; both the row tap and the checkbox get handlers bound to
        // this holder.
        if (item.getMode() == 0) {
            holder.itemView.setClickable(true);
            new TouchFeedbackListener(holder.itemView, true).setOnTapListener(new TransferToggleClickListener(this, holder));

            holder.getCheckBox().setClickable(true);
            holder.getCheckBox().setOnCheckedChangeListener(new TransferCheckedChangeListener(this, holder));
        } else {
            // Rows in any other mode have the row view's touch listener cleared and the checkbox
            // made unclickable.
            holder.itemView.setOnTouchListener(null);

            holder.getCheckBox().setClickable(false);
        }
    }

    /**
     * Plays a fade-in combined with the looping frame sequence on the done image; passing null
     * does nothing.
     */
    public final void startLoadingAnimation(ImageView image) {
        if (image != null) {
            Log.d("voeniovkre", "showTransferringAnimation");
            // Fades from transparent to opaque over 1000 ms, once.
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(1000);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());

            // Cycles the 18 "loading_data" frames every 1800 ms, repeating until the image's
            // animation is cleared on the next bind.
            Animation frameAnimation = new FrameAnimation(context, image, "loading_data", 18);
            frameAnimation.setDuration(1800);
            frameAnimation.setRepeatCount(Animation.INFINITE);
            frameAnimation.setInterpolator(new LinearInterpolator());

            // Passing false keeps each child's own interpolator instead of sharing one across the
            // set.
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(anim);
            animationSet.addAnimation(frameAnimation);

            image.startAnimation(animationSet);
        }
    }
}
