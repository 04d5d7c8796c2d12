/*
 * Supplies rows for a list of excerpts the player can say, colouring each one by its state.
 * getView inflates a new row on each call, sets the excerpt text, and chooses black for state 0 or
 * the speech colour for any other state.
 */
package alphabet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvotix.R;

import androidx.core.content.ContextCompat;

import app.alphabet.model.search.Excerpt;

import java.util.ArrayList;

public class SpeakRulesAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<Excerpt> items;
    public LayoutInflater inflater;

    /**
     * Adapter to show excerpts (words which is possible to say) in SpeakRules level
     *
     * @param context (Context)
     * @param items , list with items
     */

    public SpeakRulesAdapter(Context context, ArrayList<Excerpt> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View wrd;
        wrd = inflater.inflate(R.layout.alphabet_item_speak_rules,parent,false);

        TextView wordText = wrd.findViewById(R.id.word_item);

        wordText.setText(items.get(position).getText());

        // Only state 0 gives black; states 1 and 2, for example, both give the speech colour.
        if (items.get(position).getState() == 0) {
            wordText.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        else {
            wordText.setTextColor(ContextCompat.getColor(context, R.color.words_speech_true_color));
        }


        return wrd;
    }
}
