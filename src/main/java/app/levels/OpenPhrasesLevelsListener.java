/*
 * On tap, opens the course list for game type 3 in the current language by casting the adapter's
 * activity to MainActivity and calling showCoursesList with both flags false. The cast throws if
 * that activity is not a MainActivity.
 */
package app.levels;

import android.view.View;

import com.norvotix.activities.MainActivity;

import app.util.AppUtils;
import app.util.TouchFeedbackListener;

public class OpenPhrasesLevelsListener implements TouchFeedbackListener.OnTapListener {
    public final CoursesAdapter owner;


    public OpenPhrasesLevelsListener(CoursesAdapter owner) {
        this.owner = owner;
    }


    @Override
    public boolean onTap(View v) {
        ((MainActivity) CoursesAdapter.getActivity(owner)).showCoursesList(AppUtils.getLanguageId(CoursesAdapter.getActivity(owner)), 3, false, false);
        return false;
    }
}
