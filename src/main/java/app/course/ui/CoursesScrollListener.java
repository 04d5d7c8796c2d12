package app.course.ui;

import androidx.recyclerview.widget.RecyclerView;

public class CoursesScrollListener extends RecyclerView.n_2 {

    public final CoursesMainFragment mainFragment;

    public CoursesScrollListener(CoursesMainFragment mainFragment) {
        super();
        this.mainFragment = mainFragment;
    }

    // Called when the scroll state changes; 0 means the list is idle
    @Override
    public void a(RecyclerView recyclerView, int newState) {
        super.a(recyclerView, newState);
        // Work waits until scrolling ends, so it is not repeated on every scroll step.
        if (newState == 0) {
            CoursesMainFragment.getCoursesRecycler(mainFragment).c();
            CoursesMainFragment.getAdapter(mainFragment).e();
        }
    }
}
