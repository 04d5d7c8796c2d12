// Stand-in for Cloud Functions' HttpsCallableReference (firebase-functions is not served): a call
// refuses, since the function's server logic is not in this code.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class HttpsCallableReference {

    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    /**
     * The data is ignored; nothing is sent.
     */
    public Task<HttpsCallableResult> call(Object data) {
        return Tasks.forException(new FirebaseException("Function " + name + " runs on a server that is not here"));
    }
}
