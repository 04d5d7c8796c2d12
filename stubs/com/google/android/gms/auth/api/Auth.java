// Stand-in for play-services-auth's Auth (not served): there is no Google sign-in service on this
// machine. GOOGLE_SIGN_IN_API is null, so adding it to a GoogleApiClient fails (the caller catches
// that), and the sign-in API answers with failures.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = null;

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
