/*
 * Logs each exception through InstabugSDKLogger under a fixed tag, with the exception's simple
 * class name as the message.
 */
package d.j.e.j.f.a.handlers;

import com.instabug.library.util.InstabugSDKLogger;

public class TaggedExceptionHandler implements ExceptionHandler {

    public final String tag;

    public TaggedExceptionHandler(String tag) {
        this.tag = tag;
    }

    @Override
    public void handle(Exception e) {
        InstabugSDKLogger.e(tag, e.getClass().getSimpleName(), e);
    }
}
