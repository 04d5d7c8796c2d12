/*
 * Supplies the rows of an in-game popup menu from a list of Progress items, where each item's
 * delay value picks the row kind: a text row, a percentage progress bar, a playback speed slider
 * or an achievement row with an optional image. Every row gets the item's caption in the popup
 * text colour, and the last row hides its divider line. The slider row reads the current speed
 * ratio from the hosting AbstractActivity and hands changes to SlowPlaySeekListener, which uses
 * speedIcon and the static context accessor.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import com.norvotix.activities.baseGames.AbstractActivity;
import com.norvotix.widgets.textview.TextViewCustom;

import app.model3.Progress;
import app.util.AppUtils;

import java.util.ArrayList;

public class PopupMenuAdapter extends BaseAdapter {
    public Context context;
    /**
     * Chooses the progress bar drawable in progress rows: values 1 and 2 each have their own, and
     * any other value uses the third.
     */
    public int type;
    public ArrayList<Progress> items;
    public LayoutInflater inflater;

    public PopupMenuAdapter(Context context, int type, ArrayList<Progress> items) {
        this.context = context;
        this.type = type;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static int getSpeedIcon(PopupMenuAdapter adapter, float progress) {
        return adapter.speedIcon(progress);
    }

    public static Context getContext(PopupMenuAdapter adapter) {
        return adapter.context;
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
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated anew on every call, and convertView is not reused.
        View gridView = null;
        Progress item = items.get(position);
        // This local hides the field: the switch uses the item's delay, while the drawable choice
        // below reads this.type.
        int type = items.get(position).getDelay();
        switch (type) {
            case 1:
                gridView = inflater.inflate(R.layout.popup_item_top_sub, parent, false);
                TextViewCustom itemCodeText = (TextViewCustom) gridView.findViewById(R.id.countItem);
                itemCodeText.setText(item.getCode());
                break;
            case 2:
                gridView = inflater.inflate(R.layout.popup_item_progress, parent, false);
                TextViewCustom itemRightCount = (TextViewCustom) gridView.findViewById(R.id.countItem);
                ProgressBar progressBar = (ProgressBar) gridView.findViewById(R.id.game_progress);
                int drawableLayer = 0;

                if (this.type == 1) {
                    drawableLayer = R.drawable.game_progress_drawable_alphabet;
                } else if (this.type == 2) {
                    drawableLayer = R.drawable.game_progress_drawable;
                } else {
                    drawableLayer = R.drawable.game_progress_drawable_phrases;
                }

                Drawable pdDrawableOne = ContextCompat.getDrawable(context, drawableLayer);
                progressBar.setProgressDrawable(pdDrawableOne);
                // The item's ratio is scaled to a whole percent and truncated, e.g. 0.756 gives
                // 75, shown as 75% and used as the bar position.
                int ratio = (int) (item.getRatio() * 100);
                itemRightCount.setText(String.valueOf(ratio + "%"));
                progressBar.setProgress(ratio);
                break;

            case 3:
                gridView = inflater.inflate(R.layout.popup_item_slow_play, parent, false);
                SeekBar seekBar = (SeekBar) gridView.findViewById(R.id.seekBar);
                Drawable ovalWords = ContextCompat.getDrawable(context, R.drawable.oval_words);
                seekBar.setThumb(ovalWords);
                seekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, R.color.words_popup_menu_in_game_text_color), PorterDuff.Mode.MULTIPLY);
                // The context must be an AbstractActivity here, or the cast fails.
                float ratioo = ((AbstractActivity) context).getRatio();
                ImageView imageView = (ImageView) gridView.findViewById(R.id.imageView2);
                // Convert the current playback speed ratio back into a seek position
                float progress = ((ratioo * 100) - 40) / 1.6F;
                // E.g. a ratio of 1.0 gives (100 − 40) / 1.6 = 37.5, rounded to 38; ratios 0.4 and
                // 2.0 map to the ends, 0 and 100.
                int progress1 = Math.round(progress);
                seekBar.setProgress(progress1);
                Log.d("rfenonfefre", progress1+" ");
                imageView.setImageResource(speedIcon(progress1));
                seekBar.setOnSeekBarChangeListener(new SlowPlaySeekListener(this, imageView));
                break;
            case 4:
                gridView = inflater.inflate(R.layout.popup_item_achievements, parent, false);
                itemRightCount = (TextViewCustom) gridView.findViewById(R.id.countItem);
                ImageView imageTextValue = (ImageView) gridView.findViewById(R.id.value_image);
                itemRightCount.setText(item.getCode());
                // With a height of -1 no image is set and the view keeps its layout visibility;
                // any other height is used as a drawable resource id.
                if (item.getHeight() != -1) {
                    imageTextValue.setImageResource(item.getHeight());
                    imageTextValue.setVisibility(View.VISIBLE);
                }
                break;
            // Unknown delay values fall back to the text row layout without setting its count
            // text.
            default:
                gridView = inflater.inflate(R.layout.popup_item_top_sub, parent, false);
                break;
        }

        TextViewCustom itemNameText = (TextViewCustom) gridView.findViewById(R.id.nameItem);
        itemNameText.setText(item.getCaption());

        itemNameText.setTextColor(ContextCompat.getColor(context, R.color.words_popup_menu_in_game_text_color));


        int pos = position;
        // The last row hides its separator line so the list does not end with one.
        if (pos == getCount() - 1) {
            gridView.findViewById(R.id.viewline).setVisibility(View.GONE);
        }

        return gridView;
    }

    /**
     * Maps a seek position to one of the melc_ icons by dividing by 25 and rounding, raising
     * results below 1 to 1: 38 gives 1.52, so melc_2; 100 gives melc_4; 10 gives 0, so melc_1.
     */
    public final int speedIcon(float progress) {
        int ratio = Math.round(progress / 25);
        if (ratio <= 0)
            ratio = 1;
        return AppUtils.getDrawableId(context, "melc_" + ratio);
    }
}
