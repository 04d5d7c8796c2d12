package app.sync.actions;

import com.instabug.library.internal.orchestrator.Action;
import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper;

import app.diagnostics.model.TrackedEvent;

/**
 * When run, writes the tracked event held since construction into the user attributes database
 * through UserAttributesDbHelper.insert.
 */
public class InsertUserAttributesAction implements Action {

    public final TrackedEvent attributes;

    public InsertUserAttributesAction(TrackedEvent attributes) {
        this.attributes = attributes;
    }

    @Override
    public void run() {
        UserAttributesDbHelper.insert(attributes);
    }

}
