/*
 * Wraps a Dialog that plays an offer animation and then hands off to an offer fragment. Callers
 * set offerType and either offerItems or skuDetails before show, and NpsAnimationListener reads
 * them when the animation ends. With isFun true, the dialog goes through DialogShower and no
 * animation listener is attached, so no fragment follows.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import app.store.model.PurchaseRecord;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.SkuDetails;
import com.norvotix.R;

import java.util.ArrayList;

public class NpsOfferDialog {
    public Dialog dialog;
    public Context context;
    public int offerType;
    public ArrayList<PurchaseRecord> offerItems;
    public ArrayList<SkuDetails> skuDetails;

    public NpsOfferDialog(Context context) {
        // The Dialog is created once here, and show requests a window feature on it, so call show
        // only once per instance.
        dialog = new Dialog(context);
        this.context = context;
    }

    public void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    public void setOfferItems(ArrayList<PurchaseRecord> offerItems) {
        this.offerItems = offerItems;
    }

    public void setSkuDetails(ArrayList<SkuDetails> skuDetails) {
        this.skuDetails = skuDetails;
    }

    public void show(boolean isFun) {
        if (!((Activity) context).isFinishing()) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nps_offer);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            if(isFun){
                new DialogShower().show(true, dialog);
            }else{
                // The view is looked up after show, and the listener is added before playAnimation
                // so the end event is not missed.
                dialog.show();
                LottieAnimationView animation = dialog.findViewById(R.id.npsAnimation);
                animation.setAnimation(R.raw.offer);
                animation.addAnimatorListener(new NpsAnimationListener(this));
                animation.playAnimation();
            }
        }
    }

    public void dismiss(){
        dialog.dismiss();
    }
}
