package app.auth;

/**
 * When the first task completes, with any result, it starts the account deletion chain.
 */
public class DeleteUserListener implements d.i.a.d.n.e_2<Void> {
    public final AuthActivity owner;
    public final d.i.e.c.e_2 user;

    public DeleteUserListener(AuthActivity owner, d.i.e.c.e_2 user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void a(d.i.a.d.n.k_2<Void> task) {
        user.getUser().i().a(new DeleteAccountListener(this));
    }
}
