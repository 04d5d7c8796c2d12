/*
 * Handles a tap that switches the end-game result list to the correct answers. It fills the list
 * with the fragment's correct results, or hides it when there are none, and moves the icon to the
 * fragment's leftOffset. It then steps the fragment's animType and selectedButton through a small
 * cycle and flips the tapped view when the new selection is not 0. All of this state lives on
 * AlphabetRulesEndGameFragment2 and is reached through its static accessors; leftOffset and both
 * counts are stored by EndGameLayoutListener.
 */
package app.alphabet.rules;

import android.content.res.Configuration;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import alphabet.adapters.ReviewResultAdapter;
import app.util.animation.FlipAnimation;

public class EndGameClickListener implements View.OnClickListener {

    public final AlphabetRulesEndGameFragment2 events;
    public final int orientation2;
    public final RecyclerView recyclerView;
    public final TextView tvTitle;
    public final int position1;
    public final ImageView icon;
    public final RelativeLayout topRL;
    public final RelativeLayout bottomRL;
    public final RelativeLayout leftRightRL;
    /**
     * Passed unchanged as the last FlipAnimation argument.
     */
    public final int pos;
    public EndGameClickListener(AlphabetRulesEndGameFragment2 events, int orientation, RecyclerView resultInfo, TextView resultTitle, int position, ImageView icon,
                         RelativeLayout topRL, RelativeLayout bottomRL, RelativeLayout leftRightRL, int animOffset){
        this.events = events;
        this.orientation2 = orientation;
        this.recyclerView = resultInfo;
        this.tvTitle = resultTitle;
        this.position1 = position;
        this.icon = icon;
        this.topRL = topRL;
        this.bottomRL = bottomRL;
        this.leftRightRL = leftRightRL;
        this.pos = animOffset;
    }

    @Override
    public void onClick(View view) {
        // ORIENTATION_UNDEFINED is 0, so only a portrait, landscape or square value enables the
        // handler.
        if (this.orientation2 > Configuration.ORIENTATION_UNDEFINED) {
            if (AlphabetRulesEndGameFragment2.getCorrectResults(this.events) != null) {
                ReviewResultAdapter adapter = new ReviewResultAdapter(AlphabetRulesEndGameFragment2.getHostContext(this.events), AlphabetRulesEndGameFragment2.getCorrectResults(this.events));
                this.recyclerView.setAdapter(adapter);
                this.tvTitle.setText(this.events.getResources().getString(R.string.end_game_correct_answers_title));
                this.recyclerView.setVisibility(View.VISIBLE);
            } else {
                this.recyclerView.setVisibility(View.INVISIBLE);
            }
            // A fresh WRAP_CONTENT params object replaces the icon's own and keeps only the offset
            // margin: on the left when position1 is 1, otherwise on top.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            if (this.position1 == 1)
                params.setMargins(AlphabetRulesEndGameFragment2.getLeftOffset(this.events), 0, 0, 0);
            else
                params.setMargins(0, AlphabetRulesEndGameFragment2.getLeftOffset(this.events), 0, 0);
            this.icon.setLayoutParams(params);

            // A selection other than 0 or 1 starts the cycle at animType 3 with button 1.
            // Otherwise animType moves 0 to 1, 1 to 2, 2 to 1 and 3 to 2, selecting button 1 for 1
            // and button 0 for 2; for example, animType 1 becomes 2 with button 0, so no flip
            // starts. Any other animType changes nothing.
            if (AlphabetRulesEndGameFragment2.getSelectedButton(this.events) != 1 && AlphabetRulesEndGameFragment2.getSelectedButton(this.events) != 0) {
                AlphabetRulesEndGameFragment2.setAnimType(this.events, 3);
                AlphabetRulesEndGameFragment2.setSelectedButton(this.events,1);
            } else {
                if (AlphabetRulesEndGameFragment2.getAnimType(this.events) == 0) {
                    AlphabetRulesEndGameFragment2.setAnimType(this.events, 1);
                    AlphabetRulesEndGameFragment2.setSelectedButton(this.events,1);
                } else if (AlphabetRulesEndGameFragment2.getAnimType(this.events) == 1) {
                    AlphabetRulesEndGameFragment2.setAnimType(this.events, 2);
                    AlphabetRulesEndGameFragment2.setSelectedButton(this.events,0);
                } else if (AlphabetRulesEndGameFragment2.getAnimType(this.events) == 2) {
                    AlphabetRulesEndGameFragment2.setAnimType(this.events, 1);
                    AlphabetRulesEndGameFragment2.setSelectedButton(this.events,1);
                } else if (AlphabetRulesEndGameFragment2.getAnimType(this.events) == 3) {
                    AlphabetRulesEndGameFragment2.setAnimType(this.events, 2);
                    AlphabetRulesEndGameFragment2.setSelectedButton(this.events,0);
                }
            }

            if (AlphabetRulesEndGameFragment2.getSelectedButton(this.events) != 0) {
                // The flip uses the root view, both panels, the left-right panel's measured
                // height, the new animType, position1, the root width and height stored by
                // EndGameLayoutListener, and pos. It runs for 300 ms with ease-in-out.
                Animation alphaAnim = new FlipAnimation(AlphabetRulesEndGameFragment2.getHostContext(this.events), AlphabetRulesEndGameFragment2.getRootView(this.events), this.topRL, this.bottomRL, null, null, this.leftRightRL.getMeasuredHeight(), 0, AlphabetRulesEndGameFragment2.getAnimType(this.events), this.position1, AlphabetRulesEndGameFragment2.getRightCount(this.events), AlphabetRulesEndGameFragment2.getLeftCount(this.events), pos);
                alphaAnim.setDuration(300);
                alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                view.startAnimation(alphaAnim);
            }
        }

    }
}
