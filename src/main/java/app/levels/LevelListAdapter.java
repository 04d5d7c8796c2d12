/*
 * Lists the level groups of one course and mode. Each row holds a title, a group checkbox or a
 * lock icon, an optional waiting notice and a nested list of sublevels driven by its own
 * GroupLevelsAdapter. On bind, the checkbox shows whether the stored group is completed. A
 * LevelCheckListener then pushes any change to applyLevelState, which writes per-sublevel states
 * through LevelStateStore and makes the nested list redraw. Static helpers give the listener
 * access to the course id, the mode and the state update.
 */
package app.levels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.events.OptionGroup;
import app.util.AppUtils;
import app.progress.LevelStateStore;

import java.util.ArrayList;

public class LevelListAdapter extends RecyclerView.Adapter<LevelListAdapter.LevelViewHolder>
{
    public Context context;
    public Integer courseId;
    public ArrayList<OptionGroup> levels;
    /**
     * Passed to each nested adapter and used as the mode key for stored states.
     */
    public Integer mode;
    /**
     * Forwarded to every nested GroupLevelsAdapter and to the state reads in applyLevelState.
     */
    public boolean interactive;

    public LevelListAdapter(Context context, Integer courseId, ArrayList<OptionGroup> levels, Integer mode, boolean interactive) {
        this.context = context;
        this.courseId = courseId;
        this.levels = levels;
        this.mode = mode;
        this.interactive = interactive;
    }

    public static Integer getCourseId(LevelListAdapter adapter) {
        return adapter.courseId;
    }

    public static Integer getMode(LevelListAdapter adapter) {
        return adapter.mode;
    }

    @Override
    public int getItemCount()
    {
        return (levels == null) ? 0 : levels.size();
    }

    public static void updateLevelState(LevelListAdapter adapter, Integer courseId, OptionGroup level, Integer mode, Boolean checked) {
        adapter.applyLevelState(courseId, level, mode, checked);
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.levels_from_course_list_item_layoyt, parent, false);
        return new LevelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LevelViewHolder holder, int position)
    {
        final OptionGroup level = levels.get(position);
        // A new nested adapter is made on every bind, so the sublevel list is rebuilt from the
        // current group each time.
        GroupLevelsAdapter levelAdapter = new GroupLevelsAdapter(context, courseId, level, mode, interactive);

        holder.getTitle().setText(level.getTitle());

        int buttonDrawable = 0;
        // Mode 2 always shows the waiting card. Mode 3 shows it only when the group has fewer than
        // 10 choices, e.g. 7 choices show it and 10 hide it. Any other mode leaves the card as it
        // was and keeps buttonDrawable at 0.
        switch (mode)
        {
            case 2:
                buttonDrawable = R.drawable.radio_button_words_background;
                holder.getWaitCard().setVisibility(View.VISIBLE);
                holder.getWaitText().setText(context.getResources().getString(R.string.choose_words_level_wait_new_level_text_2));
                break;
            case 3:
                buttonDrawable = R.drawable.radio_button_words_background;
                if( level.getChoices() != null && level.getChoices().size() < 10)
                {
                    holder.getWaitCard().setVisibility(View.VISIBLE);
                    holder.getWaitText().setText(context.getResources().getString(R.string.choose_phrases_level_wait_new_level_text));
                }
                else
                {
                    holder.getWaitCard().setVisibility(View.GONE);
                }
                break;
        }

        // A complete group swaps its checkbox for the lock icon; both views are set in each branch
        // so a recycled row does not keep the other look.
        if( level.isComplete() )
        {
            holder.getRadio().setVisibility(View.GONE);
            holder.getLockIcon().setVisibility(View.VISIBLE);
        }
        else
        {
            holder.getRadio().setVisibility(View.VISIBLE);
            holder.getLockIcon().setVisibility(View.GONE);
            holder.getRadio().setButtonDrawable(buttonDrawable);
        }

        holder.getSublevels().setLayoutManager(new LinearLayoutManager(context));
        holder.getSublevels().setAdapter(levelAdapter);

        LevelStateStore stateHelper = new LevelStateStore(context);
        // The old listener is detached first, so setting the checked state from storage does not
        // call applyLevelState for an earlier row's group.
        holder.getRadio().setOnCheckedChangeListener(null);
        holder.getRadio().setChecked(stateHelper.isGroupCompleted(courseId, mode, level.getLimit()));

        // The check is set on every bind, so recycled rows do not keep an earlier state.
        holder.getRadio().setOnCheckedChangeListener(new LevelCheckListener(this, level, levelAdapter));
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    // Selects or deselects every sublevel of the group; the default level stays selected
    public final void applyLevelState(Integer courseId, OptionGroup group, Integer groupId, Boolean isChecked) {
        LevelStateStore stateHelper = new LevelStateStore(context);
        // A null group, or one without choices, changes nothing.
        if (group != null && group.getChoices() != null && group.getChoices().size() > 0) {
            // The default level for this mode is read once, and that rank is never moved back to
            // state 1.
            int defaultLevel = AppUtils.getDefaultLevel(context, groupId);
            for (OptionGroup.Choice sublevel : group.getChoices()) {
                int currentState = stateHelper.getGroupLevelState(courseId, groupId, group.getLimit(), sublevel.getRank(), interactive);
                // Only states 1 and 2 move: checking turns 1 into 2, and unchecking turns 2 into 1
                // unless the rank is the default level. E.g. ranks 1, 2, 3 with states 1, 2, 0
                // become 2, 2, 0 on check; with default 2, unchecking then gives 1, 2, 0.
                if ((isChecked) && (currentState == 1)) {
                    stateHelper.updateLevelState(courseId, groupId, group.getLimit(), sublevel.getRank(), 2);
                } else if ((!isChecked) && (currentState == 2) && (sublevel.getRank() != defaultLevel)) {
                    stateHelper.updateLevelState(courseId, groupId, group.getLimit(), sublevel.getRank(), 1);
                }
            }
        }
    }

    class LevelViewHolder extends RecyclerView.ViewHolder
    {
        public TextViewCustom title;
        public CheckBox radio;
        public RecyclerView sublevels;
        public ImageView lockIcon;
        public CardView waitCard;
        public TextView waitText;

        public LevelViewHolder(View itemView)
        {
            super(itemView);
            title = (TextViewCustom) itemView.findViewById(R.id.level_from_course_title);
            radio = (CheckBox) itemView.findViewById(R.id.levels_main_radio_button);
            // The row checkbox ignores direct taps, so its state is changed from code instead.
            radio.setClickable(false);
            sublevels = (RecyclerView) itemView.findViewById(R.id.levels_in_course_recycle_view);
            lockIcon = (ImageView) itemView.findViewById(R.id.levels_main_locked_image);
            waitCard = (CardView) itemView.findViewById(R.id.words_level_wait_card);
            waitText = (TextView) itemView.findViewById(R.id.words_level_wait_text);
        }

        public TextViewCustom getTitle() {
            return title;
        }

        public CardView getWaitCard() {
            return waitCard;
        }

        public TextView getWaitText() {
            return waitText;
        }

        public CheckBox getRadio() {
            return radio;
        }

        public ImageView getLockIcon() {
            return lockIcon;
        }

        public RecyclerView getSublevels() {
            return sublevels;
        }
    }
}
