/*
 * Caches the views of one topic row: the hexagon, title and background container, a ViewSwitcher,
 * two wave progress views, three images and a LinearLayout for the topic's sub-items. All lookups
 * happen once in the constructor, and the getters return those same references to the binding
 * code. RecyclerView reuses holders, so whatever was set on these views for an earlier row stays
 * in place until the binding code sets it again.
 */
package app.lessons.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;
import com.norvotix.widgets.vaweViews.WaveView;

public class TopicViewHolder extends RecyclerView.ViewHolder{
    public RelativeLayout topicContainer;
    public ImageView topicHexImage;
    /**
     * The ViewSwitcher shows one of its two children at a time, and that choice survives holder
     * reuse, so binding code has to set the child it wants for every topic.
     */
    public ViewSwitcher topicSwitcher;
    public TextViewCustom topicTitleText;
    public WaveView waveProgress;
    public WaveView waveProgressAlphabet;
    public LinearLayout subitemsContainer;
    public ImageView subImage;
    public ImageView alphabetImage;
    public ImageView bottomTopicImage;
    public ConstraintLayout topicBackContainer;

    public TopicViewHolder(View itemView) {
        super(itemView);
        topicContainer = itemView.findViewById(R.id.topicContainer);
        topicHexImage = itemView.findViewById(R.id.topic_hex_img);
        topicSwitcher = itemView.findViewById(R.id.topicSwitcher);
        // These fields are filled only here, so views later added to subitemsContainer never
        // replace them, even when those views reuse ids such as sub_image.
        subImage = itemView.findViewById(R.id.sub_image);
        alphabetImage = itemView.findViewById(R.id.sub_image_alphabet);
        bottomTopicImage = itemView.findViewById(R.id.bottom_topic);
        topicBackContainer = itemView.findViewById(R.id.topicBackContainer);
        topicTitleText = itemView.findViewById(R.id.topic_title_txt);
        waveProgress = itemView.findViewById(R.id.waveProgress);
        waveProgressAlphabet = itemView.findViewById(R.id.waveProgressAlphabet);
        subitemsContainer = itemView.findViewById(R.id.containerSubitems);
    }

    public ConstraintLayout getTopicBackContainer() {
        return topicBackContainer;
    }

    public ImageView getBottomTopicImage() {
        return bottomTopicImage;
    }

    public LinearLayout getSubitemsContainer() {
        return subitemsContainer;
    }

    public ImageView getSubImage() {
        return subImage;
    }

    public ImageView getAlphabetImage() {
        return alphabetImage;
    }

    public RelativeLayout getTopicContainer() {
        return topicContainer;
    }

    public ImageView getTopicHexImage() {
        return topicHexImage;
    }

    public ViewSwitcher getTopicSwitcher() {
        return topicSwitcher;
    }

    public TextViewCustom getTopicTitleText() {
        return topicTitleText;
    }

    public WaveView getWaveProgress() {
        return waveProgress;
    }

    public WaveView getWaveProgressAlphabet() {
        return waveProgressAlphabet;
    }
}
