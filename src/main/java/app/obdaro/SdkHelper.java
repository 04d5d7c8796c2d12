/*
 * Static helpers for bug reporting. They convert the SDK's dismiss and report types into the
 * callback's enums, wrap core event subscription and its disposal, run a reset on a worker thread
 * when the settings flag asks for it, and build the lists of prompt options. The two option
 * builders check different things: buildPluginPromptOptions looks at feature and per-type flags,
 * while buildPluginOptions looks only at the bug-reporting feature and the shortcut flag.
 */
package app.obdaro;

import android.content.Context;

import com.instabug.bug.BugReporting;
import com.instabug.bug.OnSdkDismissedCallback$DismissType;
import com.instabug.library.Feature;
import com.instabug.library.OnSdkDismissCallback;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.eventbus.coreeventbus.SDKCoreEvent;
import com.instabug.library.core.eventbus.coreeventbus.SDKCoreEventSubscriber;
import com.instabug.library.core.plugin.PluginPromptOption;
import com.instabug.library.internal.orchestrator.ActionsOrchestrator;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SdkHelper {
    /**
     * Matches exact strings only. So "question" falls to the default and gives BUG, while
     * "not-available" gives OTHER. A null string throws NullPointerException in the switch.
     */
    public static OnSdkDismissCallback.ReportType toReportType(String reportType) {
        switch (reportType) {
            case "bug":
                return OnSdkDismissCallback.ReportType.BUG;
            case "feedback":
                return OnSdkDismissCallback.ReportType.FEEDBACK;
            case "ask a question":
                return OnSdkDismissCallback.ReportType.QUESTION;
            case "not-available":
                return OnSdkDismissCallback.ReportType.OTHER;
            default:
                return OnSdkDismissCallback.ReportType.BUG;
        }
    }

    /**
     * Any constant not listed maps to CANCEL. A null argument throws NullPointerException.
     */
    public static OnSdkDismissCallback.DismissType toDismissCallbackType(OnSdkDismissedCallback$DismissType dismissType) {
        switch (dismissType) {
            case SUBMIT:
                return OnSdkDismissCallback.DismissType.SUBMIT;
            case CANCEL:
                return OnSdkDismissCallback.DismissType.CANCEL;
            case ADD_ATTACHMENT:
                return OnSdkDismissCallback.DismissType.ADD_ATTACHMENT;
            default:
                return OnSdkDismissCallback.DismissType.CANCEL;
        }
    }

    public static Disposable subscribeEvents(Consumer<SDKCoreEvent> eventListener) {
        return SDKCoreEventSubscriber.subscribe(eventListener);
    }

    public static Consumer<SDKCoreEvent> createEventListener(Context context) {
        return new SdkEventListener(context);
    }

    /**
     * Null or already-disposed subscriptions are ignored, so calling this twice on the same
     * subscription is harmless.
     */
    public static void disposeSubscription(Disposable subscription) {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public static void resetIfEnabled() {
        // Reads the flag from the settings object. In initReporting this check comes after the
        // settings call that takes the context.
        if (com.instabug.bug.settings.a.r().o()) {
            SdkHelper.runResetAction();
        }
    }

    public static void runResetAction() {
        // Gets an orchestrator without passing an executor, unlike the background executors used
        // in ObdaRoManager. The reset runs as a worker-thread action.
        ActionsOrchestrator.obtainOrchestrator()
                .addWorkerThreadAction(new ResetAction())
                .orchestrate();
    }

    public static void doNothing() {

    }

    public static void initReporting(Context context) {
        com.instabug.bug.settings.a.a(context);

        SdkHelper.resetIfEnabled();
    }

    public static boolean isInAppMessagingEnabled() {
        return InstabugCore.getFeatureState(Feature.IN_APP_MESSAGING) == Feature.State.ENABLED;
    }

    /**
     * The bug and feedback options each need the bug-reporting feature plus their own type flag,
     * and the chat option is checked separately. For example, with bug reporting off but in-app
     * messaging and chats on, the list holds only the chat option; with everything off it is
     * empty.
     */
    public static ArrayList<PluginPromptOption> buildPluginPromptOptions(Context context) {
        ArrayList<PluginPromptOption> list = new ArrayList<>();

        if (InstabugCore.isFeatureEnabled(Feature.BUG_REPORTING)) {
            if (SdkHelper.isReportTypeEnabled("bug")) {
                list.add(new com.instabug.bug.i.c().a(context));
            }

            if (SdkHelper.isReportTypeEnabled("feedback")) {
                list.add(new com.instabug.bug.i.d().a(context));
            }
        }

        SdkHelper.addChatPluginOption(list, context);

        return list;
    }

    public static void addChatPluginOption(ArrayList<PluginPromptOption> list, Context context) {
        // The chat option needs both in-app messaging and chats enabled.
        if (!isInAppMessagingEnabled()) {
            return;
        }

        if (isChatsEnabled()) {
            list.add(new com.instabug.bug.i.a().a(context));
        }
    }

    public static boolean isChatsEnabled() {
        return InstabugCore.isFeatureEnabled(Feature.CHATS);
    }

    public static boolean isReportTypeEnabled(String reportTypeKey) {
        return com.instabug.bug.settings.a.r().a(reportTypeKey);
    }

    public static void enableBugReporting() {
        BugReporting.setState(Feature.State.ENABLED);

        BugReporting.setReportTypes(0, 1, 2);
    }

    /**
     * Both branches add the same three options in the same order. So the list is empty only when
     * no shortcut is requested and bug reporting is disabled, and a shortcut request gives all
     * three whatever the feature state.
     */
    public static ArrayList<PluginPromptOption> buildPluginOptions(boolean isRequestingShortcut, Context context) {
        ArrayList<PluginPromptOption> list = new ArrayList<>();

        if ((!isRequestingShortcut) && (InstabugCore.isFeatureEnabled(Feature.BUG_REPORTING))) {
            list.add(new com.instabug.bug.i.c().a(context));

            list.add(new com.instabug.bug.i.d().a(context));

            list.add(new com.instabug.bug.i.a().a(context));

        } else if (isRequestingShortcut) {
            list.add(new com.instabug.bug.i.c().a(context));

            list.add(new com.instabug.bug.i.d().a(context));

            list.add(new com.instabug.bug.i.a().a(context));
        }

        return list;
    }
}
