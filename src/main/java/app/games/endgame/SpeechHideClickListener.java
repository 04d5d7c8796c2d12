/*
 * Closes the speech list on click. It marks the list closed on the fragment and hides the phoneme
 * container while a 500 ms alpha animation from 1 to 0 fades it out. Then it posts a
 * VocabularyEventBus event with code 1 and false.
 */
package app.games.endgame;

import static app.games.endgame.VocabularyItemFragment.*;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.norvotix.fragments.appGames.rootGames.objects.VocabularyEventBus;

import org.greenrobot.eventbus.EventBus;

public class SpeechHideClickListener implements View.OnClickListener {

    public final VocabularyItemFragment owner;

    public SpeechHideClickListener(VocabularyItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        setSpeechListOpened(owner, false);

        getPhonemeContainer(owner).setVisibility(View.INVISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(1.0f, 0.0f);
        fadeIn.scaleCurrentDuration(500);
        fadeIn.setDuration(500);

        getPhonemeContainer(owner).startAnimation(fadeIn);

        EventBus.getDefault().post(new VocabularyEventBus(1, false));
    }
}
