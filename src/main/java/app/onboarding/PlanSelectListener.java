/*
 * Handles a tap on a plan row in the welcome offer list. It makes the tapped plan the only
 * selected one, fades the fragment's title to match that plan and stores the plan's details as the
 * selected SKU. It then refreshes the adapter so that rows switch layouts.
 */
package app.onboarding;

import android.view.View;
import android.widget.TextView;

import com.norvotix.R;

import app.onboarding.adapter.PlanAdapter;
import billing.sku.PurchaseItem;

public class PlanSelectListener implements PlanAdapter.OnPlanClickListener {

    public final WelcomeOfferFragment fragment;
    public final TextView titleView;
    public final PlanAdapter adapter;

    public PlanSelectListener(WelcomeOfferFragment fragment, TextView textView, PlanAdapter planAdapter) {
        this.fragment = fragment;
        this.titleView = textView;
        this.adapter = planAdapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        int i = 0;
        // If position matches no index, as with RecyclerView's -1 for a row no longer in the
        // adapter, every plan ends up deselected and the title and SKU stay unchanged.
        while (i < WelcomeOfferFragment.getOffers(this.fragment).size()) {
            if (i == position) {
                ((PurchaseItem) WelcomeOfferFragment.getOffers(this.fragment).get(i)).setSelected(true);
                WelcomeOfferFragment.fadeTextTo(this.fragment, this.titleView, ((PurchaseItem) WelcomeOfferFragment.getOffers(this.fragment).get(i)).getPosition() == 2 ? this.fragment.getResources().getString(R.string.on_of_ye_btn, new Object[]{((PurchaseItem) WelcomeOfferFragment.getOffers(this.fragment).get(i)).getLabel()}) : this.fragment.getResources().getString(R.string.on_btn_co));
                WelcomeOfferFragment.setSelectedSku(this.fragment, ((PurchaseItem) WelcomeOfferFragment.getOffers(this.fragment).get(i)).getDetails());
            } else {
                ((PurchaseItem) WelcomeOfferFragment.getOffers(this.fragment).get(i)).setSelected(false);
            }
            i++;
        }

        this.adapter.notifyDataSetChanged();
    }
}
