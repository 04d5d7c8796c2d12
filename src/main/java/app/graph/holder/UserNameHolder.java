/*
 * Holds one text view, found by the userName_txt id in the row, exposed only as a public field
 * with no getter.
 */
package app.graph.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

public class UserNameHolder extends RecyclerView.ViewHolder {
    public TextViewCustom userNameText;

    public UserNameHolder(View itemView) {
        super(itemView);

        userNameText = itemView.findViewById(R.id.userName_txt);
    }
}
