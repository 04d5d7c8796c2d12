/*
 * Waits for the first layout pass of the end-game screen, then uses measured sizes to store three
 * offsets on the fragment: a slide distance (setCorrectCountTemp) and two star-marker margins
 * (setWrongCountTemp, setBeesTemp). The slide click listeners read these values later. When
 * restoring from saved state with button 1 or 2 selected, it also reapplies that button's list
 * refresh, marker margin and flip, using a zero-length FlipAnimation so the restored state appears
 * without a visible animation.
 */
package app.games.endgame;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvotix.R;

import app.util.animation.FlipAnimation;

public class GlobalLayoutPositioner implements ViewTreeObserver.OnGlobalLayoutListener {
    public final EndGameFragment owner;
    public final View rootView;
    public final ConstraintLayout contentLayout;
    public final RelativeLayout centerLayout;
    public final ImageView starImage;
    public final RelativeLayout leftLayout;
    public final RelativeLayout rightLayout;
    public final Bundle savedInstanceState;

    public GlobalLayoutPositioner(
            EndGameFragment owner,
            View rootView,
            ConstraintLayout contentLayout,
            RelativeLayout centerLayout,
            ImageView starImage,
            RelativeLayout leftLayout,
            Bundle savedInstanceState,
            RelativeLayout rightLayout
    ) {
        this.owner = owner;
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.centerLayout = centerLayout;
        this.starImage = starImage;
        this.leftLayout = leftLayout;
        this.savedInstanceState = savedInstanceState;
        this.rightLayout = rightLayout;
    }

    @Override
    public void onGlobalLayout() {
        // getResources is called below, and it would throw if the fragment were not added.
        if (owner.isAdded() && rootView.getViewTreeObserver() != null) {
            // The listener is removed at once so the sizes are computed only on the first layout
            // pass; otherwise later layouts would rerun the restore and its flip.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // The slide distance follows the layout axis: height when getLevelIdForWords is 1,
            // width otherwise. E.g. a content layout 900 wide and 1600 tall gives 1600 in the
            // first case and 900 in the second.
            EndGameFragment.setCorrectCountTemp(owner,
                    EndGameFragment.getLevelIdForWords(owner) == 1
                            ? contentLayout.getMeasuredHeight()
                            : contentLayout.getMeasuredWidth());

            // Horizontal example: a center layout 600 wide and a star 40 wide give a wrong-count
            // offset of 300 - 20 = 280. With a left layout 400 wide and a padding_find of 8, the
            // bees offset is 600 + 200 + 16 - 20 = 796.
            if (EndGameFragment.getLevelIdForResults(owner) == 1) {
                EndGameFragment.setWrongCountTemp(owner, Math.round(
                        centerLayout.getMeasuredWidth() / 2f
                                - starImage.getMeasuredWidth() / 2f));
                EndGameFragment.setBeesTemp(owner, centerLayout.getMeasuredWidth()
                        + Math.round(leftLayout.getMeasuredWidth() / 2f)
                        + 2 * owner.getResources().getDimensionPixelSize(R.dimen.padding_find)
                        - Math.round(starImage.getMeasuredWidth() / 2f));
            } else {
                // The vertical case uses heights and has no padding_find term.
                EndGameFragment.setBeesTemp(owner, centerLayout.getMeasuredHeight()
                        + Math.round(leftLayout.getMeasuredHeight() / 2f)
                        - Math.round(starImage.getMeasuredHeight() / 2f));
                EndGameFragment.setWrongCountTemp(owner,
                        Math.round(centerLayout.getMeasuredHeight() / 2f)
                                - Math.round(starImage.getMeasuredHeight() / 2f));
            }

            // A fresh screen stops here; only a restore with button 1 or 2 selected goes on to
            // replay a flip.
            if (savedInstanceState == null) {
                return;
            }
            if (EndGameFragment.getSelectedBtn(owner) != 1
                    && EndGameFragment.getSelectedBtn(owner) != 2) {
                return;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // For button 1, the answers list is refreshed with true, the star gets the wrong-count
            // offset as its margin, and the flip runs on the center layout with the correct count.
            if (EndGameFragment.getSelectedBtn(owner) == 1) {
                EndGameFragment.refreshAnswersList(owner, true);
                if (EndGameFragment.getLevelIdForCount(owner) == 1) {
                    params.setMargins(EndGameFragment.getWrongCountTemp(owner), 0, 0, 0);
                } else {
                    params.setMargins(0, EndGameFragment.getWrongCountTemp(owner), 0, 0);
                }
                EndGameFragment.setAnimType(owner, 1);
                starImage.setLayoutParams(params);
                FlipAnimation slideFlipAnimation = new FlipAnimation(
                        EndGameFragment.getContextValue(owner),
                        rootView,
                        centerLayout,
                        leftLayout,
                        rightLayout,
                        null,
                        EndGameFragment.getCorrectCountTemp(owner),
                        0,
                        EndGameFragment.getAnimType(owner),
                        EndGameFragment.getCorrectCount(owner),
                        0,
                        0,
                        0);
                // With zero duration the flip is applied without a visible animation.
                slideFlipAnimation.setDuration(0);
                centerLayout.startAnimation(slideFlipAnimation);
            } else {
                // Button 2 mirrors this on the left layout, using false, the bees offset and the
                // wrong count. animType is set to 1 in both branches before FlipAnimation reads
                // it.
                EndGameFragment.refreshAnswersList(owner, false);
                if (EndGameFragment.getUnitIdForCount(owner) == 1) {
                    params.setMargins(EndGameFragment.getBeesTemp(owner), 0, 0, 0);
                } else {
                    params.setMargins(0, EndGameFragment.getBeesTemp(owner), 0, 0);
                }
                EndGameFragment.setAnimType(owner, 1);
                starImage.setLayoutParams(params);
                FlipAnimation slideFlipAnimation = new FlipAnimation(
                        EndGameFragment.getContextValue(owner),
                        rootView,
                        leftLayout,
                        centerLayout,
                        rightLayout,
                        null,
                        EndGameFragment.getCorrectCountTemp(owner),
                        0,
                        EndGameFragment.getAnimType(owner),
                        EndGameFragment.getWrongCount(owner),
                        0,
                        0,
                        0);
                slideFlipAnimation.setDuration(0);
                leftLayout.startAnimation(slideFlipAnimation);
            }
        }
    }
}
