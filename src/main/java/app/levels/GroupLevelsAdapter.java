/*
 * Binds the levels of one OptionGroup into RecyclerView rows, one row per choice. Each bind fills
 * the title, item count and numbered image. For game types 2 and 3 it also sets a check box from
 * LevelStateStore availability, then swaps the check box for a state icon when getLevelIcon
 * returns one. It tags the download views with a key and animates three progress bars from
 * ProgressDb. Listener classes reach the adapter's fields through the static accessors at the end.
 */
package app.levels;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.database.WordsDbHelper;
import app.database.LearningDatabase;
import app.database.PhrasesDatabase;
import app.events.OptionGroup;
import app.progress.LevelStateStore;
import app.progress.ProgressDb;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

public class GroupLevelsAdapter extends RecyclerView.Adapter<GroupLevelsAdapter.LevelViewHolder> {
    public Context context;
    public Integer groupId;
    public OptionGroup group;
    public Integer gameType;
    /**
     * Passed unchanged to every LevelStateStore call, so it affects both availability and the
     * state icon.
     */
    public boolean lockMode;
    /**
     * Created once from the constructor's context and handed to listeners through getStateHelper.
     */
    public LevelStateStore stateHelper;

    public GroupLevelsAdapter(Context context, Integer groupId, OptionGroup group, Integer gameType, boolean lockMode) {
        this.context = context;
        this.groupId = groupId;
        this.group = group;
        this.gameType = gameType;
        this.lockMode = lockMode;
        this.stateHelper = new LevelStateStore(context);
    }



    @Override
    public int getItemCount() {
        // A group with null choices gives an empty list, so onBindViewHolder never reads a null
        // list.
        if(group.getChoices() == null) {
            return 0;
        }else {
            return group.getChoices().size();
        }
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.levels_in_group_list_item_layoyt, parent, false);
        return new LevelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LevelViewHolder holder, final int position) {
        ImageView img = holder.positionImage;

        final OptionGroup.Choice level = group.getChoices().get(position);

        // Only the first row shows the header. Rows are recycled, so the else branch has to hide a
        // header left from an earlier bind.
        if(position == 0) {
            holder.headerView.setVisibility(View.VISIBLE);
        }else {
            holder.headerView.setVisibility(View.GONE);
        }

        holder.titleView.setText(level.getName());
        // Drawable names use the 1-based position: position 0 gives "l1". The game-type branches
        // below may replace this image.
        img.setImageResource(AppUtils.getDrawableId(context, "l" + (position + 1)));


        // Clearing the old listener first keeps a recycled row's previous listener from firing on
        // the setChecked calls below.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Only types 2 and 3 set the check box and attach a check listener; other types still get
        // the state icon and progress. A null gameType throws when the switch unboxes it.
        switch (gameType) {
            case 2:
                Integer itemsCount = countItems(gameType, level.getRank());
                // countItems returns -1 when nothing is found, so the text is set only for a
                // positive count; otherwise wordsView keeps its current text.
                if (itemsCount > 0) {
                    Resources resources = context.getResources();
                    String wordsCount = resources.getString(R.string.end_game_total_number_of_words, String.valueOf(itemsCount));
                    holder.wordsView.setText(String.valueOf(wordsCount));
                }

                holder.checkBox.setButtonDrawable(R.drawable.check_box_levels_drawable);
                boolean isWAvailable = stateHelper.isLevelAvailable(groupId, 2, group.getLimit(), level.getRank(), lockMode);
                // Image choice, example for position 2: available and selected gives
                // "new_level_words_3", available only gives "lw3", selected only gives
                // "new_level_3", and neither keeps "l3" from above.
                if (isWAvailable) {
                    holder.checkBox.setChecked(true);
                    if (level.getSelected()) {
                        img.setImageResource(AppUtils.getDrawableId(context, "new_level_words_" + (position + 1)));
                    } else {
                        img.setImageResource(AppUtils.getDrawableId(context, "lw" + (position + 1)));
                    }
                } else {
                    holder.checkBox.setChecked(false);
                    if (level.getSelected()) {
                        img.setImageResource(AppUtils.getDrawableId(context, "new_level_" + (position + 1)));
                    }
                }

                // Attached only after setChecked, so the state set during binding does not reach
                // the listener.
                holder.checkBox.setOnCheckedChangeListener(new WordSublevelCheckListener(this, level, img, position));

                break;
            // Same steps as case 2, with the phrase count string, availability for type 3 and
            // PhraseSublevelCheckListener.
            case 3:
                Integer itemsPhraseCount = countItems(gameType, level.getRank());
                if (itemsPhraseCount > 0) {
                    Resources resources = context.getResources();
                    String wordsCount = resources.getString(R.string.end_game_total_number_of_phrases, String.valueOf(itemsPhraseCount));
                    holder.wordsView.setText(String.valueOf(wordsCount));
                }

                holder.checkBox.setButtonDrawable(R.drawable.check_box_levels_drawable);
                boolean isPAvailable = stateHelper.isLevelAvailable(groupId, 3, group.getLimit(), level.getRank(), lockMode);
                if (isPAvailable) {
                    holder.checkBox.setChecked(true);
                    if (level.getSelected()) {
                        img.setImageResource(AppUtils.getDrawableId(context, "new_level_words_" + (position + 1)));
                    } else {
                        img.setImageResource(AppUtils.getDrawableId(context, "lw" + (position + 1)));
                    }
                } else {
                    holder.checkBox.setChecked(false);
                    if (level.getSelected()) {
                        img.setImageResource(AppUtils.getDrawableId(context, "new_level_" + (position + 1)));
                    }
                }

                holder.checkBox.setOnCheckedChangeListener(new PhraseSublevelCheckListener(this, level, img, position));
                break;
        }
        // Runs after the check box is set up and may hide it again in favour of a state icon.
        updateStateViews(holder.checkBox, holder.stateImage, group, level);

        // Tag example: game type 2, group 5, limit 10, rank 3 gives "2_5_10_3_bar" and
        // "2_5_10_3_text". A lookup by tag must build the same string.
        holder.downloadProgress.setTag(gameType + "_" + groupId + "_" + group.getLimit() + "_" + level.getRank() + "_" + "bar");
        holder.downloadingText.setTag(gameType + "_" + groupId + "_" + group.getLimit() + "_" + level.getRank() + "_" + "text");


        // A new TouchFeedbackListener is made on each bind, so a recycled row gets a listener for
        // its current level.
        new TouchFeedbackListener(holder.rootLayout, true).setOnTapListener(new LevelClickListener(this, level, holder));

        // Indices 0, 1 and 2 are read as word, spelling and audio progress, so the array needs at
        // least three entries.
        float[] getTypeProgress = new ProgressDb().loadTypeProgress(context, groupId, gameType, String.valueOf(level.getRank()));

        float wordProgress = getTypeProgress[0];
        float spellingProgress = getTypeProgress[1];
        float audioProgress = getTypeProgress[2];


        // The bars stack: audio plus word, audio plus spelling, audio alone. Word 20, spelling 10
        // and audio 30 give 50, 40 and 30.
        AppUtils.animateProgress(holder.progressOne, audioProgress + wordProgress);
        AppUtils.animateProgress(holder.progressTwo, audioProgress + spellingProgress);
        AppUtils.animateProgress(holder.progressThree, audioProgress);


        // getLevelIcon queries the state again. For a locked level a second TouchFeedbackListener
        // is made on the same layout, with the locked-level tap listener.
        if(getLevelIcon(group, level) == R.drawable.locked) {
            new TouchFeedbackListener(holder.rootLayout, true).setOnTapListener(new LockedLevelClickListener(this));
        }
    }




    /**
     * Looks up every child view once per inflated row so binding does no findViewById calls.
     */
    static class LevelViewHolder extends RecyclerView.ViewHolder {


        public View headerView;

        public TextViewCustom titleView;
        public TextViewCustom wordsView;
        public CheckBox checkBox;
        public ImageView positionImage;
        public ImageView stateImage;
        public LinearLayout rootLayout;
        public ProgressBar downloadProgress;
        public TextViewCustom downloadingText;
        public ProgressBar progressOne;
        public ProgressBar progressTwo;
        public ProgressBar progressThree;

        public LevelViewHolder(View view) {
            super(view);

            headerView = view.findViewById(R.id.levels_header_view);

            titleView = (TextViewCustom) view.findViewById(R.id.level_in_group_title);
            wordsView = (TextViewCustom) view.findViewById(R.id.level_in_group_words);
            checkBox = (CheckBox) view.findViewById(R.id.levels_main_check_box);
            positionImage = (ImageView) view.findViewById(R.id.levels_position_image);
            stateImage = (ImageView) view.findViewById(R.id.levels_main_state_image);
            rootLayout = (LinearLayout) view.findViewById(R.id.levels_root_layout);
            downloadingText = (TextViewCustom) view.findViewById(R.id.level_main_downloading_progress);

            progressOne = (ProgressBar) view.findViewById(R.id.main_progress_level_one);
            progressTwo = (ProgressBar) view.findViewById(R.id.main_progress_level_two);
            progressThree = (ProgressBar) view.findViewById(R.id.main_progress_level_three);

           this.downloadProgress = (ProgressBar) view.findViewById(R.id.main_progress_download);
        }

        /**
         * Static getters let listener classes reach the row's check box and state image.
         */
        public static CheckBox getCheckBox(LevelViewHolder holder) {
            return holder.checkBox;
        }

        public static ImageView getStateImageView(LevelViewHolder holder) {
            return holder.stateImage;
        }
    }

    /**
     * Exactly one of the two views is left visible: an icon of 0 shows the check box and clears
     * the image, and any other icon hides the check box and shows the image.
     */
    public final void updateStateViews(CheckBox checkBox, ImageView stateImage, OptionGroup group, OptionGroup.Choice level) {
        int icon = getLevelIcon(group, level);
        if (icon == 0) {
            checkBox.setVisibility(View.VISIBLE);
            stateImage.setImageResource(0);
            stateImage.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.GONE);
            stateImage.setImageResource(icon);
            stateImage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Maps LevelStateStore codes to drawables: 3 to stop, 4 to locked, 5 to download, and any
     * other code to 0. onBindViewHolder compares the result with R.drawable.locked.
     */
    public final int getLevelIcon(OptionGroup group, OptionGroup.Choice level) {
        int state = stateHelper.getGroupLevelState(groupId, gameType, group.getLimit(), level.getRank(), lockMode);
        switch (state) {
            case 3:
                return R.drawable.stop;
            case 4:
                return R.drawable.locked;
            case 5:
                return R.drawable.download;
            default:
                return 0;
        }
    }



    /**
     * Picks the database by game type, 2 for words and 3 for phrases, and reads NumberItems of the
     * Category row for the level. Returns -1 for any other type, a null cursor or no matching row.
     */
    public final Integer countItems(Integer gameType, Integer levelId) {
        int count = -1;

        LearningDatabase db = null;

        switch (gameType){
            case 2:
                db = WordsDbHelper.getInstance(context);
                break;
            case 3:
                db = PhrasesDatabase.getInstance(context);
                break;
        }

        if(db != null) {
            // Only the first matching row is read.
            Cursor c = db.query("Select NumberItems from Category where LevelID = " + levelId);
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    count = c.getInt(0);
                }
                // The cursor is closed whether or not a row was found.
                c.close();
            }
        }

        return count;
    }


    public static Integer getGroupId(GroupLevelsAdapter adapter) {
        return adapter.groupId;
    }

    public static OptionGroup getGroup(GroupLevelsAdapter adapter) {
        return adapter.group;
    }

    public static LevelStateStore getStateHelper(GroupLevelsAdapter adapter) {
        return adapter.stateHelper;
    }

    public static Context getContext(GroupLevelsAdapter adapter) {
        return adapter.context;
    }

    public static Integer getGameType(GroupLevelsAdapter adapter) {
        return adapter.gameType;
    }

    /**
     * Returns the drawable id from getLevelIcon, with 0 for no icon, not the raw LevelStateStore
     * code.
     */
    public static int getLevelState(GroupLevelsAdapter adapter, OptionGroup group, OptionGroup.Choice level) {
        return adapter.getLevelIcon(group, level);
    }

    public static void updateStateViewsStatic(GroupLevelsAdapter adapter, CheckBox checkBox, ImageView stateImage, OptionGroup group, OptionGroup.Choice level) {
        adapter.updateStateViews(checkBox, stateImage, group, level);
    }
}
