/*
 * Caches the views of one synonym row, found once by id in the constructor. An adapter can then
 * bind texts, the image, and the sound and report controls without searching the tree again.
 * Fields whose ids are missing from the inflated layout stay null.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

public class SynonymViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout container;
    public TextView description, alphabetLetter, synonyms, title;
    public TextViewCustom item;
    public ImageView image;
    public LinearLayout reportBtn;
    public ImageView soundBtn;
    public TextView formal, addressing;

    /**
     * The fields are public and also have getters; both give the objects found here, which last as
     * long as this holder is reused for other rows.
     */
    public SynonymViewHolder(View view) {
        super(view);

        container = view.findViewById(R.id.synonymsContainer);
        description = view.findViewById(R.id.descriptionTxt);
        alphabetLetter = view.findViewById(R.id.alphabetLetterTxt);
        synonyms = view.findViewById(R.id.synonymsTxt);
        title = view.findViewById(R.id.titleTxt);
        item = view.findViewById(R.id.itemTxt);
        image = view.findViewById(R.id.imageView);
        reportBtn = view.findViewById(R.id.reportBtn);
        soundBtn = view.findViewById(R.id.soundBtn);
        formal = view.findViewById(R.id.formalTxt);
        addressing = view.findViewById(R.id.addressingTxt);
    }

    public TextView getContainer() {
        return addressing;
    }

    public TextView getAlphabetLetter() {
        return alphabetLetter;
    }

    public TextView getDescription() {
        return description;
    }

    public TextView getFormal() {
        return formal;
    }

    public ImageView getImage() {
        return image;
    }

    public TextViewCustom getItem() {
        return item;
    }

    public LinearLayout getReportBtn() {
        return reportBtn;
    }

    public ImageView getSoundBtn() {
        return soundBtn;
    }

    /**
     * Returns the synonymsContainer layout; the synonymsTxt text view is reached through
     * getSynonyms2.
     */
    public LinearLayout getSynonyms() {
        return container;
    }

    public TextView getSynonyms2() {
        return synonyms;
    }

    public TextView getTitle() {
        return title;
    }
}
