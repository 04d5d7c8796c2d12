/*
 * Sets up a review tab that scrolls: once the view is created it keeps the context, inflater and
 * containers, and measures the screen height and a toolbar height made of the action bar plus, on
 * tablets, the status bar. TabScrollListener writes the current scroll offset back through the
 * static accessors, which take the fragment instance because the field is private. All setup is
 * skipped when no context is available, and then every field keeps its default.
 */
package app.review.tab;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.norvotix.R;

import androidx.fragment.app.Fragment;

public class ReviewTabFragment extends Fragment {

    private Context context;
    private LayoutInflater inflater;
    private View rootView;
    private NestedScrollView scrollView;
    private LinearLayout scrollContainer;
    private int screenHeight;
    /**
     * Updated by TabScrollListener on each scroll change; it keeps its old value when the position
     * jumps to 0 from more than 300 px down.
     */
    private int scrollOffset;
    private int toolbarHeight;

    private final int tabOne = 1;
    private final int tabTwo = 2;
    private final int tabThree = 3;

    /**
     * Static, with the instance passed in, so another class can reach the private field.
     */
    public static int getScrollOffset(ReviewTabFragment fragment) {
        return fragment.scrollOffset;
    }

    public static void setScrollOffset(ReviewTabFragment fragment, int offset) {
        fragment.scrollOffset = offset;
    }

    /**
     * Returns 0 unless the tablete integer resource is 1. It first takes the top of the window's
     * visible display frame; when that is not positive it falls back to the platform
     * status_bar_height dimension, and gives 0 if that resource is absent or the activity or
     * window is missing.
     */
    private int getStatusBarHeight() {
        int result = 0;
        if (context.getResources().getInteger(R.integer.tablete) == 1) {
            if (getActivity() != null && getActivity().getWindow() != null) {
                Rect rect = new Rect();
                Window window = getActivity().getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
                if (rect.top > 0)
                    result = rect.top;
                else {
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen",  "android");
                    if (resourceId > 0) {
                        result = getResources().getDimensionPixelSize(resourceId);
                    }

                    Log.d("sdsdsdsdfrrgg","rect.top < 0 ");
                }
            } else {
                Log.d("sdsdsdsdfrrgg","getActivity().getWindow() == null ");
            }
        }

        return result;
    }

    // life cycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.review_tab_review, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a context nothing below runs, and screenHeight and toolbarHeight stay 0.
        if (getContext() != null) {
            context = getContext();
            rootView = view;

            // The inflater comes from the system service rather than the onCreateView parameter,
            // and is kept for later use.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            scrollContainer = view.findViewById(R.id.scrollContainer);

            scrollView = view.findViewById(R.id.nestedScrollView);
            scrollView.setOnScrollChangeListener(new TabScrollListener(this));

            DisplayMetrics metrics = new DisplayMetrics();
            // screenHeight is measured only when the context is an Activity; otherwise it stays 0.
            if (context instanceof Activity) {
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                screenHeight = metrics.heightPixels;
            }

            if (context.getTheme() != null) {
                // Reads the theme's action bar size, with 0 as the default, and recycles the array
                // after use. For example, a 168 px action bar and a 72 px status bar give a
                // toolbarHeight of 240.
                TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
                int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
                styledAttributes.recycle();
                toolbarHeight = mActionBarSize + getStatusBarHeight();
            }
        }
    }
}
