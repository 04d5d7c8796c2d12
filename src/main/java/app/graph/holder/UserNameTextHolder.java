/*
 * Caches the userName_txt text view of a row, found once by id in the constructor and available
 * both as a public field and through a getter.
 */
package app.graph.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

public class UserNameTextHolder extends RecyclerView.ViewHolder {
    public TextViewCustom userNameText;

    public UserNameTextHolder(View itemView) {
        super(itemView);

        userNameText = itemView.findViewById(R.id.userName_txt);
    }

    public TextViewCustom getUserNameText() {
        return userNameText;
    }
}
