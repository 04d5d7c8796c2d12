/*
 * Error consumer that logs each throwable under the delegate's tag; the constructor argument is
 * ignored.
 */
package app.core;

import com.instabug.library.util.InstabugSDKLogger;

import app.userattributes.sync.IdentityException;
import io.reactivex.functions.Consumer;

public class DelegateErrorConsumer implements Consumer<Throwable> {
    public DelegateErrorConsumer(InstabugCore2 instabugDelegate) {
    }

    @Override
    public void accept(Throwable throwable) {
        // An IdentityException is logged as a warning without its stack trace, and every other
        // throwable as an error with it.
        if (throwable instanceof IdentityException) {
            InstabugSDKLogger.w("InstabugDelegate", throwable.getMessage());
        } else {
            InstabugSDKLogger.e("InstabugDelegate", throwable.getMessage(), throwable);
        }
    }
}
