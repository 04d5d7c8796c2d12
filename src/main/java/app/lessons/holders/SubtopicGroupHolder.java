/*
 * Wraps one list row that holds up to three subtopic cells, found by id and each wrapped in its
 * own SubtopicViewHolder, so one row can show up to three subtopics.
 */
package app.lessons.holders;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

public class SubtopicGroupHolder extends RecyclerView.ViewHolder {
    public SubtopicViewHolder firstParent;
    public SubtopicViewHolder secondParent;
    public SubtopicViewHolder thirdParent;
    
    public SubtopicGroupHolder(View view) {
        super(view);

        // A slot stays null when the inflated row has no matching layout, so binding code must
        // null-check each one; a row that contains only layoutParentOne gives a non-null
        // firstParent and null second and third parents.
        RelativeLayout relativeLayoutOne = view.findViewById(R.id.layoutParentOne);
        if (relativeLayoutOne != null) {
            firstParent = new SubtopicViewHolder(relativeLayoutOne);
        }

        RelativeLayout relativeLayoutTwo = view.findViewById(R.id.layoutParentTwo);
        if (relativeLayoutTwo != null) {
            secondParent = new SubtopicViewHolder(relativeLayoutTwo);
        }

        RelativeLayout relativeLayoutThree = view.findViewById(R.id.layoutParentThree);
        if (relativeLayoutThree != null) {
            thirdParent = new SubtopicViewHolder(relativeLayoutThree);
        }
    }

    public SubtopicViewHolder getFirstParent() {
        return firstParent;
    }

    public SubtopicViewHolder getThirdParent() {
        return thirdParent;
    }

    public SubtopicViewHolder getSecondParent() {
        return secondParent;
    }

}
