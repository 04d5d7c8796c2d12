package app.core.animation.transition;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The transitions of one view, run together by start(). Made with a TransitionBuilder.
 */
public class Animations {
    private final View view;
    private final List<Transition> transitions;

    Animations(View view, List<Transition> transitions) {
        this.view = view;
        this.transitions = transitions;
    }

    /** Starts the transitions on the view; the first listener set on one of them is told of the whole run. */
    public void start() {
        // A null view or an empty list starts nothing, and no listener hears of it.
        if (view == null || transitions.isEmpty())
            return;
        // false: each animation keeps its own interpolator.
        AnimationSet set = new AnimationSet(false);
        Animation.AnimationListener listener = null;
        boolean fillAfter = false;
        for (Transition transition : transitions) {
            Animation animation = transition.createAnimation(view);
            // The set fills after if any part does, so one OUT transition keeps the view hidden at
            // the end.
            fillAfter |= animation.getFillAfter();
            set.addAnimation(animation);
            // Only the first listener found is kept; listeners on later transitions are never
            // called.
            if (listener == null)
                listener = transition.getListener();
        }
        set.setFillAfter(fillAfter);
        set.setAnimationListener(listener);
        view.startAnimation(set);
    }

    public static class TransitionBuilder {
        private final View view;
        private final List<Transition> transitions = new ArrayList<>();

        public TransitionBuilder(View view) {
            this.view = view;
        }

        public TransitionBuilder addTransition(Transition transition) {
            transitions.add(transition);
            return this;
        }

        /** Replaces the transitions added so far with this one. */
        public TransitionBuilder setTransition(Transition transition) {
            transitions.clear();
            return addTransition(transition);
        }

        public Animations build() {
            // Copied, so later builder calls do not change an Animations already built.
            return new Animations(view, new ArrayList<>(transitions));
        }
    }
}
