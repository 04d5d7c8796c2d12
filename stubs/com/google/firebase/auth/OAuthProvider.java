// Stand-in for Firebase Authentication's OAuthProvider (firebase-auth is not served): holds the
// provider id and the parameters the app sets; signing in with it fails in the FirebaseAuth stand-in.
package com.google.firebase.auth;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OAuthProvider extends FederatedAuthProvider {

    private OAuthProvider() {
    }

    public static Builder newBuilder(String providerId) {
        return new Builder(providerId);
    }

    public static class Builder {

        final String providerId;
        final Map<String, String> parameters = new HashMap<>();
        List<String> scopes;

        Builder(String providerId) {
            this.providerId = providerId;
        }

        public Builder addCustomParameter(String paramKey, String paramValue) {
            parameters.put(paramKey, paramValue);
            return this;
        }

        public Builder setScopes(List<String> scopes) {
            this.scopes = scopes;
            return this;
        }

        public OAuthProvider build() {
            // The provider id, parameters and scopes are dropped here; Firebase's provider keeps
            // them.
            return new OAuthProvider();
        }
    }
}
