package app.view.collect;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;

/**
 * A buildable collects a source Activity's views that can be received by touch point. These views
 * can be filtered by a @{@link ViewHitTester}
 * This ViewCollector is responsible for retrieving all the views that are attached to an Activity.
 */
public class ViewCollector implements ViewCollectorSource<Activity> {

    public ViewCollector() {
    }

    @Override
    public ViewHitTester collectFrom(Activity activity) {
        // The views are collected once here, so the hit tester works on a snapshot and later
        // layout changes are not seen.
        final Collection<View> views = collectViews(activity);
        return new ViewHitPipeline(views);
    }

    /**
     * Used to get the activity's views
     *
     * @param activity The target activity
     * @return The found view list
     */
    public Collection<View> collectViews(Activity activity) {
        final View rootView = activity.getWindow().getDecorView();
        if (rootView instanceof ViewGroup) {
            final ViewGroup rootGroup = (ViewGroup) rootView;
            // A LinkedHashSet keeps depth-first order, parents before children, and drops the
            // duplicate adds that collectChildren makes for every nested group.
            return collectChildren(rootGroup, new LinkedHashSet<View>());
        } else {
            // A decor view that is not a ViewGroup has no children, so it is the only candidate.
            return Collections.singleton(rootView);
        }
    }

    /**
     * Collects all given view's children
     * The children collection is appended to the collection
     *
     * @param group      The view group to get the children from
     * @param collection The collection to append the views to. This is needed for recursion
     * @return The given collection appended with the found children
     */
    public final Collection<View> collectChildren(ViewGroup group, Collection<View> collection) {
        // Add the root layout
        collection.add(group);
        for (int i = 0; i < group.getChildCount(); i++) {
            final View view = group.getChildAt(i);
            // Each nested group is added here and added again as the first step of the recursive
            // call; only a set argument keeps a single entry.
            collection.add(view);
            if (view instanceof ViewGroup) {
                // Recursion goes depth first, so later entries in the collection are drawn later,
                // which is the order OverlapFilter relies on.
                collectChildren((ViewGroup) view, collection);
            }
        }
        return collection;
    }
}
