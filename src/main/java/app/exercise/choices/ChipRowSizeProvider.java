package app.exercise.choices;

import d.d.a.a.c.n_2;

/**
 * Gives every position the same value, 1, to the chips layout manager.
 */
public class ChipRowSizeProvider implements n_2 {
    public final LayoutReadyListener2 owner;
    public ChipRowSizeProvider(LayoutReadyListener2 owner) {
        this.owner = owner;
    }

    @Override
    public int a(int position) {
        return 1;
    }
}
