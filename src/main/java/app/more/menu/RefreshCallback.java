/*
 * Runs when the more menu reports that it was dismissed and brings CoursesFragment back in line:
 * it rebinds the back-key listener and then, only if both the adapter and the recycler view exist,
 * reloads settings from PreferenceStore, rebuilds the item list and notifies the adapter.
 */
package app.more.menu;

import android.util.Log;

import app.util.PreferenceStore;

public class RefreshCallback implements MoreMenuFragment.DismissListener {

    public final CoursesFragment coursesFragment;

    public RefreshCallback(CoursesFragment fragment) {
        coursesFragment = fragment;
    }

    @Override
    public void onDismiss() {
        CoursesFragment.callBindBackKeyListener(coursesFragment);

        Log.d("vjfoinfvoefve", "destroyed");

        if (CoursesFragment.getAdapter(coursesFragment) != null && CoursesFragment.getRecyclerView(coursesFragment) != null) {
            coursesFragment.settings = PreferenceStore.getExerciseSettings(coursesFragment.getActivity());

            CoursesFragment.getItems(coursesFragment).clear();
            CoursesFragment.getItems(coursesFragment).addAll(CoursesFragment.callBuildMenuItems(coursesFragment, CoursesFragment.getHostContext(coursesFragment)));

            CoursesFragment.getAdapter(coursesFragment).notifyDataSetChanged();

            Log.d("vjfoinfvoefve", "notifyDataSetChanged");
        }
    }
}
