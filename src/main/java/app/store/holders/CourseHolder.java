/*
 * Holds the views of one course row in a RecyclerView list. Each view is found by id once, when
 * the holder is created, so binding code reaches it through the public fields or getters without
 * repeating the lookup.
 */
package app.store.holders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

public class CourseHolder extends RecyclerView.ViewHolder {

    public ImageView flagImg;
    public TextView titleTxt;
    public TextView descriptionTxt;
    public View bottomLine;
    public CheckBox checkBox;
    public ImageView doneImg;

    public CourseHolder(View v) {
        super(v);

        flagImg = (ImageView) v.findViewById(R.id.courseFlagImg);
        titleTxt = (TextView) v.findViewById(R.id.titleTxt);
        descriptionTxt = (TextView) v.findViewById(R.id.descriptionTxt);
        // The fully qualified R is the same class as the imported one, so this is an ordinary id
        // lookup.
        checkBox = (CheckBox) v.findViewById(com.norvotix.R.id.checkbox);
        doneImg = (ImageView) v.findViewById(R.id.doneImg);
        bottomLine = v.findViewById(R.id.bottomLine);
    }

    public ImageView getFlagImg() {
        return flagImg;
    }

    public TextView getTitle() {
        return titleTxt;
    }

    public TextView getDescription() {
        return descriptionTxt;
    }

    public View getBottomLine() {
        return bottomLine;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public ImageView getDoneImg() {
        return doneImg;
    }
}
