/*
 * Caches the child views of one list row that shows flower and bee counts, two hint labels, an
 * experience label and a store button, so an adapter binding the row can reach them without
 * repeated lookups. The constructor resolves every view once by resource id from the inflated row.
 * Public fields and matching getters then expose the same references.
 */
package app.graph.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

public class ExperienceHolder extends RecyclerView.ViewHolder {
    public TextViewCustom flowersCount;
    public TextViewCustom beesCount;
    public TextViewCustom easyHint;
    public TextViewCustom smartHint;
    public TextViewCustom experienceText;
    public LinearLayout hintsContainer;
    public LinearLayout goToStoreBtn;
    public LinearLayout flowersContainer;
    public LinearLayout beesContainer;

    /**
     * Expects itemView to contain all nine ids. findViewById returns null for any id the row
     * lacks, and that null is stored unchecked, so callers must guard against it.
     */
    public ExperienceHolder(View itemView) {
        super(itemView);

        flowersCount = itemView.findViewById(R.id.flowersCount_txt);
        beesCount = itemView.findViewById(R.id.beesCount_txt);
        easyHint = itemView.findViewById(R.id.easyHint_txt);
        smartHint = itemView.findViewById(R.id.smartHint_txt);
        experienceText = itemView.findViewById(R.id.experience_txt);
        hintsContainer = itemView.findViewById(R.id.hintsContainer);
        goToStoreBtn = itemView.findViewById(R.id.goToStoreBtn);
        flowersContainer = itemView.findViewById(R.id.flowersContainer);
        beesContainer = itemView.findViewById(R.id.beesContainer);
    }

    public LinearLayout getBeesContainer() {
        return beesContainer;
    }

    public TextViewCustom getBeesCount() {
        return beesCount;
    }

    public TextViewCustom getEasyHint() {
        return easyHint;
    }

    public TextViewCustom getExperienceText() {
        return experienceText;
    }

    public LinearLayout getFlowersContainer() {
        return flowersContainer;
    }

    public TextViewCustom getFlowersCount() {
        return flowersCount;
    }

    public LinearLayout getGoToStoreButton() {
        return goToStoreBtn;
    }

    public LinearLayout getHintsContainer() {
        return hintsContainer;
    }

    public TextViewCustom getSmartHint() {
        return smartHint;
    }
}
