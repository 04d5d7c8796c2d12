/*
 * Finishes setting up a vocabulary item once its image viewer has been laid out, and runs only
 * once. It reopens whichever speech panel was open and sizes the microphone view from the measured
 * image size. It wires the microphone's click to hide speech and posts the word container's
 * measured height on the bus.
 */
package app.games.endgame;

import static app.games.endgame.VocabularyItemFragment.*;

import android.util.Log;
import android.view.ViewTreeObserver;

import com.norvotix.R;
import com.norvotix.fragments.appGames.rootGames.objects.VocabularyEventBus;
import com.norvotix.widgets.speechMicView;

import org.greenrobot.eventbus.EventBus;

public class SpeechLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final VocabularyItemFragment owner;

    public SpeechLayoutListener(VocabularyItemFragment owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        getImageViewer(owner).getViewTreeObserver().removeOnGlobalLayoutListener(this);

        Log.d("marginFFF", getVocabularyIndex(owner) + "  " + getImageViewer(owner).getMeasuredWidth() + " " + getImageViewer(owner).getImageSize());
        // The phoneme state takes priority: when both flags are set, only toggleSpeechListFor
        // runs.
        if (isPhonemeOpened(owner)) {
            toggleSpeechListFor(owner, false, true);
        } else if (isSpeechListOpened(owner)) {
            submitSpeechFor(owner, null);
        }

        speechMicView mic = getItemView(owner).findViewById(R.id.speechView);
        if (mic != null) {
            // The mic size is the image size divided by 1.5 and truncated to an int; for example,
            // 300 gives 200 and 100 gives 66.
            mic.configure(getHostContext(owner).getResources().getColor(R.color.speech_bg_color), getHostContext(owner).getResources().getColor(R.color.speech_icon_bg_color), (int) (getImageViewer(owner).getImageSize() / 1.5f));
            mic.setOnClickListener(new SpeechViewClickListener(this));
        }

        // The height event is posted only when a word container exists.
        if (getWordContainer(owner) != null) {
            EventBus.getDefault().post(new VocabularyEventBus(10, getWordContainer(owner).getMeasuredHeight()));
        }
    }
}
