package app.sync.actions;

import com.instabug.library.internal.orchestrator.Action;

import app.logging.PreferenceStore;
import app.user.AppState;

import java.util.Map;

public class SyncUserAttributesAction implements Action {

    public final String userId;

    public SyncUserAttributesAction(String userId) {
        this.userId = userId;
    }

    @Override
    public void run() throws Exception {
        final Map<String, Integer> pendingActions = PreferenceStore.getEntries();
        for (final Map.Entry<String, Integer> entry : pendingActions.entrySet()) {

            final String action = entry.getKey();
            final int version = entry.getValue();

            // Entries already recorded for this user are skipped, so their stored versions are not
            // overwritten.
            if (!PreferenceStore.exists(action, userId)) {
                PreferenceStore.insert(action, version, userId, !AppState.isActive());
            }
        }
        // Pending entries are cleared only after the loop finishes, so each one is offered to this
        // user once.
        PreferenceStore.clear();

    }

}
