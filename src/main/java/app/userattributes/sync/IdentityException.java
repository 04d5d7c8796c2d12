package app.userattributes.sync;

/**
 * signals that user attributes can't be synced (user not identified or feature not available)
 */

public class IdentityException extends Exception {

    public IdentityException(String message) {
        super(message);
    }
}
