/*
 * Records visual user steps as the app runs, grouping them into per-screen sessions held in a
 * SessionStack, and flattens them into one list for a report. Lifecycle, tab, gesture and focus
 * events enter through recordStep, recordGestureStep and onEditingFocusChanged.
 * recordStepInSession then decides whether each event opens a session, renames one, closes an open
 * edit or becomes a step through appendStep. The shared instance from getInstance holds the state
 * these methods use: the last screen name, a pending foreground step waiting for the next session,
 * the session id counter and the editing flags. Screenshots are scheduled with a delay, saved on
 * an IO task, and getSteps trims the stack before building its output.
 */
package app.rensafen.tracking;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.instabug.library.Feature;
import com.instabug.library.Instabug;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.eventbus.coreeventbus.SDKCoreEventSubscriber;
import com.instabug.library.internal.storage.ProcessedBytes;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.threading.PoolProvider;
import com.instabug.library.visualusersteps.VisualUserStep;

import app.diagnostics.model.AppEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RensaFenManager {
    /**
     * Lazily created by getInstance with no locking, so the first call creates the instance that
     * later calls share.
     */
    public static RensaFenManager instance;
    public SessionStack sessionStack;
    /**
     * Held between onAppForeground and the next startSession, which copies its type into the new
     * session and clears it.
     */
    public VisualUserStep pendingStep;
    /**
     * Updated at the end of recordStepInSession unless a branch returns early, and used as the
     * screen name for editing steps.
     */
    public String lastScreenName;
    public WeakReference<View> editingView;
    /**
     * Only the dialog-fragment path sets this, and it drives the 500 ms debounce there.
     */
    public long lastStepTime;
    /**
     * Pre-incremented in startSession, so the first session id is "1", the second "2", and so on.
     */
    public int stepCounter = 0;
    public boolean editingInProgress = false;

    public RensaFenManager() {
        this.sessionStack = new SessionStack();

        Context ctx = Instabug.getApplicationContext();
        if (ctx != null) {
            // The startup task runs only when an application context is already available; the
            // event subscription below is registered either way.
            PoolProvider.postIOTask(new StartupTask(this, ctx));
        }

        SDKCoreEventSubscriber.subscribe(new RensaFenEventSubscriber(this));
    }

    public static RensaFenManager getInstance() {
        if (instance == null) {
            instance = new RensaFenManager();
        }
        return instance;
    }

    public final StepSession getLastSession() {
        if (sessionStack.getSessions() == null) {
            return null;
        }
        // Returns the session at the tail of the stack's deque, or null when the stack exposes no
        // deque.
        return sessionStack.getSessions().peekLast();
    }

    public final boolean isRensaFenEnabled() {
        return com.instabug.library.d.c().a((Object) Feature.REPRO_STEPS) == Feature.State.ENABLED;
    }

    public final void onAppBackground() {
        // Goes through recordStepInSession, where APPLICATION_BACKGROUND hits the default case and
        // is appended as a step.
        if (isRensaFenEnabled())
            getInstance().recordStep(AppEvent.AppEventType.APPLICATION_BACKGROUND, null, null, null);
    }

    public final void onAppForeground() {
        if (isRensaFenEnabled()) {
            // The foreground event is not appended directly; it waits in pendingStep and becomes
            // the first step of the next session started.
            startPendingStep(AppEvent.AppEventType.APPLICATION_FOREGROUND);
        }
    }

    /**
     * Removal is collected per session first, because removing from the step list while iterating
     * it would break the iteration.
     */
    public final void removePauseSteps() {
        for (StepSession session : sessionStack.getSessions()) {
            List<VisualUserStep> toRemove = new ArrayList<>();
            for (VisualUserStep step : session.getSteps()) {
                if (step.getStepType() == AppEvent.AppEventType.ACTIVITY_PAUSED
                        || step.getStepType() == AppEvent.AppEventType.FRAGMENT_PAUSED
                        || step.getStepType() == AppEvent.AppEventType.DIALOG_FRAGMENT_RESUMED) {
                    toRemove.add(step);
                }
            }
            session.getSteps().removeAll(toRemove);
        }
    }

    public final void cleanUp() {
        // Screenshot trimming applies only when step screenshots are on, while the session cap and
        // pause-step removal always run.
        boolean hasStepsScreenshot = SettingsManager.getInstance().isRensaFenScreenshotEnabled();
        if (hasStepsScreenshot) {
            dropExcessSessions();
        }
        dropOldestSessions();
        removePauseSteps();
    }

    public final void dropExcessSessions() {
        // Example: with 23 screenshots held, removeScreenshots is asked to drop 3, leaving 20.
        if (sessionStack.getScreenshotsCount() > 20) {
            int i = sessionStack.getScreenshotsCount() - 20;
            sessionStack.removeScreenshots(i);
        }
    }

    public final void dropOldestSessions() {
        // Removes from the oldest end one at a time until at most 100 sessions remain.
        while (sessionStack.getSessionsCount() > 100) {
            sessionStack.removeOldestSession();
        }
    }

    public StepSession getCurrentSession() {
        return sessionStack.getCurrentSession();
    }

    public void clearSessions() {
        sessionStack.clear();
    }

    public void recordStep(AppEvent.AppEventType type, String screenName, String targetView, String details) {
        StepSession currentSession = getCurrentSession();
        recordStepInSession(currentSession, type, screenName, targetView, details);
    }

    public final boolean isBlankSession(StepSession session) {

        // A session counts as blank when it has no steps, or when its only step is the
        // APPLICATION_FOREGROUND step attached from pendingStep.
        return session.getSteps().isEmpty() ||
                session.getSteps().size() == 1 &&
                        session.getSteps().getFirst().getStepType() == AppEvent.AppEventType.APPLICATION_FOREGROUND;
    }

    public void recordStepInSession(StepSession session, AppEvent.AppEventType type, String screenName, String targetView, String details) {
        // The whole method is a no-op, including the lastScreenName update, when step screenshots
        // are disabled or the SDK foreground is busy.
        if (!SettingsManager.getInstance().isRensaFenScreenshotEnabled() || InstabugCore.isForegroundBusy()) {
            return;
        }

        switch (type) {
            case ACTIVITY_RESUMED:
            case FRAGMENT_RESUMED:
            case DIALOG_FRAGMENT_RESUMED: {
                if (session != null && type == AppEvent.AppEventType.DIALOG_FRAGMENT_RESUMED) {
                    // Example: lastStepTime 10,000 and now 10,300 gives 300 < 500, so the dialog
                    // only renames the current session and returns without a new session or
                    // screenshot.
                    if (SystemClock.elapsedRealtime() - lastStepTime < 500 || editingInProgress) {
                        session.setScreenName(screenName);
                        return;
                    } else {
                        lastStepTime = SystemClock.elapsedRealtime();
                    }
                } else if (session != null && isBlankSession(session)) {
                    session.setScreenName(screenName);
                    return;
                }

                // A new session starts when there is none or the current one was already resumed;
                // otherwise the existing session is marked resumed and kept.
                if (session == null || session.isResumed()) {
                    startSession(screenName, type);
                    session = getCurrentSession();
                }

                if (session != null) {
                    session.setResumed(true);
                }
                // Only one screenshot is scheduled per session, so a session that already has one
                // is not shot again.
                if (session != null && session.getScreenshot() == null) {
                    scheduleScreenshot(session);
                }
            }
            break;
            case TAB_SELECT: {
                // only handle a tab selection if we really moved to a different screen:
                if (screenName != null && !screenName.equals(lastScreenName)) {
                    startSession(screenName, type);
                    StepSession sessionNext = getCurrentSession();
                    if (sessionNext != null)
                        scheduleScreenshot(sessionNext);
                }
            }
            break;
            // These events are dropped without a step, but lastScreenName is still overwritten
            // below.
            case FRAGMENT_VISIBILITY_CHANGED:
            case UNKNOWN:
            case APPLICATION_CREATED:
            case ACTIVITY_CREATED:
            case FRAGMENT_ATTACHED:
            case FRAGMENT_VIEW_CREATED:
            case ACTIVITY_STARTED:
            case FRAGMENT_STARTED:
            case OPEN_DIALOG:
                break;
            case ACTIVITY_DESTROYED:
            case FRAGMENT_DETACHED:
            case ACTIVITY_STOPPED:
            case FRAGMENT_STOPPED: {
                // close an edit that is still open when the screen goes away
                if (session != null && session.getLastStep() != null && session.getLastStep().getStepType() == AppEvent.AppEventType.START_EDITING) {
                    updateEditing(session, false);
                }
            }
            break;
            default: {
                // Event types not listed above, such as gestures and APPLICATION_BACKGROUND,
                // become ordinary steps.
                appendStep(session, type, screenName, targetView, details);
            }
        }
        lastScreenName = screenName;
    }

    public final void recordGestureStep(AppEvent.AppEventType type, String screenName, String targetView, String details) {
        StepSession currentSession = getCurrentSession();
        appendStep(currentSession, type, screenName, targetView, details);
    }

    public final void appendStep(StepSession session, AppEvent.AppEventType type, String screenName, String targetView, String details) {
        if (InstabugCore.isForegroundBusy()) return;

        if (session == null) {
            startSession(screenName, type);
            session = getCurrentSession();
        }

        if (type == AppEvent.AppEventType.SCROLL ||
                type == AppEvent.AppEventType.PINCH ||
                type == AppEvent.AppEventType.SWIPE) {
            // Scroll, pinch and swipe steps never carry a target view, and any null target becomes
            // the empty string.
            targetView = null;
        }
        targetView = (targetView != null) ? targetView : "";

        // A swipe or scroll on a still empty tab session is recorded as a swipe in the last session
        if (session != null && (type == AppEvent.AppEventType.SWIPE || type == AppEvent.AppEventType.SCROLL)) {
            // When the current session is a TAB_SELECT session with no steps and getLastSession
            // returns one, the step goes to that session and its type is forced to SWIPE.
            if (session.getType() == AppEvent.AppEventType.TAB_SELECT && session.getSteps().isEmpty()) {
                StepSession lastSession = getLastSession();
                if (lastSession != null) {
                    session = lastSession;
                    type = AppEvent.AppEventType.SWIPE;
                }
            }
        }

        if (session != null) {
            // Added through the stack rather than the session, with the session id taken from the
            // session chosen above.
            sessionStack.addStep(session, VisualUserStep.Builder(type)
                    .d(screenName)
                    .b(session.getId())
                    .f(targetView)
                    .a(!TextUtils.isEmpty(details))
                    .a(details).a()
            );
        }
    }

    public void clearStepsForView(String screenName) {
        for (StepSession session : sessionStack.getSessions()) {
            // Only the first session whose screenshot URI equals the argument has that URI
            // cleared; the loop stops there.
            if (session.getScreenshot() != null && session.getScreenshot().getUri() != null && session.getScreenshot().getUri().equals(screenName)) {
                session.getScreenshot().setUri(null);
                break;
            }
        }
    }

    public void startSession(String screenName, AppEvent.AppEventType type) {
        // Allocate the next session id and track the session
        int counter = ++stepCounter;
        sessionStack.addSession(new StepSession(String.valueOf(counter), screenName, type));

        // Add the pending step to the new session
        if (pendingStep == null || sessionStack.getCurrentSession() == null) {
            return;
        }
        StepSession session = sessionStack.getCurrentSession();
        session.addStep(VisualUserStep.Builder(pendingStep.getStepType())
                .d(screenName)
                .b(sessionStack.getCurrentSession().getId())
                .f("")
                .a(false)
                .a((String) null)
                .a());
        pendingStep = null;
    }

    public void setEditingForCurrent(boolean editing) {
        updateEditing(getCurrentSession(), editing);
    }

    public void updateEditing(StepSession session, boolean editing) {
        if (editing && session != null) {
            if (session.getLastStep() != null && session.getLastStep().getStepType() == AppEvent.AppEventType.START_EDITING) {
                // With no tracked editing view, the call returns here and records neither the END
                // for the old field nor the new START.
                if (editingView == null) return;
                String label = getViewLabel(editingView);
                // Switching straight from one field to another records END_EDITING for the
                // previous label before the new START_EDITING.
                if (!session.getLastStep().getView().equals(label)) {
                    recordGestureStep(AppEvent.AppEventType.END_EDITING, session.getLastStep().getScreenName(), session.getLastStep().getView(), null);
                }
            }
        }

        // The label comes from editingView, not from the step's view, so a null or cleared
        // reference yields the default "a text field".
        appendStep(session, (editing ? AppEvent.AppEventType.START_EDITING : AppEvent.AppEventType.END_EDITING), lastScreenName, getViewLabel(editingView), null);

    }

    public String getViewLabel(WeakReference<View> view) {
        if (view != null) {
            // A cleared reference, a non-EditText view, or an empty hint all fall back to the
            // default label; content description is consulted only when the hint is null.
            if (view.get() == null) return "a text field";
            if (view.get() instanceof EditText) {

                EditText field = (EditText) view.get();
                if (field == null) return "a text field";
                if (field.getHint() != null) {
                    if (!TextUtils.isEmpty(field.getHint().toString())) {
                        return field.getHint().toString();
                    }
                } else if (field.getContentDescription() != null && !TextUtils.isEmpty(field.getContentDescription().toString())) {
                    return field.getContentDescription().toString();
                }
            }
        }
        return "a text field";
    }

    public final void startPendingStep(AppEvent.AppEventType eventType) {
        pendingStep = VisualUserStep.Builder(eventType)
                .d((String) null)
                .b((String) null)
                .f("")
                .a(false)
                .a((String) null)
                .a();
    }

    public final void scheduleScreenshot(StepSession session) {
        // No screenshot is scheduled while editing is in progress.
        if (editingInProgress) {
            return;
        }
        Activity tempActivity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new DelayedSessionStart(this, tempActivity, session), 500);
    }

    public final void saveScreenshotAsync(Activity activity, Bitmap screenshot, StepSession session) {
        // Saving runs on the IO pool, so the session's screenshot is filled in after this returns.
        PoolProvider.postIOTask(new HandRunnable(this, screenshot, activity, session));
    }

    public ArrayList<VisualUserStep> getSteps() {
        // Trimming runs first, so the returned list reflects the caps and has pause steps removed.
        cleanUp();

        ArrayList<VisualUserStep> result = new ArrayList<>();
        for (StepSession session : sessionStack.getSessions()) {
            // Each session contributes a header step carrying its screen name, its id and, when
            // present, its screenshot URI and info, followed by its own steps in order.
            VisualUserStep.a_2 header = VisualUserStep.Builder(null)
                    .d(session.getScreenName())
                    .b((String) null)
                    .c(session.getId());
            if (session.getScreenshot() != null) {
                header.e(session.getScreenshot().getUri());
                header.g(session.getScreenshot().getInfo());
            }
            result.add(header.a());
            result.addAll(session.getSteps());
        }
        return result;
    }

    public Bitmap loadScreenshot(String name) {
        Bitmap bitmap;
        ProcessedBytes decryptFile = InstabugCore.decryptOnTheFly(name);
        byte[] bytes;
        if (decryptFile.isProcessSuccessful()) {
            bytes = decryptFile.getFileBytes();
        } else {
            // A failed decryption yields an empty array, which BitmapFactory cannot decode, so the
            // method returns null instead of throwing.
            bytes = new byte[0];
        }
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap;
    }

    public void onEditingFocusChanged(View oldFocus, View newFocus) {
        // When focus moves between two fields, END_EDITING for the old one is recorded before
        // START_EDITING for the new one, both under lastScreenName.
        if (oldFocus != null && newFocus != null) {
            WeakReference<View> weakReference = new WeakReference<View>(oldFocus);
            recordGestureStep(
                    AppEvent.AppEventType.END_EDITING,
                    lastScreenName,
                    getViewLabel(weakReference),
                    null
            );
        }

        if (newFocus != null) {
            WeakReference<View> weakReference = new WeakReference<View>(newFocus);
            recordGestureStep(
                    AppEvent.AppEventType.START_EDITING,
                    lastScreenName,
                    getViewLabel(weakReference),
                    null
            );
        } else if (oldFocus != null) {
            // When focus leaves with no new field, END_EDITING for the old field is recorded only
            // here. When both arguments are null, nothing is recorded.
            WeakReference<View> weakReference = new WeakReference<View>(oldFocus);
            recordGestureStep(
                    AppEvent.AppEventType.END_EDITING,
                    lastScreenName,
                    getViewLabel(weakReference),
                    null
            );
        }
    }
}
