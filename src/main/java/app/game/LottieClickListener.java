/*
 * Flips the fragment's isKnow flag on each tap and plays a matching Lottie file: a tap that makes
 * isKnow true plays off.json, and one that makes it false plays on.json. The flag only reaches the
 * dismiss listener when the fragment is dismissed.
 */
package app.game;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import app.util.TouchFeedbackListener.OnTapListener;

public class LottieClickListener implements OnTapListener {

    public final OptionsDialogFragment fragment;
    public final LottieAnimationView animationView;

    //receives fragment instance
    public LottieClickListener(OptionsDialogFragment context, LottieAnimationView av) {
        fragment = context;
        animationView = av;
    }

    @Override
    public boolean onTap(View view) {
        OptionsDialogFragment.setKnowOption(fragment, !OptionsDialogFragment.isKnowOption(fragment));

        animationView.setAnimation(OptionsDialogFragment.isKnowOption(fragment) ? "off.json" :  "on.json");
        animationView.playAnimation();

        return false;
    }
}
