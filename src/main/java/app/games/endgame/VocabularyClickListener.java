/*
 * On click, resets a VocabularyItemFragment's speech and phoneme state. It calls toggleSpeechList
 * with true and false, clears the speech-list and phoneme flags, and hides the phoneme container
 * with a 500 ms fade-out. It then posts VocabularyEventBus(1, false) to the default EventBus.
 */
package app.games.endgame;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.norvotix.fragments.appGames.rootGames.objects.VocabularyEventBus;

import org.greenrobot.eventbus.EventBus;

public class VocabularyClickListener implements View.OnClickListener {

    private final VocabularyItemFragment fragment;

    public VocabularyClickListener(VocabularyItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        VocabularyItemFragment.toggleSpeechList(fragment, true, false);

        VocabularyItemFragment.setSpeechListOpened(fragment, false);
        VocabularyItemFragment.setPhonemeOpened(fragment, false);

        VocabularyItemFragment.getPhonemeContainer(fragment).setVisibility(View.INVISIBLE);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.scaleCurrentDuration(500);
        alpha.setDuration(500);
        VocabularyItemFragment.getPhonemeContainer(fragment).startAnimation(alpha);

        EventBus.getDefault().post(new VocabularyEventBus(1, false));
    }
}
