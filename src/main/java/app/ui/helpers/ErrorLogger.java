/*
 * RxJava error consumer that logs each throwable under the given tag, with the throwable's simple
 * class name as the message.
 */
package app.ui.helpers;

import com.instabug.library.util.InstabugSDKLogger;

public final class ErrorLogger implements io.reactivex.functions.Consumer<Throwable> {
    public final String tag;

    public ErrorLogger(String str) {
        this.tag = str;
    }

    @Override
    public void accept(Throwable th) {
        InstabugSDKLogger.e(InstabugSDKLogger.logTag(this.tag), th.getClass().getSimpleName(), th);
    }
}
