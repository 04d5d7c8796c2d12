/*
 * Holds the views of one store row, in one of two shapes chosen by the constructor's type. Type 1
 * binds just a button and a price text. Every other type binds a full item card with an icon,
 * name, description, four prices, three counts, three images, four buy buttons and four pairs of
 * easy and smart counts. There are no getters, so binding code reads the public fields directly
 * and must only use the group bound for the holder's type, because the other group stays null.
 */
package app.store.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

public class StoreItemHolder extends RecyclerView.ViewHolder {

    /**
     * Bound only when type is 1.
     */
    public LinearLayout shieldButton;
    public TextView priceTxt;

    /**
     * This field and every field below it are bound only when type is not 1.
     */
    public ImageView iconImg;
    public TextView nameTxt;
    public TextView descriptionTxt;
    public TextView price1Txt;
    public TextView price2Txt;
    public TextView price3Txt;
    public TextView price4Txt;
    /**
     * There are three count texts against four price texts and four buy buttons, so the fourth
     * slot has no plain count field.
     */
    public TextView count1Txt;
    public TextView count2Txt;
    public TextView count3Txt;
    public ImageView easyOneImg;
    public ImageView easyTwoImg;
    public ImageView easyThreeImg;
    public LinearLayout buy1Btn;
    public LinearLayout buy2Btn;
    public LinearLayout buy3Btn;
    public LinearLayout buy4Btn;
    /**
     * Each of the four slots has its own easy and smart count text, looked up as adjacent pairs
     * below.
     */
    public TextView easyCount1Txt, smartCount1Txt;
    public TextView easyCount2Txt, smartCount2Txt;
    public TextView easyCount3Txt, smartCount3Txt;
    public TextView easyCount4Txt, smartCount4Txt;

    public StoreItemHolder(View itemView, int type) {
        super(itemView);

        // Only the exact value 1 selects the short layout; 0, 2 or any other value falls through
        // to the full card.
        if (type == 1) {
            shieldButton = (LinearLayout) itemView.findViewById(R.id.shieldButton);
            priceTxt = (TextView) itemView.findViewById(R.id.priceTxt);
        } else {
            iconImg = (ImageView) itemView.findViewById(R.id.iconImg);
            nameTxt = (TextView) itemView.findViewById(R.id.nameTxt);
            descriptionTxt = (TextView) itemView.findViewById(R.id.descriptionTxt);
            price1Txt = (TextView) itemView.findViewById(R.id.price1Txt);
            price2Txt = (TextView) itemView.findViewById(R.id.price2Txt);
            price3Txt = (TextView) itemView.findViewById(R.id.price3Txt);
            price4Txt = (TextView) itemView.findViewById(R.id.price4Txt);
            count1Txt = (TextView) itemView.findViewById(R.id.count1Txt);
            count2Txt = (TextView) itemView.findViewById(R.id.count2Txt);
            count3Txt = (TextView) itemView.findViewById(R.id.count3Txt);
            easyOneImg = (ImageView) itemView.findViewById(R.id.easyOneImg);
            easyTwoImg = (ImageView) itemView.findViewById(R.id.easyTwoImg);
            easyThreeImg = (ImageView) itemView.findViewById(R.id.easyThreeImg);
            buy1Btn = (LinearLayout) itemView.findViewById(R.id.buy1Btn);
            buy2Btn = (LinearLayout) itemView.findViewById(R.id.buy2Btn);
            buy3Btn = (LinearLayout) itemView.findViewById(R.id.buy3Btn);
            buy4Btn = (LinearLayout) itemView.findViewById(R.id.buy4Btn);
            easyCount1Txt =(TextView) itemView.findViewById(R.id.easyCount1Txt);
            smartCount1Txt =(TextView) itemView.findViewById(R.id.smartCount1Txt);
            easyCount2Txt =(TextView) itemView.findViewById(R.id.easyCount2Txt);
            smartCount2Txt =(TextView) itemView.findViewById(R.id.smartCount2Txt);
            easyCount3Txt =(TextView) itemView.findViewById(R.id.easyCount3Txt);
            smartCount3Txt =(TextView) itemView.findViewById(R.id.smartCount3Txt);
            easyCount4Txt =(TextView) itemView.findViewById(R.id.easyCount4Txt);
            smartCount4Txt =(TextView) itemView.findViewById(R.id.smartCount4Txt);
        }
    }
}
