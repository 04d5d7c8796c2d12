/*
 * Binds a list of ItemCatalog rows into a RecyclerView, where each row's catalog id picks both its
 * layout and how the row is filled. Id 1 gives a shield row, id 2 a four-option buy row, and ids 4
 * and 5 a three-option hint row. Each buy button is wrapped in a TouchFeedbackListener with one
 * handler class per option slot. Each handler reads the adapter's OnOptionClickListener at tap
 * time and passes it the row type and the chosen PurchaseItem, so the listener may be set after
 * binding.
 */
package app.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.store.holders.StoreItemHolder;
import app.store.model.purchase.ItemCatalog;
import app.store.model.purchase.PurchaseItem;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;

public class StoreHintsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Backing list, held by reference rather than copied. Its size is the row count, and each
     * entry's getId is that row's view type.
     */
    public ArrayList<ItemCatalog> items;
    public LayoutInflater inflater;
    /**
     * May stay null; every tap handler checks it before calling.
     */
    public OnOptionClickListener listener;

    /**
     * type receives the row's view type (2, 4 or 5), and item is the PurchaseItem of the tapped
     * slot.
     */
    public interface OnOptionClickListener {
        void onOptionClick(int type, PurchaseItem item);
    }

    public void setListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Static accessor used by the per-slot tap handlers to reach the listener field at tap time.
     */
    public static OnOptionClickListener getListener(StoreHintsAdapter adapter) {
        return adapter.listener;
    }

    public StoreHintsAdapter(Context context, ArrayList<ItemCatalog> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The catalog id doubles as the view type, so two rows with equal ids share a layout and a
        // binding path.
        return items.get(position).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final StoreItemHolder holder;
        View view;

        // Ids 1 and 2 get their own layouts; every other id, including 4 and 5, inflates the hint
        // layout.
        if (viewType == 1) {
            view = inflater.inflate(R.layout.store_hints_item_shield, parent, false);
            holder = new StoreItemHolder(view, viewType);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.store_hints_item_buy, parent, false);
            holder = new StoreItemHolder(view, viewType);
        } else {
            view = inflater.inflate(R.layout.store_hints_item_hint, parent, false);
            holder = new StoreItemHolder(view, viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int pos) {
        final StoreItemHolder holder = (StoreItemHolder) vh;
        // The row is looked up by the holder's current adapter position instead of pos, and the
        // view type is read again the same way below.
        final ItemCatalog item = items.get(holder.getAdapterPosition());

        int type = getItemViewType(vh.getAdapterPosition());

        switch (type) {
            // Hint rows need at least three PurchaseItems; getPage and getTotal are used as
            // drawable resource ids for the icon and for the three badge images.
            case 4:
            case 5:
                ArrayList<PurchaseItem> items = item.getItems();
                holder.iconImg.setBackground(ContextCompat.getDrawable(context, item.getPage()));
                holder.nameTxt.setText(item.getTitle());
                holder.descriptionTxt.setText(item.getDescription());

                // In these rows the price fields show each item's getId and the count fields show
                // getIndex, for example "3" when getIndex is 3.
                holder.price1Txt.setText(String.valueOf(items.get(0).getId()));
                holder.price2Txt.setText(String.valueOf(items.get(1).getId()));
                holder.price3Txt.setText(String.valueOf(items.get(2).getId()));

                holder.count1Txt.setText(String.valueOf(items.get(0).getIndex()));
                holder.count2Txt.setText(String.valueOf(items.get(1).getIndex()));
                holder.count3Txt.setText(String.valueOf(items.get(2).getIndex()));

                holder.easyOneImg.setBackground(ContextCompat.getDrawable(context, item.getTotal()));
                holder.easyTwoImg.setBackground(ContextCompat.getDrawable(context, item.getTotal()));
                holder.easyThreeImg.setBackground(ContextCompat.getDrawable(context, item.getTotal()));

                // A new TouchFeedbackListener and handler are attached on each bind, so a recycled
                // holder is wired to the catalog it is currently showing.
                new TouchFeedbackListener(holder.buy1Btn, true).setOnTapListener(new HintOptionClickListener0(this, type, item));
                new TouchFeedbackListener(holder.buy2Btn, true).setOnTapListener(new HintOptionClickListener1(this, type, item));
                new TouchFeedbackListener(holder.buy3Btn, true).setOnTapListener(new HintOptionClickListener2(this, type, item));

                break;
            // Buy rows need at least four PurchaseItems; each slot shows its quantity and cost,
            // and its name goes into the price field.
            case 2:
                items = item.getItems();
                holder.easyCount1Txt.setText(String.valueOf(items.get(0).getQuantity()));
                holder.smartCount1Txt.setText(String.valueOf(items.get(0).getCost()));

                holder.easyCount2Txt.setText(String.valueOf(items.get(1).getQuantity()));
                holder.smartCount2Txt.setText(String.valueOf(items.get(1).getCost()));

                holder.easyCount3Txt.setText(String.valueOf(items.get(2).getQuantity()));
                holder.smartCount3Txt.setText(String.valueOf(items.get(2).getCost()));

                holder.easyCount4Txt.setText(String.valueOf(items.get(3).getQuantity()));
                holder.smartCount4Txt.setText(String.valueOf(items.get(3).getCost()));

                holder.price1Txt.setText(items.get(0).getName());
                holder.price2Txt.setText(items.get(1).getName());
                holder.price3Txt.setText(items.get(2).getName());
                holder.price4Txt.setText(items.get(3).getName());

                // Four handlers, one per slot, each forwarding the item at its own index 0 to 3.
                new TouchFeedbackListener(holder.buy1Btn, true).setOnTapListener(new BuyOptionClickListener0(this, type, item));
                new TouchFeedbackListener(holder.buy2Btn, true).setOnTapListener(new BuyOptionClickListener1(this, type, item));
                new TouchFeedbackListener(holder.buy3Btn, true).setOnTapListener(new BuyOptionClickListener2(this, type, item));
                new TouchFeedbackListener(holder.buy4Btn, true).setOnTapListener(new BuyOptionClickListener3(this, type, item));

                break;
            // The shield button is given a handler that does nothing; ids not covered by any case,
            // such as 3, get the hint layout but are left unbound.
            case 1:
                new TouchFeedbackListener(holder.shieldButton, true).setOnTapListener(new NoOpClickListener(this));
                break;
        }
    }
}
