/*
 * Shows the welcome offer's purchase plans as a RecyclerView list, with one radio-button row per
 * PurchaseItem. Each item's position code (1, 2 or another value) and its selected flag pick one
 * of four row layouts through getItemViewType. onBindViewHolder then fills in the texts for codes
 * 1, 2 and 3. Row taps go to an optional OnPlanClickListener; PlanSelectListener, for example,
 * changes the selected flags and calls notifyDataSetChanged, so the view types are worked out
 * again.
 */
package app.onboarding.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import java.util.ArrayList;

import billing.sku.PurchaseItem;
import app.progress.CourseRepository;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {

    public Context context;
    public ArrayList<PurchaseItem> items;
    public LayoutInflater inflater;
    public OnPlanClickListener listener;
    public boolean singleCourse;

    public PlanAdapter(Context context, ArrayList<PurchaseItem> arrayList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = arrayList;
        // The course count is read once, at construction, so courses added later don't change how
        // code-3 rows look; with fewer than two courses, the secondary text of those rows is
        // hidden.
        singleCourse = new CourseRepository(context).countCourses() < 2;
    }

    public static OnPlanClickListener getListener(PlanAdapter adapter) {
        return adapter.listener;
    }

    public void setListener(OnPlanClickListener onPlanClickListener) {
        this.listener = onPlanClickListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // 1/3 are the selected layouts, 2/4 the unselected ones
    @Override
    public int getItemViewType(int i) {
        // Example: a code-2 item gets type 3 when selected and type 2 when not, so unselected it
        // shares the unselected layout of code-1 items; any code other than 1 or 2 gets type 3 or
        // 4.
        if (((PurchaseItem) items.get(i)).getPosition() == 1) {
            return ((PurchaseItem) items.get(i)).isSelected() ? 1 : 2;

        } else if (((PurchaseItem) items.get(i)).getPosition() == 2) {
            return ((PurchaseItem) items.get(i)).isSelected() ? 3 : 2;

        } else {
            return ((PurchaseItem) items.get(i)).isSelected() ? 3 : 4;

        }
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int i) {
        // The item is read at the holder's current adapter position rather than at the i argument.
        PurchaseItem planClassModel = (PurchaseItem) items.get(holder.getAdapterPosition());
        holder.radio.setChecked(planClassModel.isSelected());
        // Codes outside 1 to 3 get only the radio state, so their texts keep whatever the inflated
        // or recycled layout already held.
        if (planClassModel.getPosition() == 1) {
            holder.primaryText.setText(context.getResources().getString(R.string.on_of_mo, new Object[]{planClassModel.getLabel()}));
        } else if (planClassModel.getPosition() == 2) {
            holder.primaryText.setText(context.getResources().getString(R.string.on_of_ye, new Object[]{planClassModel.getLabel()}));

            // The null checks cover layouts that lack these views, where findViewById returned
            // null in the view holder.
            if (holder.secondaryText != null) {
                holder.secondaryText.setText(planClassModel.getDescription());
            }
            if (holder.percentContainer != null) {
                // The quantity is shown as the percent figure; for example, a quantity of 20 fills
                // the template with "20%".
                holder.percentText.setText(context.getResources().getString(R.string.on_of_ye_per, (planClassModel.getQuantity() + "%")));
                holder.percentContainer.setVisibility(View.VISIBLE);

            }
        } else if (planClassModel.getPosition() == 3) {
            holder.primaryText.setText(context.getResources().getString(R.string.on_of_li, new Object[]{planClassModel.getLabel()}));
            if (holder.secondaryText != null) {
                if (singleCourse) {
                    holder.secondaryText.setVisibility(View.GONE);
                } else {
                    CharSequence charSequence = null;
                    // If building the struck-through text throws, charSequence stays null and the
                    // plain formatted string below is used instead.
                    try {
                        charSequence = new SpannableString(context.getResources().getString(R.string.on_of_li_ol, new Object[]{planClassModel.getDescription()}));
                        ((Spannable) charSequence).setSpan(new StrikethroughSpan(), 0, charSequence.length(), 33);
                    } catch (Exception unused) {
                    }

                    TextView textView = holder.secondaryText;
                    if (charSequence == null) {
                        charSequence = context.getResources().getString(R.string.on_of_li_ol, new Object[]{planClassModel.getDescription()});
                    }
                    textView.setText(charSequence);
                }
            }
            if (holder.percentContainer != null) {
                holder.percentContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Types 1 and 2 use the selected and plain onboarding_welcome_item_one layouts, and 3 and
        // 4 the matching item_two layouts; any other type falls back to the selected item_one
        // layout.
        switch (i) {
            case 1:
                return new PlanViewHolder(inflater.inflate(R.layout.onboarding_welcome_item_one_selected, viewGroup, false));
            case 2:
                return new PlanViewHolder(inflater.inflate(R.layout.onboarding_welcome_item_one, viewGroup, false));

            case 3:
                return new PlanViewHolder(inflater.inflate(R.layout.onboarding_welcome_item_two_selected, viewGroup, false));
            case 4:
                return new PlanViewHolder(inflater.inflate(R.layout.onboarding_welcome_item_two, viewGroup, false));
            default:
                return new PlanViewHolder(inflater.inflate(R.layout.onboarding_welcome_item_one_selected, viewGroup, false));
        }
    }

    public interface OnPlanClickListener {
        void onItemClick(View view, int i);
    }

    /**
     * Holds a row's views and forwards clicks on the whole row to the adapter's listener.
     */
    public class PlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ConstraintLayout container;
        public TextView primaryText;
        public TextView secondaryText;
        public RadioButton radio;
        public LinearLayout percentContainer;
        public TextView percentText;

        public PlanViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.itemBtn);
            this.radio = view.findViewById(R.id.radioBtn);
            this.primaryText = view.findViewById(R.id.textOneTxt);
            this.secondaryText = view.findViewById(R.id.textTwoTxt);
            // percentContainer is searched for only inside the itemBtn container, so every row
            // layout needs an itemBtn view, or container is null here and the lookup throws.
            this.percentContainer = this.container.findViewById(R.id.percentContainer);
            this.percentText = view.findViewById(R.id.percentOffTxt);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are dropped when no listener is set; the position passed on is the holder's
            // current adapter position.
            if (PlanAdapter.getListener(PlanAdapter.this) != null) {
                PlanAdapter.getListener(PlanAdapter.this).onItemClick(view, getAdapterPosition());
            }
        }
    }
}
