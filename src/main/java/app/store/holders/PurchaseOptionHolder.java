/*
 * Holds the views of a purchase option row, with the constructor's type choosing which layout's
 * views to look up. Type 1 binds the premium and in-app purchase views, type 4 binds only the
 * until text, and every other type binds only the free container. Fields for the other layouts
 * stay null, and so do the values their getters return.
 */
package app.store.holders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

public class PurchaseOptionHolder extends RecyclerView.ViewHolder {

    // inapp purchase holder
    public LinearLayout premiumSubsContainer, inAppPurchaseContainer, oneLanguageBtn, allLanguageBtn;
    public LinearLayout moveView;

    // free button holder
    public LinearLayout freeContainer;

    public LinearLayout featureTextContainer;
    public TextViewCustom untilTxt;

    public PurchaseOptionHolder(View itemView, int type) {
        super(itemView);

        // A type 4 holder, for example, returns null from getOneLanguageBtn and getFreeContainer,
        // so binding code has to branch on the same type.
        if (type == 1) {
            featureTextContainer = (LinearLayout) itemView.findViewById(R.id.feature_text_container);
            premiumSubsContainer = (LinearLayout) itemView.findViewById(R.id.premium_subs_container);
            inAppPurchaseContainer = (LinearLayout) itemView.findViewById(R.id.inAppPurchaseContainer);
            oneLanguageBtn = (LinearLayout) itemView.findViewById(R.id.oneLanguageBtn);
            allLanguageBtn = (LinearLayout) itemView.findViewById(R.id.allLanguageBtn);
            moveView = (LinearLayout) itemView.findViewById(R.id.moveView);
        } else if (type == 4) {
            untilTxt = (TextViewCustom) itemView.findViewById(R.id.until_txt);
        } else {
            freeContainer = (LinearLayout) itemView.findViewById(R.id.freeContainer);
        }
    }

    public LinearLayout getPremiumSubsContainer() {
        return premiumSubsContainer;
    }

    public LinearLayout getInAppPurchaseContainer() {
        return inAppPurchaseContainer;
    }

    public LinearLayout getOneLanguageBtn() {
        return oneLanguageBtn;
    }

    public LinearLayout getAllLanguageBtn() {
        return allLanguageBtn;
    }

    public LinearLayout getFreeContainer() {
        return freeContainer;
    }

    public LinearLayout getMoveView() {
        return moveView;
    }

    public TextViewCustom getUntilTxt() {
        return untilTxt;
    }
}
