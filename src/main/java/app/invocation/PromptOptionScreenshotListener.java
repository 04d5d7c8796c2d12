/*
 * Continuation for captureScreenshotForOption. When the asynchronous capture ends, it hands the
 * stored option to InvocationController.invokeOption with the captured Uri, or with null on
 * failure, so the option still runs when capture fails.
 */
package app.invocation;

import android.net.Uri;

import com.instabug.library.core.InitialScreenshotHelper;
import com.instabug.library.core.plugin.PluginPromptOption;

public class PromptOptionScreenshotListener implements InitialScreenshotHelper.InitialScreenshotCapturingListener {
    public final InvocationController controller;
    public final PluginPromptOption promptOption;

    public PromptOptionScreenshotListener(InvocationController controller, PluginPromptOption promptOption) {
        this.controller = controller;
        this.promptOption = promptOption;
    }

    @Override
    public void onScreenshotCapturedSuccessfully(Uri uri) {
        controller.invokeOption(uri, promptOption);
    }

    @Override
    public void onScreenshotCapturingFailed(Throwable throwable) {
        controller.invokeOption(null, promptOption);
    }
}
