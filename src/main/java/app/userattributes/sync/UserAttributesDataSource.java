package app.userattributes.sync;

import app.diagnostics.model.TrackedEvent;
import d.j.e.j.annotation.Binding;

import java.util.List;

public class UserAttributesDataSource extends Binding<TrackedEvent, String> {

    /**
     * Wraps the list in a stream so the insert runs only when subscribed.
     */
    public g.d.b_2 saveAttributes(List<TrackedEvent> attributes) {
        return g.d.r.c(attributes).c(new InsertAttributesFunction(this));
    }

    /**
     * The delete is deferred until the returned completable is subscribed.
     */
    public g.d.b_2 clearAll() {
        return g.d.b_2.a(new ClearAttributesOnSubscribe(this));
    }
}
