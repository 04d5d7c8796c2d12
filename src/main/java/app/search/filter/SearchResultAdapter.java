/*
 * Builds the rows of the search result list from a list of courses and routes row clicks to an
 * ItemActionListener. Each getView call inflates a fresh row, colors it by whether the course is
 * completed, and sets its expanded state and margin from the course's locked flag. For open
 * courses it appends one sub-row per lesson plus, when there are extra lessons, a header and one
 * sub-row per extra lesson. The row position is stored as a tag so ExpandClickListener can report
 * it to the listener that the host sets through setListener.
 */
package app.search.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.norvotix.R;
import com.norvotix.fragments.bottom_menu.search.ExpandableRelativeLayout;

import app.course.model.Course;
import app.util.AppUtils;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Static, so each new adapter replaces the inflater that all instances share.
     */
    public static LayoutInflater inflater = null;

    /**
     * Holds the row built by the latest getView call.
     */
    public View itemView;
    public ArrayList<Course> items;
    public Context context;
    public Activity activity;

    /**
     * Receives the clicked view, the row position and the row's layouts; the adapter's own onClick
     * passes null for all three layouts.
     */
    public interface ItemActionListener {
        void onItemAction(View view, int position, ExpandableRelativeLayout expandLayout, LinearLayout linearLayout, LinearLayout buttonLayout);
    }

    public ItemActionListener listener;

    public SearchResultAdapter(Activity activity, ArrayList<Course> items) {
        this.context = activity.getApplicationContext();
        this.items = items;
        this.activity = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Static accessors let the listener classes in this package reach the adapter's fields.
     */
    public static ArrayList<Course> getItems(SearchResultAdapter adapter) {
        return adapter.items;
    }

    public static Context getContext(SearchResultAdapter adapter) {
        return adapter.context;
    }

    public static ItemActionListener getListener(SearchResultAdapter adapter) {
        return adapter.listener;
    }

    public static void onStateChanged(SearchResultAdapter adapter, Context context, int position, boolean hardSelect, boolean autoSelect) {
        adapter.onStateChanged(context, position, hardSelect, autoSelect);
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
        // Ids are positions, so they shift when the list changes.
        return position;
    }



    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        // convertView is not reused: every call builds a new row, so the sub-rows added below
        // never pile up on a recycled view.
        itemView = inflater.inflate(R.layout.search_item_adapter, parent, false);

        LinearLayout phonemeLayout = itemView.findViewById(R.id.buttonContainer);
        LinearLayout itemsLayout = itemView.findViewById(R.id.itemsContainer);
        ImageButton openButton = itemView.findViewById(R.id.openGameButton);
        LinearLayout textButtonLayout = itemView.findViewById(R.id.phonemeContainer);
        TextView formula = itemView.findViewById(R.id.formula_text);
        TextView phone = itemView.findViewById(R.id.phoneme_text);
        ImageView playSoundButton = itemView.findViewById(R.id.sound_button);

        LinearLayout linearLayout = itemView.findViewById(R.id.linearContainer);
        ExpandableRelativeLayout expandLayout = itemView.findViewById(R.id.expendableLRelativeLayout);

        // For a null list or an out-of-range position, the bare inflated row is returned with no
        // text and no listeners.
        if (items != null && items.size() > position) {
            formula.setText(items.get(position).getName());
            phone.setText(items.get(position).getSubtitle());

            // Completed courses are grayed out, their button layout is hidden and the margin is
            // zeroed, and they get no sub-rows or click listeners apart from the expand one.
            if (items.get(position).isCompleted()) {

                int grayColor = ContextCompat.getColor(context, R.color.graySpelingtxt);
                formula.setTextColor(grayColor);
                phone.setTextColor(grayColor);
                setGrayscale(playSoundButton);

                phonemeLayout.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemsLayout.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                itemsLayout.setLayoutParams(params);

            } else {
                int defaultColor = ContextCompat.getColor(context, R.color.spelling_txt_color);
                formula.setTextColor(defaultColor);
                phone.setTextColor(defaultColor);
                clearGrayscale(playSoundButton);
                // Locked is the flag that ResultActionHandler flips, so the row is rebuilt in the
                // state the user left it.
                expandLayout.setExpanded(items.get(position).isLocked());

                if (items.get(position).isLocked()) {
                    phonemeLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemsLayout.getLayoutParams();
                    // This is the same dimension the expand animation ends on, so a rebound
                    // expanded row matches the animated one.
                    int margin = (int) context.getResources().getDimension(R.dimen.search_margin_positive);
                    params.setMargins(0, 0, 0, margin);
                    itemsLayout.setLayoutParams(params);
                } else {
                    phonemeLayout.setVisibility(View.INVISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemsLayout.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    itemsLayout.setLayoutParams(params);
                }
                textButtonLayout.setOnClickListener(new ResultClickListener(this, position, phone));


                LinearLayout subItemsParent = itemView.findViewById(R.id.containerSubitems);
                final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Index where the next extra sub-row is inserted, starting right after the
                // lessons.
                int countSubitem = 0;

                if (items.get(position).getLessons() != null && items.get(position).getLessons().size() > 0) {
                    for (int i = 0; i < items.get(position).getLessons().size(); i++) {
                        if(inflater != null) {
                            View viewItem = inflater.inflate(R.layout.item_word_exemple, parent, false);
                            // The tag is the index within the lessons list, not the row position.
                            viewItem.setTag(i);
                            TextView textView = viewItem.findViewById(R.id.wordText);
                            textView.setText(AppUtils.fromHtml(items.get(position).getLessons().get(i).getText()));
                            subItemsParent.addView(viewItem, i);
                            viewItem.invalidate();

                            viewItem.setOnClickListener(new GroupItemClickListener(this, position, viewItem, textView));
                        }
                    }
                }

                if (items.get(position).getLessons() != null) {
                    countSubitem = items.get(position).getLessons().size();
                }

                // With 3 lessons and 2 extra lessons, the lessons take indexes 0 to 2, the header
                // showing the subtitle between slashes goes at 3, and the extras go at 4 and 5
                // with tags 0 and 1.
                if (items.get(position).getExtraLessons() != null && items.get(position).getExtraLessons() != null
                        && items.get(position).getExtraLessons().size() > 0 && inflater != null) {
                    View viewItem = inflater.inflate(R.layout.exception_item_search, parent, false);
                    AppCompatTextView textView = viewItem.findViewById(R.id.phonetic_text);
                    textView.setText(String.valueOf("/" + items.get(position).getSubtitle() + "/"));

                    subItemsParent.addView(viewItem, countSubitem);
                    viewItem.invalidate();

                    for (int i = 0; i < items.get(position).getExtraLessons().size(); i++) {
                        // Incremented before each insert so the first extra lands right after the
                        // header.
                        countSubitem++;
                        viewItem = inflater.inflate(R.layout.item_word_exemple, parent, false);
                        viewItem.setTag(i);
                        TextView textView2 = viewItem.findViewById(R.id.wordText);
                        textView2.setText(AppUtils.fromHtml(items.get(position).getExtraLessons().get(i).getText()));
                        subItemsParent.addView(viewItem, countSubitem);
                        viewItem.invalidate();

                        viewItem.setOnClickListener(new ItemClickListener(this, position, viewItem, textView2));
                    }
                }

                openButton.setOnClickListener(new NoOpClickListener(this));
            }

            linearLayout.setTag(position);
            // The arguments cross over: phonemeLayout reaches ResultActionHandler as itemsLayout,
            // which it shows and slides, and itemsLayout reaches it as buttonLayout, whose bottom
            // margin it animates, matching the margin and visibility set above.
            linearLayout.setOnClickListener(new ExpandClickListener(this, expandLayout, phonemeLayout, itemsLayout));
        }

        return itemView;
    }

    @Override
    public void onClick(View view) {
        if(listener != null)
            listener.onItemAction(view, (int) view.getTag(), null, null, null);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public final void setGrayscale(ImageView imageView) {
        // Saturation 0 renders the image in grays only.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        imageView.setColorFilter(filter);
    }


    public final void clearGrayscale(ImageView imageView) {
        // Removing the filter restores the image's own colors.
        imageView.setColorFilter(null);
    }

    public final void onStateChanged(Context context, int position, boolean hardSelect, boolean autoSelect) {

    }
}
