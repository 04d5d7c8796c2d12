package app.obdaro;

import com.instabug.library.internal.orchestrator.Action;


public final class ResetAction implements Action {

    @Override
    public void run() throws Exception {
        /* Clear cached reports and turn off the reset flag so the reset runs only once */
        com.instabug.bug.g.a.a();
        // Clearing this flag afterward stops resetIfEnabled from wiping the cache again.
        com.instabug.bug.settings.a.r().d(false);
    }
}
