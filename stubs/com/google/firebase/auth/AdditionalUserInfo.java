// Stand-in for Firebase Authentication's AdditionalUserInfo (firebase-auth is not served).
package com.google.firebase.auth;

import java.util.Map;

public interface AdditionalUserInfo {

    Map<String, Object> getProfile();

    boolean isNewUser();
}
