/*
 * Orchestrator action that writes the attributes object given at construction to the user
 * attributes database through its helper.
 */
package app.sync.actions;

import com.instabug.library.internal.orchestrator.Action;
import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper;

import com.instabug.library.model.i;

public class InsertUserAttributesAction implements Action {

    /**
     * Held by reference, so changes made to this object before run are what gets inserted.
     */
    public final i attributes;

    public InsertUserAttributesAction(i attributes) {
        this.attributes = attributes;
    }

    @Override
    public void run() {
        UserAttributesDbHelper.insert(attributes);
    }

}
