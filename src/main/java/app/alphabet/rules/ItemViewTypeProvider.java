package app.alphabet.rules;

import d.d.a.a.c.n_2;

public class ItemViewTypeProvider implements n_2 {

    public final ListenWriteFragment owner;

    public ItemViewTypeProvider(ListenWriteFragment owner) {
        this.owner = owner;
    }

    @Override
    public int a(int position) {
        return 1;
    }
}
