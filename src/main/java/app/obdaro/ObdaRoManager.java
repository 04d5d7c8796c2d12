/*
 * Keeps one in-progress report in a lazily created singleton, along with a send-pending flag and
 * the dismiss type that is later passed to the dismiss callback. initReport creates the report
 * once and starts a background StateBuildAction that attaches a state snapshot to it.
 * buildStateAsync later runs the finishing steps on another background executor: it attaches extra
 * files, compresses image attachments, writes the state to a file, marks the report ready, syncs
 * chats and notifies the listener. The report field is the state these threads share, and most
 * methods use it without a null check, so initReport or setReport must run first.
 */
package app.obdaro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.instabug.bug.OnSdkDismissedCallback$DismissType;
import com.instabug.chat.synchronization.SynchronizationManager;
import com.instabug.library.Feature;
import com.instabug.library.Instabug;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.internal.orchestrator.ActionsOrchestrator;
import com.instabug.library.internal.storage.AttachmentsUtility;
import com.instabug.library.internal.storage.DiskUtils;
import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper;
import com.instabug.library.internal.storage.operation.WriteStateToFileDiskOperation;
import com.instabug.library.logging.InstabugLog;
import com.instabug.library.logging.InstabugUserEventLogger;
import com.instabug.library.model.Attachment;
import com.instabug.library.model.State;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.user.UserEvent;
import com.instabug.library.util.BitmapUtils;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.threading.PoolProvider;
import com.instabug.library.visualusersteps.VisualUserStepsHelper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

import com.instabug.bug.model.a;

public class ObdaRoManager {

    private static final String TAG = "ObdaRoManager";
    /**
     * Public and filled lazily, so reading it directly before the first getInstance call gives
     * null.
     */
    public static ObdaRoManager instance = null;
    /**
     * setReport clears it for each new report; only dismissWithAttachment or setSendPending set
     * it.
     */
    public boolean sendPending;
    /**
     * Volatile so that a report set on the calling thread is seen by the background actions that
     * read and fill it.
     */
    public volatile a report;
    /**
     * Null until the first setReport, which sets CANCEL. notifyListener needs it non-null, because
     * a Java switch on a null enum throws NullPointerException.
     */
    public OnSdkDismissedCallback$DismissType dismissType = null;

    /**
     * Synchronized so that two threads calling this for the first time at once still share one
     * instance.
     */
    public static synchronized ObdaRoManager getInstance() {
        if (instance == null) {
            instance = new ObdaRoManager();
        }
        return instance;
    }

    public static void sendBugReportToServer() {
        InstabugSDKLogger.d(TAG, "sending bug report to the server");

        com.instabug.bug.network.c.a(Instabug.getApplicationContext());
    }

    public void clearReport() {
        report = null;
    }

    /**
     * Deletes each attachment's local file before dropping the report. With no report, or no
     * attachment list, only the reference is cleared.
     */
    public void clearAttachmentsAndReport() {
        if (report != null && report.a() != null) {
            for (Attachment attachment : report.a()) {
                DiskUtils.deleteFile(attachment.getLocalPath());
            }
        }
        clearReport();
    }

    /**
     * The order matters: extra files are attached before compression, and the state-file step,
     * which also marks the report ready, comes before the listener is told. Files added here get
     * type ATTACHMENT_FILE, which compressScreenshots does not touch.
     */
    public void buildStateAsync(final Context context) {
        ActionsOrchestrator.obtainOrchestrator(PoolProvider.newBackgroundExecutor())
                .addWorkerThreadAction(() -> {
                    addExtraAttachmentFiles(context);
                    compressScreenshots(context);

                    // StateBuildAction sets the state on a different executor. If it has not
                    // finished yet, this pass writes no state file and does not mark the report
                    // ready.
                    if (report != null && report.getState() != null) {
                        writeStateFile(context, report.getState());
                    }

                    syncChats();
                    notifyListener();
                })
                .orchestrate();
    }

    /**
     * Requires a current report, since the first check reads report.getState() without a null
     * test.
     */
    public void updateReportState() {

        if (report.getState() != null) {
            if (InstabugCore.getFeatureState(Feature.USER_EVENTS) == Feature.State.ENABLED) {

                // On a JSON error the failure is logged, and the state keeps whatever user events
                // it already had.
                try {
                    report.getState().setUserEvents(UserEvent.toJson(InstabugUserEventLogger.getInstance().getUserEvents()).toString());
                } catch (JSONException e) {
                    InstabugSDKLogger.e(TAG, "Got error while parsing user events logs", e);
                }
            }

            if (getReport() != null && getReport().getState() != null) {
                // Tags, console log, user data and internal logs are filled only when no
                // report-created listener is registered. User data and internal logs each also
                // need their own feature enabled.
                if (SettingsManager.getInstance().getOnReportCreatedListener() == null) {

                    getReport().getState().setTags(InstabugCore.getTagsAsString());
                    getReport().getState().updateConsoleLog();

                    if (InstabugCore.getFeatureState(Feature.USER_DATA) == Feature.State.ENABLED) {
                        getReport().getState().setUserData(InstabugCore.getUserData());
                    }
                    if (InstabugCore.getFeatureState(Feature.INSTABUG_LOGS) == Feature.State.ENABLED) {
                        getReport().getState().setInstabugLog(InstabugLog.getLogs());
                    }
                }

                // When the phone-number feature is available, the key IBG_phone_number and the
                // state's custom user attribute are passed in to build the attribute set.
                // Otherwise the plain SDK user attributes are used.
                if (InstabugCore.isFeatureAvailable(Feature.REPORT_PHONE_NUMBER)) {
                    getReport().getState().setUserAttributes(
                            UserAttributesDbHelper.getSDKUserAttributesAndAppendToIt(
                                    "IBG_phone_number",
                                    getReport().getState().getCustomUserAttribute()
                            )
                    );
                } else {
                    getReport().getState().setUserAttributes(UserAttributesDbHelper.getSDKUserAttributes());
                }
                report.getState().updateVisualUserSteps();
            }
        }
    }

    public boolean isSendPending() {
        return sendPending;
    }

    /**
     * Marks the report as waiting to be sent and records ADD_ATTACHMENT. The listener is then
     * called at once on the caller's thread.
     */
    public void dismissWithAttachment() {
        setSendPending(true);
        setDismissType(OnSdkDismissedCallback$DismissType.ADD_ATTACHMENT);
        notifyListener();
    }

    /**
     * The callback is looked up through the settings object and skipped when absent. It receives
     * the dismiss type and the report's type string, both converted by SdkHelper, so a current
     * report and a non-null dismiss type are needed.
     */
    public final void notifyListener() {
        com.instabug.bug.settings.a manager = com.instabug.bug.settings.a.r();

        if (manager.f() != null)
            manager.f().call(SdkHelper.toDismissCallbackType(getInstance().getDismissType()),
                    SdkHelper.toReportType(getInstance().getReport().i()));
    }


    public final void syncChats() {
        SynchronizationManager.getInstance().sync();
    }

    /**
     * Setting any report, even null, resets sendPending to false and the dismiss type to CANCEL.
     */
    public void setReport(a report) {
        this.report = report;
        sendPending = false;
        dismissType = OnSdkDismissedCallback$DismissType.CANCEL;
    }

    /**
     * Does nothing while a report exists, so state building starts once per report until
     * clearReport or clearAttachmentsAndReport drops it.
     */
    public void initReport(Context context) {
        if (report == null) {
            this.setReport(new a.b().a(context));
            startStateBuilding(context);
        }
    }

    public a getReport() {
        return this.report;
    }

    public OnSdkDismissedCallback$DismissType getDismissType() {
        return dismissType;
    }

    public void setDismissType(OnSdkDismissedCallback$DismissType dismissType) {
        this.dismissType = dismissType;
    }

    public void setSendPending(boolean sendPending) {
        this.sendPending = sendPending;
    }

    /**
     * Uses a fresh background executor, so the build runs alongside the caller and may finish
     * after buildStateAsync has started.
     */
    public final void startStateBuilding(Context context) {
        ActionsOrchestrator.obtainOrchestrator(PoolProvider.newBackgroundExecutor())
                .addWorkerThreadAction(new StateBuildAction(context))
                .orchestrate();
    }


    /**
     * Unlike the Uri overloads, this returns quietly when there is no report, and it adds the
     * file's own URI instead of one produced by AttachmentsUtility.
     */
    public void addFileAttachment(Context context, File file, Attachment.Type type) {
        if (getReport() == null) return;
        getReport().a(Uri.fromFile(file), type);
        sendRefreshBroadcast(context);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process that are registered
     * for refresh.attachments get it.
     */
    public void sendRefreshBroadcast(Context context) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh.attachments"));
    }

    public void addFileAttachment(Context context, Uri uri, Attachment.Type type) {
        addFileAttachmentWithName(context, uri, null, type);
    }

    /**
     * Behaves the same as the Uri overload of addFileAttachment: no custom name is given.
     */
    public void addAttachment(Context context, Uri uri, Attachment.Type type) {
        addFileAttachmentWithName(context, uri, null, type);
    }

    /**
     * Adds the URI returned by getNewFileAttachmentUri for the given URI and name, not the input
     * URI. A null name is passed through as is. Requires a current report.
     */
    public void addFileAttachmentWithName(Context context, Uri uri, String customName, Attachment.Type type) {
        Uri attachmentFileUri = AttachmentsUtility.getNewFileAttachmentUri(context, uri, customName);
        getReport().a(attachmentFileUri, type);
        sendRefreshBroadcast(context);
    }

    /**
     * Only MAIN_SCREENSHOT, EXTRA_IMAGE and GALLERY_IMAGE attachments are compressed. A failure on
     * one is logged and the loop goes on with the rest. Requires a current report.
     */
    public final void compressScreenshots(Context context) {
        for (Attachment attachment : getReport().a()) {
            if (attachment.getType().equals(Attachment.Type.MAIN_SCREENSHOT) ||
                    attachment.getType().equals(Attachment.Type.EXTRA_IMAGE) ||
                    attachment.getType().equals(Attachment.Type.GALLERY_IMAGE)) {
                try {// Compress original screenshot bitmap and save
                    BitmapUtils.compressBitmapAndSave(context, new File(attachment.getLocalPath()));
                } catch (Exception e) {
                    e.printStackTrace();
                    InstabugSDKLogger.e(TAG, "Failed to compress MAIN_SCREENSHOT or IMAGE & save original as it is");
                }
            }
        }
    }

    /**
     * Adds the files attached through the SDK's API to the report.
     */
    public final void addExtraAttachmentFiles(Context context) {
        // Each entry maps a file URI to its custom name. Every entry becomes an ATTACHMENT_FILE
        // and sends its own refresh broadcast, and an empty map adds nothing.
        Map<Uri, String> mapOfFiles = InstabugCore.getExtraAttachmentFiles();

        for (Map.Entry<Uri, String> fileUriFileNameEntry : mapOfFiles.entrySet()) {
            Uri fileUri = fileUriFileNameEntry.getKey();
            String customFileName = fileUriFileNameEntry.getValue();
            addFileAttachmentWithName(context, fileUri, customFileName, Attachment.Type.ATTACHMENT_FILE);
        }
    }

    public final void writeStateFile(Context context, State state) throws JSONException, IOException {
        // The state is turned into JSON and written to a new state text file, and the URI returned
        // by the write operation is stored back on the state.
        File stateFile = DiskUtils.createStateTextFile(context);
        state.setUri(
                DiskUtils.with(context)
                        .writeOperation(new WriteStateToFileDiskOperation(
                                stateFile,
                                state.toJson()))
                        .execute()
        );

        // Visual steps are added only when repro steps are enabled and repro-step screenshots are
        // on. The attachment keeps the encryption flag of the returned file, and a null result or
        // null URI adds nothing.
        if (InstabugCore.getFeatureState(Feature.REPRO_STEPS) == Feature.State.ENABLED && InstabugCore.isReproStepsScreenshotEnabled()) {
            VisualUserStepsHelper.getVisualUserStepsFileObservable(context, report.getId())
                    .subscribe((visualUserStepsFileUri) -> {

                        if (visualUserStepsFileUri != null) {
                            Uri uri = visualUserStepsFileUri.getUri();
                            if (uri != null) {
                                getReport().a(uri, Attachment.Type.VISUAL_USER_STEPS, visualUserStepsFileUri.isUriEncrypted());
                            }
                        }

                    }, (throwable) -> {
                        // Logs the error with its message when a throwable is present, and without
                        // a message otherwise.
                        if (throwable != null) {
                            InstabugSDKLogger.e(TAG, "error while preparing VisualStepsFiles " +
                                    throwable.getMessage(), throwable);
                        } else {
                            InstabugSDKLogger.e(TAG, "error while preparing VisualStepsFiles");
                        }
                    });
        }

        // Runs after the subscription is made, whether or not visual steps were requested: the
        // report is given READY_TO_BE_SENT and then handed on.
        a bugReport = getReport();
        bugReport.a(a.a.READY_TO_BE_SENT);
        com.instabug.bug.g.a.a(bugReport);

    }
}
