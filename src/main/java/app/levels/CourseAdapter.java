/*
 * Shows the course catalogue as cards and turns a tap on a card into a confirmation dialog for
 * adding that course. Each bound row gets colours from a theme palette keyed by the course value,
 * flag and course images looked up by name, and a CourseClickListener. The static helpers let the
 * click listener, the dialog callback and the re-enable runnable read and change the adapter's
 * busy flag, repository and context.
 */
package app.levels;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.events.Option;
import app.util.AppUtils;
import app.util.ThemeColorPalette;
import app.util.TouchFeedbackListener;
import app.dialog.MessageDialog;
import app.progress.CourseRepository;

import java.util.ArrayList;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {

    public ArrayList<Option> courses;
    public ThemeColorPalette courseColors;
    public Context context;
    /**
     * Null until assigned; AddCourseCallback creates one when it finds it null.
     */
    public CourseRepository progressStore;
    /**
     * Set while a tap is being handled so that a second tap during the cooldown opens no further
     * dialog; CourseClickListener sets it and ReenableTouchRunnable clears it.
     */
    public boolean busy = false;

    public CourseAdapter(Context context, ArrayList<Option> courses) {
        this.context = context;
        this.courses = courses;
        this.courseColors = new ThemeColorPalette();
    }

    public static boolean isBusy(CourseAdapter adapter) {
        return adapter.busy;
    }

    public static CourseRepository getProgressStore(CourseAdapter adapter) {
        return adapter.progressStore;
    }

    public static Context getContext(CourseAdapter adapter) {
        return adapter.context;
    }

    public static boolean setBusy(CourseAdapter adapter, boolean busy) {
        adapter.busy = busy;
        return adapter.busy;
    }

    public static void showCourseDialog(CourseAdapter adapter, String label, int value) {
        adapter.showAddCourseDialog(label, value);
    }

    public static CourseRepository setProgressStore(CourseAdapter adapter, CourseRepository progressStore) {
        adapter.progressStore = progressStore;
        return adapter.progressStore;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return (courses == null) ? 0 : courses.size();
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_courses_list_item_layoyt, parent, false);
        return new CourseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        final Option course = courses.get(position);
        ThemeColorPalette.ThemeColor courseColor = this.courseColors.findColor(course.getValue());

        holder.title.setText(course.getLabel());
        // The palette may have no entry for this course value, and then the strip colours are not
        // set on this bind.
        if( courseColor != null )
        {
            holder.partOne.setBackgroundColor(Color.parseColor(courseColor.getPrimaryColor()));
            holder.partTwo.setBackgroundColor(Color.parseColor(courseColor.getAccentColor()));
        }
        // A fresh listener pair is made on each bind, tying taps on the card to this course.
        CourseClickListener listener = new CourseClickListener(this, course);
        TouchFeedbackListener touchListener = new TouchFeedbackListener(holder.card, true);
        touchListener.setOnTapListener(listener);

        // Images are found by a resource name built from the course value, e.g. value 5 gives
        // flag_5 and course_5.
        holder.flagImage.setImageResource(AppUtils.getDrawableId(context, "flag_"+course.getValue()));
        holder.courseImage.setImageResource(AppUtils.getDrawableId(context, "course_"+course.getValue()));
    }

    /**
     * Opens a dialog titled with the course label and wires AddCourseCallback with the course
     * value, which is what gets added if the negative choice is taken.
     */
    public final void showAddCourseDialog(String courseLabel, int value) {
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.showDialog(
                courseLabel,
                context.getString(R.string.add_new_course_dialog_message),
                context.getString(R.string.add_new_course_dialog_button_cancel),
                context.getString(R.string.add_new_course_dialog_button_ok),
                true
        );
        messageDialog.setListeners(new AddCourseCallback(this, value));
    }

    /**
     * Looks up the card's child views once per inflated row so binding avoids repeated lookups.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public TextViewCustom title;
        public ImageView flagImage;
        public ImageView courseImage;
        public LinearLayout partOne;
        public LinearLayout partTwo;

        public CourseViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.card_view);
            title = (TextViewCustom) itemView.findViewById(R.id.courses_item_text);
            flagImage = (ImageView) itemView.findViewById(R.id.courses_item_flag_image);
            courseImage = (ImageView) itemView.findViewById(R.id.course_item_image);
            partOne = (LinearLayout) itemView.findViewById(R.id.courses_item_layout_part_one);
            partTwo = (LinearLayout) itemView.findViewById(R.id.courses_item_layout_part_two);
        }
    }
}
