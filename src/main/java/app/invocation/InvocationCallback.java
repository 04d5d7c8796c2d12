/*
 * Two entry points an invoker calls to start reporting, with or without a screenshot.
 */
package app.invocation;

import android.net.Uri;

public interface InvocationCallback {
    void invoke();
    void invokeWithScreenshot(Uri screenshot);
}
