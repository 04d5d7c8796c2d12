package app.alphabet.rules;

/**
 * Every position gets the same value, 1.
 */
public class RulesExceptionsPageTransformer implements d.d.a.a.c.n_2 {
    public final FillWordFragment fillWordFragment;

    public RulesExceptionsPageTransformer(FillWordFragment fillWordFragment) {
        this.fillWordFragment = fillWordFragment;
    }

    @Override
    public int a(int position) {
        return 1;
    }
}
