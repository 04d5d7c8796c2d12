package app.obdaro;

import com.instabug.library.internal.orchestrator.Action;

import app.obdaro.cache.BugCache;
import app.obdaro.settings.BugSettings;

public final class ResetAction implements Action {

    @Override
    public void run() throws Exception {
        /* Clear cached reports and turn off the reset flag so the reset runs only once */
        BugCache.clear();
        // Clearing this flag afterward stops resetIfEnabled from wiping the cache again.
        BugSettings.getInstance().setResetEnabled(false);
    }
}
