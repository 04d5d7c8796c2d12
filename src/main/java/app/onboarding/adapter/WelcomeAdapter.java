/*
 * Lists welcome items as icon-and-text rows, each built from a CodeLabel: its code is used as a
 * drawable resource id and its text fills the label. Row clicks go to an optional
 * OnWelcomeClickListener together with the holder's adapter position. When no listener is set,
 * clicks are ignored; there is no setter, so the listener is assigned through the public field.
 */
package app.onboarding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import java.util.ArrayList;

import billing.sku.CodeLabel;

public class WelcomeAdapter extends RecyclerView.Adapter<WelcomeAdapter.WelcomeViewHolder> {

    public OnWelcomeClickListener listener;
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<CodeLabel> items;


    public WelcomeAdapter(Context context, ArrayList<CodeLabel> arrayList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = arrayList;
    }

    public static OnWelcomeClickListener getListener(WelcomeAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(WelcomeViewHolder viewHolder, int position) {
        CodeLabel planClassModel = items.get(viewHolder.getAdapterPosition());
        // getCode must return a valid drawable resource id, and the drawable is set as the icon
        // view's background rather than as its image.
        viewHolder.iconView.setBackground(ContextCompat.getDrawable(context, planClassModel.getCode()));
        viewHolder.textView.setText(planClassModel.getText());

    }

    @Override
    public WelcomeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = inflater.inflate(R.layout.onboarding_welcome_item_layout, viewGroup, false);
        return new WelcomeViewHolder(inflate);
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView only reuses a
     * holder for the same position; onCreateViewHolder ignores the type and always inflates the
     * same layout.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    public interface OnWelcomeClickListener {
        void onItemClick(View v, int i);
    }

    public class WelcomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public ImageView iconView;
        public TextView textView;

        public WelcomeViewHolder(View view) {
            super(view);

            iconView = view.findViewById(R.id.itemIcon);
            textView = view.findViewById(R.id.itemTxt);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (WelcomeAdapter.getListener(WelcomeAdapter.this) != null) {
                WelcomeAdapter.getListener(WelcomeAdapter.this).onItemClick(v, this.getAdapterPosition());
            }
        }
    }
}
