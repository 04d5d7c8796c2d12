// Stand-in for play-services-auth's GoogleSignInClient (not served).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return GoogleSignIn.signInIntent();
    }
}
