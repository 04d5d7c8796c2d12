/*
 * Caches the views of one dialog row: an icon, question and message texts, and three buttons with
 * their text views. They are looked up once by id, so binding code can reach them without repeated
 * findViewById calls. Any id missing from the inflated layout leaves its field null.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

public class DialogViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextViewCustom question, message, leftText, centerText, rightText;
    public LinearLayout leftButton, centerButton, rightButton;

    /**
     * itemView must be the inflated dialog row. Each field is bound to its id once here, and the
     * getters below return these same references.
     */
    public DialogViewHolder(View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.iconImg);
        message = itemView.findViewById(R.id.message_txt);
        question = itemView.findViewById(R.id.question_txt);
        leftButton = itemView.findViewById(R.id.left_btn);
        centerButton = itemView.findViewById(R.id.center_btn);
        rightButton = itemView.findViewById(R.id.right_btn);
        leftText = itemView.findViewById(R.id.left_txt);
        centerText = itemView.findViewById(R.id.center_txt);
        rightText = itemView.findViewById(R.id.right_txt);
    }

    public LinearLayout getCenterButton() {
        return centerButton;
    }

    public ImageView getIcon() {
        return icon;
    }

    public LinearLayout getLeftButton() {
        return leftButton;
    }

    public TextViewCustom getLeftText() {
        return leftText;
    }

    public TextViewCustom getMessage() {
        return message;
    }

    public TextViewCustom getQuestion() {
        return question;
    }

    public LinearLayout getRightButton() {
        return rightButton;
    }

    public TextViewCustom getRightText() {
        return rightText;
    }
}
