/*
 * On click, calls owner.hideSpeech with the fragment's context, which Fragment.getContext returns
 * as null while detached.
 */
package alphabet.rules.playback;

import android.view.View;

public class SoundClickListener implements View.OnClickListener {
    public final RulesExamplesFragment owner;
    public SoundClickListener(RulesExamplesFragment f){
        owner = f;
    }
    @Override
    public void onClick(View view) {
        owner.hideSpeech(owner.getContext());
    }
}
