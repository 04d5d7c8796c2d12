/*
 * Continuation for InvocationController.captureScreenshot. The capture result, or null after a
 * failure, goes to showInvocationDialog, so both outcomes reach it.
 */
package app.invocation;

import android.net.Uri;

import com.instabug.library.core.InitialScreenshotHelper;

public class ScreenshotCallbackListener implements InitialScreenshotHelper.InitialScreenshotCapturingListener {
    public final InvocationController controller;

    public ScreenshotCallbackListener(InvocationController controller) {
        this.controller = controller;
    }

    @Override
    public void onScreenshotCapturedSuccessfully(Uri uri) {
        controller.showInvocationDialog(uri);
    }

    @Override
    public void onScreenshotCapturingFailed(Throwable throwable) {
        controller.showInvocationDialog(null);
    }
}
