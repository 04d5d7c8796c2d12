/*
 * Walks the map returned by f.b(). For each entry where f.a(key, userId) is false, it calls f.a
 * with the key, its integer value, the user identifier and the negation of b.k(). After the loop
 * it calls f.a() once.
 */
package app.sync.actions;

import com.instabug.library.internal.orchestrator.Action;

import com.instabug.library.logging.f;

import java.util.Map;

public class SyncUserAttributesAction implements Action {

    public final String userId;

    public SyncUserAttributesAction(String userId) {
        this.userId = userId;
    }

    @Override
    public void run() throws Exception {
        final Map<String, Integer> pendingActions = f.b();
        for (final Map.Entry<String, Integer> entry : pendingActions.entrySet()) {

            final String action = entry.getKey();
            // Unboxing here throws NullPointerException if a map value is null.
            final int version = entry.getValue();

            if (!f.a(action, userId)) {
                f.a(action, version, userId, !com.instabug.library.user.b.k());
            }
        }
        f.a();

    }

}
