package app.view.collect;

import android.view.View;

import io.reactivex.functions.Function;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * A function impl that removes Instabug views from the hit event
 */
public final class InstabugViewFilter
        implements Function<Collection<View>, Collection<View>> {

    private static final String INSTABUG_PACKAGE = "com.instabug";

    public InstabugViewFilter() {
    }

    @Override
    public Collection<View> apply(Collection<View> viewList) {
        // The LinkedHashSet output keeps the input order, which the overlap step depends on.
        Collection<View> output = new LinkedHashSet<>();
        for (View view : viewList) {
            if (isNotInstabugView(view)) {
                output.add(view);
            }
        }
        return output;
    }

    /**
     * A helper method to check whether an given View is an Instabug view.
     *
     * @param view The target View
     * @return false is the view is a Instabug view, true otherwise. This is needed since the
     * hit tester is used as a filter.
     */
    public final boolean isNotInstabugView(View view) {
        // The check is a prefix match on the class name, so a class in any package starting with
        // com.instabug is excluded, including com.instabugx.
        return !view.getClass().getName().startsWith(INSTABUG_PACKAGE);
    }
}
