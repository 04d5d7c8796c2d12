/*
 * Caches the views of a row with two statsBatteryView widgets, bound to the batteryWords and
 * batteryPhrases ids, plus an active container, a locked container, an info button, and two
 * containers stored under the makeItWords and makeItPhrases ids. The constructor resolves all
 * seven ids from the inflated row once. Each field also has a getter returning the same reference,
 * so a binding adapter reaches the views without repeated lookups.
 */
package app.graph.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.battery.statsBatteryView;

public class StatsBatteryHolder extends RecyclerView.ViewHolder {

    public LinearLayout activeContainer;
    public statsBatteryView wordsBattery, phrasesBattery;
    public ImageView infoBtn;
    public LinearLayout lockedContainer;
    public LinearLayout makeItWordsContainer;
    public LinearLayout makeItPhrasesContainer;

    public StatsBatteryHolder(View itemView) {
        super(itemView);

        activeContainer = itemView.findViewById(R.id.activeContainer);
        wordsBattery = itemView.findViewById(R.id.batteryWords);
        phrasesBattery = itemView.findViewById(R.id.batteryPhrases);
        makeItWordsContainer = itemView.findViewById(R.id.makeItWords);
        makeItPhrasesContainer = itemView.findViewById(R.id.makeItPhrases);
        lockedContainer = itemView.findViewById(R.id.lockedContainer);
        infoBtn = itemView.findViewById(R.id.infoBatteryBtn);
    }

    public LinearLayout getActiveContainer() {
        return activeContainer;
    }

    public statsBatteryView getPhrasesBattery() {
        return phrasesBattery;
    }

    public statsBatteryView getWordsBattery() {
        return wordsBattery;
    }

    public ImageView getInfoButton() {
        return infoBtn;
    }

    public LinearLayout getLockedContainer() {
        return lockedContainer;
    }

    public LinearLayout getMakeItPhrasesContainer() {
        return makeItPhrasesContainer;
    }

    public LinearLayout getMakeItWordsContainer() {
        return makeItWordsContainer;
    }
}
