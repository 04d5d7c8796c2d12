/*
 * Opens the courses screen on click. It adds a CoursesMainFragment, tagged courses_main_fragment,
 * to CoursesContentContainer with slide animations and hides the bottom navigation. The layout is
 * made unclickable first, and ReenableClickTask restores it 500 ms later, so a quick second tap
 * cannot add another fragment.
 */
package app.auth;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import app.course.ui.CoursesMainFragment;

public class CoursesOpenListener implements View.OnClickListener {
    public final MainActivity activity;
    public final RelativeLayout layout;

    public CoursesOpenListener(MainActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setClickable(false);//to protect on multiple touch
        androidx.fragment.app.FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);

        CoursesMainFragment coursesMainFragment = new CoursesMainFragment();
        ft.add(R.id.CoursesContentContainer, coursesMainFragment, "courses_main_fragment");
        ft.commit();

        activity.hideBottomNavigation();
        // new Handler() binds to the looper of the current thread, which here is the UI thread
        // that delivers the click.
        new Handler().postDelayed(new ReenableClickTask(this), 500L);
    }
}
