/*
 * Runs when the offer dialog's Lottie animation finishes: it dismisses the dialog and, depending
 * on offerType, opens an offer fragment in the activity's popup container. Type 1 uses offerItems,
 * type 2 uses skuDetails, and any other type only dismisses. The context is cast to MainActivity
 * and to FragmentActivity, so it must be both.
 */
package app.dialog;

import android.animation.Animator;

import app.onboarding.LifetimeOfferFragment;
import app.onboarding.OneTimeOfferFragment;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

public class NpsAnimationListener implements Animator.AnimatorListener {

    public final NpsOfferDialog npsDialog;

    public NpsAnimationListener(NpsOfferDialog npsDialog) {
        this.npsDialog = npsDialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        npsDialog.dismiss();


        switch (npsDialog.offerType){
            case 1:
                // Needs exactly two records, with index 0 as the offer and index 1 as the product;
                // any other size opens nothing.
                if(npsDialog.context!= null && npsDialog.offerItems != null && npsDialog.offerItems.size() == 2){
                    ((MainActivity) npsDialog.context).hideBottomNavigation();
                    androidx.fragment.app.FragmentTransaction transaction = ((androidx.fragment.app.FragmentActivity) npsDialog.context).getSupportFragmentManager().beginTransaction();

                    OneTimeOfferFragment oneTimeOfferFragment = new OneTimeOfferFragment();
                    oneTimeOfferFragment.setOffer(npsDialog.offerItems.get(0));
                    oneTimeOfferFragment.setProduct(npsDialog.offerItems.get(1));
                    transaction.add(R.id.popup_menu_container, oneTimeOfferFragment);
                    // commitAllowingStateLoss lets the commit go through even after the activity
                    // state has been saved, though the change can then be lost on restore.
                    transaction.commitAllowingStateLoss();
                }
                break;
            case 2:
                // Needs exactly two SKUs, with index 0 as the regular price and index 1 as the
                // discounted one; any other size opens nothing.
                if(npsDialog.skuDetails != null && !npsDialog.skuDetails.isEmpty() && npsDialog.skuDetails.size() == 2){
                    ((MainActivity)npsDialog.context).hideBottomNavigation();
                    androidx.fragment.app.FragmentTransaction transaction = ((androidx.fragment.app.FragmentActivity) npsDialog.context).getSupportFragmentManager().beginTransaction();

                    LifetimeOfferFragment offerFragment = new LifetimeOfferFragment();
                    offerFragment.setRegularSku(npsDialog.skuDetails.get(0));
                    offerFragment.setDiscountedSku(npsDialog.skuDetails.get(1));
                    transaction.add(R.id.popup_menu_container, offerFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
