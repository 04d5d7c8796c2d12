/*
 * Chains the option-image animations in a loop. When the animation at index ends, the fragment
 * animates the next index, wrapping to 0 after the last. With four options the order runs 0, 1, 2,
 * 3, 0 until startAnimation stops scheduling.
 */
package app.games.endgame;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

public class AnimationEndListener extends Animatable2Compat.AnimationCallback {

    public final ListenChooseFragment fragment;
    public final int index;
    public final View view;

    public AnimationEndListener(ListenChooseFragment fragment, int index, View view){
        this.fragment=fragment;
        this.index=index;
        this.view=view;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        Log.d("jrbekvre", "onAnimationEnd: "+index);
        super.onAnimationEnd(drawable);
        if(index+1>=fragment.gameData.size()){
            fragment.startAnimation(view, 0);
        }else{
            fragment.startAnimation(view,index+1 );
        }
    }
}
