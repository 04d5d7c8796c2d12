/*
 * A RelativeLayout that picks one of eight dashboard item layouts from three styled integers and
 * holds it as its only child. All three constructors end in the three-argument one, which reads
 * the attributes and then calls inflateItem.
 */
package com.norvotix.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvotix.R;

public class subtopicItemView extends RelativeLayout
{
    public int styleVariant = 1;

    public subtopicItemView(Context context)
    {
        this(context, null);
    }

    public subtopicItemView(Context context, AttributeSet attr)
    {
        this(context, attr, 0);
    }

    public subtopicItemView(Context context, AttributeSet attr, int defStyleAttr)
    {
        super(context, attr, defStyleAttr);

        final TypedArray ta = context.getTheme().obtainStyledAttributes(attr, R.styleable.SubtopicDashboard, defStyleAttr, 0);

        // This is read first because inflateItem branches on it: value 1 picks the type_one
        // layouts, and any other value picks the type_two ones.
        this.styleVariant = ta.getInt(2, 1);

        // Unset attributes default to topic type 2 and subtopic type 3, which with variant 1
        // yields the type_one_wp layout.
        int topicType = ta.getInt(0, 2);
        int subtopicType = ta.getInt(1, 3);

        ta.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflateItem(inflater, topicType, subtopicType);
    }

    public void inflateItem(LayoutInflater inflater, int topicType, int subtopicType)
    {
        View containerView = null;

        // Topic type 1 chooses alphabet for subtopic 1 and rules otherwise; any other topic type
        // chooses wp for subtopics 3 and 5 and review otherwise.
        if(topicType == 1)
        {
            if(subtopicType == 1)
            {
                if(styleVariant == 1)
                    containerView = inflater.inflate(R.layout.dashboard_subtopic_item_type_one_alphabet, null, false);
                else
                    containerView = inflater.inflate(R.layout.dashboard_subtopic_item_type_two_alphabet, null, false);
            }
            else
            {
                if(styleVariant == 1)
                    containerView = inflater.inflate(R.layout.dashboard_subtopic_item_type_one_rules, null, false);
                else
                    containerView = inflater.inflate(R.layout.dashboard_subtopic_item_type_two_rules, null, false);
            }
        }
        else
        {
            if(subtopicType == 3 || subtopicType == 5)
            {
                if(styleVariant == 1)
                    containerView = inflater.inflate(R.layout.dashboard_subtopic_item_type_one_wp, null, false);
                else
                    containerView = inflater.inflate(R.layout.dashboard_subtopic_item_type_two_wp, null, false);

                if(subtopicType == 5)
                {
                    // Subtopic 5 reuses the wp layout but hides its progress bar; INVISIBLE keeps
                    // the bar's space, so the layout does not shift.
                    View progressBar = containerView.findViewById(R.id.subtopicProgress);

                    if(progressBar != null)
                        progressBar.setVisibility(INVISIBLE);
                }
            }
            else
            {
                if(styleVariant == 1)
                    containerView = inflater.inflate(R.layout.dashboard_subtopic_item_type_one_review, null, false);
                else
                    containerView = inflater.inflate(R.layout.dashboard_subtopic_item_type_two_review, null, false);
            }
        }

        // Clears earlier content, so calling inflateItem again replaces the item instead of
        // stacking a second one.
        removeAllViewsInLayout();
        // The layouts are inflated without a parent, so their root's layout_ attributes are
        // dropped and addView supplies default parameters.
        addView(containerView);
    }
}
