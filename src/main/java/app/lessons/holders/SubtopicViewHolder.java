/*
 * Caches the views of one subtopic cell: the hexagon, progress circle and wave, the subtopic
 * image, the title and examples texts, the lock icon and the two constraint containers. Each view
 * is looked up once when the holder is built, so binding code reuses these references instead of
 * searching the view tree on every bind. The getters return the same public fields, so code may
 * read either one.
 */
package app.lessons.holders;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.circleProgressDownloader.CircleProgressDown;
import com.norvotix.widgets.textview.TextViewCustom;
import com.norvotix.widgets.vaweViews.WaveView;

public class SubtopicViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout subtopicView;
    public ImageView hexImage;
    public CircleProgressDown progressCircle;
    public WaveView progressWave;
    public ImageView subImage;
    public TextViewCustom titleText;
    public TextViewCustom examplesText;
    public ConstraintLayout progressContainer;
    public ImageView lockedImage;

    /**
     * The itemView may be a single cell container rather than a whole list row, as when
     * SubtopicGroupHolder passes one of its RelativeLayouts; findViewById searches only that view
     * and its descendants, so any id missing from the cell leaves its field null.
     */
    public SubtopicViewHolder(View itemView) {
        super(itemView);
        subtopicView = itemView.findViewById(R.id.subtopicView);
        hexImage = itemView.findViewById(R.id.sub_hex_img);
        progressCircle =  itemView.findViewById(R.id.subtopicProgress);
        progressWave = itemView.findViewById(R.id.subtopicProgressWave);
        subImage = itemView.findViewById(R.id.sub_image);
        titleText = itemView.findViewById(R.id.sub_title_txt);
        examplesText = itemView.findViewById(R.id.sub_examples_txt);
        progressContainer = itemView.findViewById(R.id.progressContainer);
        lockedImage = itemView.findViewById(R.id.locked_img);

    }

    public ConstraintLayout getSubtopicView() {
        return subtopicView;
    }

    public CircleProgressDown getProgressCircle() {
        return progressCircle;
    }

    public ImageView getSubImage() {
        return subImage;
    }

    public ImageView getLockedImage() {
        return lockedImage;
    }

    public ConstraintLayout getProgressContainer() {
        return progressContainer;
    }

    public ImageView getHexImage() {
        return hexImage;
    }

    public TextViewCustom getTitleText() {
        return titleText;
    }

    public TextViewCustom getExamplesText() {
        return examplesText;
    }

    public WaveView getProgressWave() {
        return progressWave;
    }
}
