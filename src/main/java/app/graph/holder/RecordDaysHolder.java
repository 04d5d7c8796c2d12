/*
 * Keeps the record-days and current-days labels and the locked container of one list row, each
 * looked up once by id when the holder is created. Only the record label has a getter; the others
 * are reached through public fields.
 */
package app.graph.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

public class RecordDaysHolder extends RecyclerView.ViewHolder {

    public TextViewCustom recordDaysText;
    public TextViewCustom currentDaysText;
    public LinearLayout lockedContainer;

    public RecordDaysHolder(View itemView) {
        super(itemView);

        recordDaysText = itemView.findViewById(R.id.recordDaysTxt);
        currentDaysText = itemView.findViewById(R.id.currentDaysTxt);
        lockedContainer = itemView.findViewById(R.id.lockedContainer);
    }

    public TextViewCustom getRecordDaysText() {
        return recordDaysText;
    }
}
