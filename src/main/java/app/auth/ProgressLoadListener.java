package app.auth;

import com.google.android.gms.tasks.OnSuccessListener;

public class ProgressLoadListener implements OnSuccessListener<d.i.e.c.e_2> {
    public final AuthActivity owner;

    public ProgressLoadListener(AuthActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(d.i.e.c.e_2 snapshot) {
        // Passes 2, as ScoreLoadListener does. The name is saved before sign-in is handled.
        AuthActivity.forwardSaveUserName(owner, snapshot, 2);
        AuthActivity.forwardHandleSignIn(owner, snapshot);
    }
}
