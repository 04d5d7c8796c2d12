/*
 * Holds the views of one settings row. The name, image, divider line and share button are looked
 * up for every row type. The second name, switch, description and radio button are looked up only
 * for the types that use them, and otherwise stay null, as do their getters.
 */
package app.store.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

public class SettingHolder extends RecyclerView.ViewHolder {

    public TextViewCustom nameItem;
    public ImageView imageItem;
    public TextViewCustom descriptionTxt;
    public SwitchCompat switchSett;
    public View viewLine;
    public TextViewCustom nameItemTo;
    public RadioButton radioButton;

    //share button
    public LinearLayout shareAdBtn;

    public SettingHolder(View itemView, int type) {
        super(itemView);

        nameItem = (TextViewCustom) itemView.findViewById(R.id.nameItem);
        imageItem = (ImageView) itemView.findViewById(R.id.imageItem);
        viewLine = itemView.findViewById(R.id.viewLine);
        // Types 5 and 8 get both the second name here and the radio button below, while type 3
        // gets only the radio button.
        if (type == 5 || type == 8) {
            nameItemTo = (TextViewCustom) itemView.findViewById(R.id.nameItemTo);
        }
        // Type 2 is the only type with a switch, and it also gets the description, which types 1
        // and 4 get without a switch.
        if (type == 2) {
            switchSett = (SwitchCompat) itemView.findViewById(R.id.switchSett);
            descriptionTxt = (TextViewCustom) itemView.findViewById(R.id.description_txt);
        }
        if (type == 1 || type == 4) {
            descriptionTxt = (TextViewCustom) itemView.findViewById(R.id.description_txt);
        }
        if (type == 3 || type == 5 || type == 8) {
            radioButton = (RadioButton) itemView.findViewById(R.id.radioButton);
        }
        // Looked up for every type, so this is null whenever the inflated layout has no view with
        // this id.
        shareAdBtn = (LinearLayout) itemView.findViewById(R.id.shareAdBtn);
    }

    public TextViewCustom getName() {
        return nameItem;
    }

    public TextViewCustom getDescription() {
        return descriptionTxt;
    }

    public SwitchCompat getSwitch() {
        return switchSett;
    }

    public TextViewCustom getNameTo() {
        return nameItemTo;
    }

    public View getViewLine() {
        return viewLine;
    }

    public ImageView getImage() {
        return imageItem;
    }

    public RadioButton getRadioButton() {
        return radioButton;
    }

    public LinearLayout getShareAdButton() {
        return shareAdBtn;
    }
}
