/*
 * Chained listener: when the earlier task completes, whatever its outcome, it deletes the user
 * held in the stored AuthResult. It hands that deletion task to DeleteAccountListener, which
 * reaches owner through this object.
 */
package app.auth;

public class DeleteUserListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    public final AuthActivity owner;
    public final com.google.firebase.auth.AuthResult user;

    public DeleteUserListener(AuthActivity owner, com.google.firebase.auth.AuthResult user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        user.getUser().delete().addOnCompleteListener(new DeleteAccountListener(this));
    }
}
