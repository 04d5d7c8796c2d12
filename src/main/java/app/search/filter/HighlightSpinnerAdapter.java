package app.search.filter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norvotix.R;

/**
 * Spinner adapter that highlights the currently selected item.
 */
public class HighlightSpinnerAdapter extends ArrayAdapter<String> {

    public final FilterMainFragment owner;

    /**
     * @param owner           owner fragment
     * @param context         current context
     * @param textViewId      layout resource id
     * @param objects         spinner items
     */
    public HighlightSpinnerAdapter(FilterMainFragment owner,
                                   Context context,
                                   int textViewId,
                                   String[] objects) {
        super(context, textViewId, objects);
        this.owner = owner;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A null convertView forces a fresh view, so no background color carries over from a
        // recycled row.
        View view = super.getDropDownView(position, null, parent);

        // The selected position gets the inactive progress color and every other row gets white,
        // so both branches are needed on each call.
        if (position == FilterMainFragment.getSpinnerSelection(owner)) {
            view.setBackgroundColor(owner.getActivity().getResources()
                    .getColor(R.color.levels_progress_inactive));
        } else {
            view.setBackgroundColor(Color.WHITE);
        }

        return view;
    }

}
