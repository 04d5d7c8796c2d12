package app.games.findmistake;

public class UnitStepProvider implements d.d.a.a.c.n_2 {

    public final GameLayoutListener state;

    public UnitStepProvider(GameLayoutListener state) {
        this.state = state;
    }

    /**
     * Every position takes a span of one.
     */
    @Override
    public int a(int position) {
        return 1;
    }
}
