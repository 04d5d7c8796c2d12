/*
 * A worker action that builds a state snapshot for the singleton's current report and then posts
 * FINISHED on the state-creator event bus. A null context skips everything, including the event. A
 * missing report skips only the build, so FINISHED is still posted.
 */
package app.obdaro;

import android.content.Context;

import com.instabug.bug.StateCreatorEventBus;
import com.instabug.library.internal.orchestrator.Action;
import com.instabug.library.model.State;
import com.instabug.library.util.InstabugSDKLogger;

public class StateBuildAction implements Action {
    public final Context context;

    public StateBuildAction(Context context) {
        this.context = context;
    }

    @Override
    public void run() throws Exception {
        if (context == null) {
            return;
        }

        InstabugSDKLogger.d(this, "Start Building state");

        if (ObdaRoManager.getInstance().getReport() != null) {
            ObdaRoManager.getInstance().getReport().setState(new State.Builder(context).build(false));
        }
        InstabugSDKLogger.d(this, "State Building finished, sending event");

        StateCreatorEventBus.getInstance().post(State.Action.FINISHED);
    }
}
