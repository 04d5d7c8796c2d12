/*
 * Defers placing rule markers until layout has run: on the first global layout pass it unregisters
 * itself from endRule's ViewTreeObserver, then has the owner place markers for textView between
 * beginRule and endRule.
 */
package alphabet.rules.playback;

import android.view.ViewTreeObserver;

import com.norvotix.fragments.appGames.alphabet_games.utils.BeginRule;
import com.norvotix.fragments.appGames.alphabet_games.utils.EndRule;
import com.norvotix.widgets.textview.TextViewCustom;

public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RulesExamplesFragment owner;
    public final EndRule endRule;
    public final TextViewCustom textView;
    public final BeginRule beginRule;

    public LayoutReadyListener(RulesExamplesFragment f, EndRule end, TextViewCustom tv, BeginRule begin) {
        owner = f;
        endRule = end;
        textView = tv;
        beginRule = begin;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes do not place the markers again; this listener must
        // have been added through endRule's observer.
        endRule.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        owner.placeRuleMarkersFor(textView, beginRule, endRule);
    }
}
