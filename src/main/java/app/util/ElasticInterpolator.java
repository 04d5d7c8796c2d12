/*
 * Maps animation progress t to 1 − e^(−t/decay)·cos(frequency·t), a fading cosine wobble around 1.
 */
package app.util;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {
    public double decay = 1;
    public double frequency = 10;

    public ElasticInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float input) {
        // damped cosine oscillation that settles at 1
        double k = -1 * (Math.pow(Math.E, -input / decay) * Math.cos(frequency * input));

        // Input 0 gives 0; input 1 with decay 1 and frequency 10 gives about 1.31.
        return (float) (k + 1);
    }
}
