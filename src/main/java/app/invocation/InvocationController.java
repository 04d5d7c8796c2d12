/*
 * Decides what happens when the user triggers an invocation. handleInvocation turns the option
 * list from a.c() into a mode. Depending on the mode it calls showInvocationDialog, invokes a
 * single option, or first starts a screenshot capture. Capture is asynchronous: captureScreenshot
 * and captureScreenshotForOption return at once, and PromptOptionScreenshotListener or
 * ScreenshotCallbackListener resume the flow, passing null if capture fails. startOptionByType and
 * showOptionByType differ only in the boolean passed to b.a. The class holds no fields and reads
 * everything from the SDK singletons on each call.
 */
package app.invocation;

import android.app.Activity;
import android.net.Uri;

import com.instabug.library.core.InitialScreenshotHelper;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.plugin.PluginPromptOption;
import com.instabug.library.invocation.invocationdialog.InstabugDialogItem;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;

import com.instabug.library.core.plugin.a;
import com.instabug.library.core.plugin.b;

import java.util.ArrayList;

public class InvocationController implements InvocationCallback {
    /**
     * Passes the id with false to b.a. A null result does nothing; otherwise the option runs with
     * no screenshot, so this path never captures one.
     */
    public final void invokeOptionById(@PluginPromptOption.PromptOptionIdentifier int optionId) {
        PluginPromptOption option = b.a(optionId, false);
        if (option != null) {
            invokeOption(null, option);
        }
    }

    /**
     * Returns at once; PromptOptionScreenshotListener later calls invokeOption with the captured
     * Uri, or with null on failure.
     */
    public void captureScreenshotForOption(PluginPromptOption promptOption) {
        InitialScreenshotHelper.captureScreenshot(new PromptOptionScreenshotListener(this, promptOption));
    }

    /**
     * Skipped when no activity is tracked; otherwise the activity and the screenshot, which may be
     * null, go to com.instabug.library.o.a.a.a().a.
     */
    public void showInvocationDialog(Uri screenshot) {
        Activity currentActivity = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            com.instabug.library.o.a.a.a().a(currentActivity, screenshot);
        }
    }

    /**
     * Nothing happens without a current activity. When the item returned for this option has a
     * non-empty sub-item list, that list is passed with the option title to the same helper;
     * otherwise the option is invoked directly with the screenshot.
     */
    public void invokeOption(Uri screenshot, PluginPromptOption option) {
        Activity currentActivity = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            InstabugDialogItem dialogItem = com.instabug.library.o.a.a.a().a(option, null);
            if (dialogItem != null && dialogItem.getSubItems() != null && !dialogItem.getSubItems().isEmpty()) {
                com.instabug.library.o.a.a.a().a(currentActivity, screenshot, option.getTitle(), dialogItem.getSubItems());
            } else {
                option.invoke(screenshot);
            }
        }
    }

    /**
     * Maps a type to an option id through b.a with true: type 1 to 0, 2 to 1, 3 to 3. Types 4 and
     * 5 go to invokeOptionById with 2 and 5, which never capture; any other type does nothing. A
     * found option gets a screenshot first when initial screenshots are allowed.
     */
    public void startOptionByType(int type) {
        PluginPromptOption option = null;

        switch (type) {
            case 5:
                invokeOptionById(5);
                break;
            case 3:
                option = b.a(3, true);
                break;
            case 2:
                option = b.a(1, true);
                break;
            case 1:
                option = b.a(0, true);
                break;
            case 4:
                invokeOptionById(2);
                break;
        }

        if (option != null) {
            if (isInitialScreenshotAllowed()) {
                captureScreenshotForOption(option);
            } else {
                invokeOption(null, option);
            }
        }
    }

    /**
     * Same mapping and screenshot rule as startOptionByType, except that b.a receives false.
     */
    public void showOptionByType(int type) {
        PluginPromptOption option = null;

        switch (type) {
            case 5:
                invokeOptionById(5);
                break;
            case 3:
                option = b.a(3, false);
                break;
            case 2:
                option = b.a(1, false);
                break;
            case 1:
                option = b.a(0, false);
                break;
            case 4:
                invokeOptionById(2);
                break;
        }

        if (option != null) {
            if (isInitialScreenshotAllowed()) {
                captureScreenshotForOption(option);
            } else {
                invokeOption(null, option);
            }
        }
    }

    /**
     * Returns at once; ScreenshotCallbackListener then calls showInvocationDialog with the Uri, or
     * with null on failure.
     */
    public void captureScreenshot() {
        InitialScreenshotHelper.captureScreenshot(new ScreenshotCallbackListener(this));
    }

    @Override
    public void invoke() {
        handleInvocation(null);
    }

    @Override
    public void invokeWithScreenshot(Uri screenshot) {
        handleInvocation(screenshot);
    }

    /**
     * Ignored while the foreground is busy. Modes 4 and 5 jump straight to an option, with no
     * screenshot and no on-invoke callback. For modes 0 to 3 a missing screenshot is captured
     * first when allowed, and the flow resumes in a listener. A supplied screenshot, or a
     * disallowed capture, makes the action run now. Mode -1 matches no case, so nothing happens.
     */
    public void handleInvocation(final Uri screenshot) {
        if (InstabugCore.isForegroundBusy()) {
            return;
        }

        int mode = resolveInvocationMode();

        if (mode == 5) {
            invokeOptionById(5);
            return;
        }

        if (mode == 4) {
            invokeOptionById(2);
            return;
        }

        if (screenshot == null && isInitialScreenshotAllowed()) {
            switch (mode) {
                case 0:
                    notifyOnInvokeCallback();
                    captureScreenshot();
                    break;
                case 1:
                case 2:
                case 3:
                    notifyOnInvokeCallback();
                    // resolveInvocationMode yields 1 to 3 only for a one-element list, so index 0
                    // is that option.
                    PluginPromptOption option = a.c().get(0);
                    captureScreenshotForOption(option);
                    break;
            }
        } else {
            switch (mode) {
                case 0:
                    notifyOnInvokeCallback();
                    showInvocationDialog(screenshot);
                    break;
                case 1:
                case 2:
                case 3:
                    notifyOnInvokeCallback();
                    PluginPromptOption promptOption = a.c().get(0);
                    invokeOption(screenshot, promptOption);
                    break;
            }
        }
    }

    /**
     * Runs the registered on-invoke callback if one is set; handleInvocation calls it just before
     * each mode 0 to 3 action.
     */
    public final void notifyOnInvokeCallback() {
        if (SettingsManager.getInstance().getOnInvokeCallback() != null) {
            SettingsManager.getInstance().getOnInvokeCallback().onInvoke();
        }
    }

    public final boolean isInitialScreenshotAllowed() {
        return SettingsManager.isInitialScreenShotAllowed();
    }

    /**
     * More than one option gives 0 and an empty list gives -1. A single option maps by identifier:
     * 0 to 1, 1 to 2, 3 to 3, 2 to 4, 5 to 5, anything else to -1. Mode numbers are not
     * identifiers: identifier 2 gives mode 4, which handleInvocation sends back to
     * invokeOptionById(2).
     */
    public int resolveInvocationMode() {
        int mode = -1;

        ArrayList<PluginPromptOption> promptOptions = a.c();

        if (promptOptions.size() > 1) {
            return 0;
        }

        if (!promptOptions.isEmpty()) {
            PluginPromptOption firstOption = promptOptions.get(0);
            switch (firstOption.getPromptOptionIdentifier()) {
                case 0:
                    mode = 1;
                    break;
                case 1:
                    mode = 2;
                    break;
                case 2:
                    mode = 4;
                    break;
                case 3:
                    mode = 3;
                    break;
                case 5:
                    mode = 5;
                    break;
            }
        }

        return mode;
    }
}
