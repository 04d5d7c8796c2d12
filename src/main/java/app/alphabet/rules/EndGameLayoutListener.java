/*
 * Runs after the end-game screen is first laid out. It records the root's measured size, computes
 * two icon offsets from the panel sizes, and restores whichever result list selectedButton points
 * at. It then starts a FlipAnimation of 10 ms or 0 ms on the matching panel, so the screen opens
 * in that state almost at once. EndGameClickListener later reads the offsets and counts stored
 * here.
 */
package app.alphabet.rules;

import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import alphabet.adapters.ReviewResultAdapter;
import app.util.animation.FlipAnimation;

public class EndGameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final AlphabetRulesEndGameFragment2 layoutListener;
    public final int orientation1;
    public final RelativeLayout topC;
    public final ImageView icn;
    public final RelativeLayout bottomC;
    public final RecyclerView recycler;
    public final TextView tv;
    public final RelativeLayout leftRightC;
    /**
     * pos1 goes to the flip of the top panel and pos2 to the flip of the bottom panel.
     */
    public final int pos1;
    public final int pos2;
    public EndGameLayoutListener(AlphabetRulesEndGameFragment2 layoutListener, int orientation, RelativeLayout topC, ImageView icon,
                          RelativeLayout bottomC, RecyclerView resultInfo, TextView resultTitle, RelativeLayout leftRightC, int animOffset1, int animOffset2){
        this.layoutListener = layoutListener;
        this.orientation1 = orientation;
        this.topC = topC;
        this.icn = icon;
        this.bottomC = bottomC;
        this.recycler = resultInfo;
        this.tv = resultTitle;
        this.leftRightC = leftRightC;
        this.pos1 = animOffset1;
        this.pos2 = animOffset2;
    }

    @Override
    public void onGlobalLayout() {

        // Global layout fires on every layout pass, and setLayoutParams below requests another
        // pass, so the listener removes itself first and runs only once.
        AlphabetRulesEndGameFragment2.getRootView(this.layoutListener).getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // leftCount holds the root height and rightCount holds its width.
        AlphabetRulesEndGameFragment2.setLeftCount(this.layoutListener, AlphabetRulesEndGameFragment2.getRootView(this.layoutListener).getMeasuredHeight());
        AlphabetRulesEndGameFragment2.setRightCount(this.layoutListener, AlphabetRulesEndGameFragment2.getRootView(this.layoutListener).getMeasuredWidth());

        if (this.orientation1 == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, leftOffset centres the icon across the top panel and marginOffset
            // places it over the middle of the bottom panel, past two paddings. With both panels
            // 400 px wide, a 40 px icon and 16 px padding, leftOffset is 180 and marginOffset is
            // 400 + 200 + 32 - 20 = 612.
            AlphabetRulesEndGameFragment2.setLeftOffset(this.layoutListener, Math.round((this.topC.getMeasuredWidth() / 2f) - (this.icn.getMeasuredWidth() / 2f)));
            AlphabetRulesEndGameFragment2.setMarginOffset(this.layoutListener, this.topC.getMeasuredWidth() + Math.round((this.bottomC.getMeasuredWidth() / 2f)) + this.layoutListener.getResources().getDimensionPixelSize(R.dimen.padding_find)*2 - Math.round(this.icn.getMeasuredWidth() / 2f));
        } else {
            // Landscape uses heights and swaps the roles: leftOffset centres the icon on the
            // bottom panel and marginOffset centres it on the top panel.
            AlphabetRulesEndGameFragment2.setLeftOffset(this.layoutListener, this.topC.getMeasuredHeight() + Math.round((this.bottomC.getMeasuredHeight() / 2f)) + this.layoutListener.getResources().getDimensionPixelSize(R.dimen.padding_find)*2 - Math.round(this.icn.getMeasuredHeight() / 2f));
            AlphabetRulesEndGameFragment2.setMarginOffset(this.layoutListener, Math.round((this.topC.getMeasuredHeight() / 2f)) - Math.round(this.icn.getMeasuredHeight() / 2f));
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        Log.d("fldvfevr", AlphabetRulesEndGameFragment2.getSelectedButton(this.layoutListener) + " " + AlphabetRulesEndGameFragment2.getAnimType(this.layoutListener) + " " + AlphabetRulesEndGameFragment2.getLeftCount(this.layoutListener) + " " + AlphabetRulesEndGameFragment2.getRightCount(this.layoutListener));
        // Selection 1 shows the correct results, puts the icon at leftOffset and flips the top
        // panel with pos1. Any other value shows the wrong results, puts the icon at marginOffset
        // and flips the bottom panel with pos2. In portrait the offset is a left margin, otherwise
        // a top margin.
        if(AlphabetRulesEndGameFragment2.getSelectedButton(this.layoutListener)==1){
            if (AlphabetRulesEndGameFragment2.getCorrectResults(this.layoutListener) != null) {
                ReviewResultAdapter adapter = new ReviewResultAdapter(AlphabetRulesEndGameFragment2.getHostContext(this.layoutListener), AlphabetRulesEndGameFragment2.getCorrectResults(this.layoutListener));
                recycler.setAdapter(adapter);
                tv.setText(this.layoutListener.getResources().getString(R.string.end_game_correct_answers_title));
            } else {
                recycler.setVisibility(View.INVISIBLE);
            }

            if (this.orientation1 == Configuration.ORIENTATION_PORTRAIT) {
                params.setMargins(AlphabetRulesEndGameFragment2.getLeftOffset(this.layoutListener), 0, 0, 0);
            } else {
                params.setMargins(0, AlphabetRulesEndGameFragment2.getLeftOffset(this.layoutListener), 0, 0);
            }

            // animType 3, which the click handler sets for an unknown selection, is turned into 1
            // before the restoring flip.
            if(AlphabetRulesEndGameFragment2.getAnimType(this.layoutListener) == 3) {
                AlphabetRulesEndGameFragment2.setAnimType(this.layoutListener, 1);
            }
            icn.setLayoutParams(params);
            Animation alphaAnim = new FlipAnimation(AlphabetRulesEndGameFragment2.getHostContext(this.layoutListener), AlphabetRulesEndGameFragment2.getRootView(this.layoutListener),
                    topC, bottomC, null, null, leftRightC.getMeasuredHeight(), 0, AlphabetRulesEndGameFragment2.getAnimType(this.layoutListener), this.orientation1, AlphabetRulesEndGameFragment2.getRightCount(this.layoutListener), AlphabetRulesEndGameFragment2.getLeftCount(this.layoutListener), pos1);
            // A 10 ms flip reaches its end state almost at once.
            alphaAnim.setDuration(10);
            topC.startAnimation(alphaAnim);
        }else{
            if (AlphabetRulesEndGameFragment2.getWrongResults(this.layoutListener) != null) {
                ReviewResultAdapter adapter = new ReviewResultAdapter(AlphabetRulesEndGameFragment2.getHostContext(this.layoutListener), AlphabetRulesEndGameFragment2.getWrongResults(this.layoutListener));
                recycler.setAdapter(adapter);
                tv.setText(this.layoutListener.getResources().getString(R.string.end_game_wrong_answers_title));
                recycler.setVisibility(View.VISIBLE);
            } else {
                recycler.setVisibility(View.INVISIBLE);
            }

            if (this.orientation1 == Configuration.ORIENTATION_PORTRAIT) {
                params.setMargins(AlphabetRulesEndGameFragment2.getMarginOffset(this.layoutListener), 0, 0, 0);
            } else {
                params.setMargins(0, AlphabetRulesEndGameFragment2.getMarginOffset(this.layoutListener), 0, 0);
            }

            if(AlphabetRulesEndGameFragment2.getAnimType(this.layoutListener) == 3)
                AlphabetRulesEndGameFragment2.setAnimType(this.layoutListener, 1);

            icn.setLayoutParams(params);
            Animation alphaAnim = new FlipAnimation(AlphabetRulesEndGameFragment2.getHostContext(this.layoutListener), AlphabetRulesEndGameFragment2.getRootView(this.layoutListener),
                    bottomC, topC, null, null, leftRightC.getMeasuredHeight(), 0, AlphabetRulesEndGameFragment2.getAnimType(this.layoutListener), this.orientation1, AlphabetRulesEndGameFragment2.getRightCount(this.layoutListener), AlphabetRulesEndGameFragment2.getLeftCount(this.layoutListener), pos2);
            // With zero duration, the flip reaches its end state on its first frame.
            alphaAnim.setDuration(0);
            bottomC.startAnimation(alphaAnim);
        }
    }
}
