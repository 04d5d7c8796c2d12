// Stand-in for Firebase Realtime Database's ServerValue (firebase-database is not served); the
// FirebaseDatabase stand-in writes the current time in its place.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
