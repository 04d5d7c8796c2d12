// Stand-in for Firebase Realtime Database's Transaction (firebase-database is not served); the
// DatabaseReference stand-in runs the handler on the local tree.
package com.google.firebase.database;

public class Transaction {

    public interface Handler {

        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {

        private final boolean success;

        Result(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    public static Result success(MutableData resultData) {
        // resultData is ignored, unlike Firebase, which commits it.
        return new Result(true);
    }

    public static Result abort() {
        return new Result(false);
    }
}
