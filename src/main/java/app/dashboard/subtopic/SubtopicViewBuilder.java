/*
 * Builds and refreshes a grid of subtopic rows inside a given LinearLayout, with one row view per
 * SubtopicGroup and up to three item slots in each. buildExpandableLayout either rebinds the row
 * views already in the container or rebuilds them all, picking each row's layout from its item
 * count and its neighbours' counts. Phone layouts are used when the portrait_only resource is set.
 * bindRow and bindItem then set each slot's background, progress wave or circle, texts and tap
 * listener. Taps reach the SubtopicClickCallback given to setCallback.
 */
package app.dashboard.subtopic;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayout;
import com.norvotix.widgets.subtopicItemView;
import com.norvotix.widgets.vaweViews.WaveView;

import app.lessons.holders.SubtopicGroupHolder;
import app.lessons.holders.SubtopicViewHolder;
import app.lessons.model.Subtopic;
import app.lessons.model.SubtopicGroup;
import app.lessons.model.Topic;
import app.util.TouchFeedbackListener;
import app.core.widgets.waves.WaveAnimation;

import java.util.ArrayList;

public class SubtopicViewBuilder {

    public Context context;
    public LayoutInflater inflater;
    public LinearLayout container;
    /**
     * Picks which of the three colour and drawable sets the getters return; any value other than
     * 1, 2 or 3 falls back to transparent resources.
     */
    public int layoutType;
    public Topic settings;
    public ArrayList<SubtopicGroup> rows;
    /**
     * Only compared with 0: with layoutType 1, variant 0 selects the wave view and two-line
     * titles, and any other value selects the progress circle, lock icon and one-line title.
     */
    public int variant;
    public float textScale;
    /**
     * Only the value 3 is acted on: it gives the bottom spacer of a rebuilt layout a visible
     * height of 100 pixels.
     */
    public int pageMode;
    public boolean portraitOnly;
    public int whiteColor;

    public int marginColorMax1, marginColorMax2, marginColorMax3;

    /**
     * For each layout type, the selected drawable is returned when getBackgroundDrawable gets 2
     * and the default one otherwise; the constructor assigns the same resources to all three sets.
     */
    public int defaultDrawable1, selectedDrawable1, bgColor1;
    public int defaultDrawable2, selectedDrawable2, bgColor2;
    public int defaultDrawable3, selectedDrawable3, bgColor3;

    /**
     * Read at tap time through getCallback, so it may be set or replaced after the rows are bound.
     */
    public SubtopicClickCallback callback;

    public static SubtopicClickCallback getCallback(SubtopicViewBuilder builder) {
        return builder.callback;
    }

    public final int resolveViewKind(int subtopicId) {
        Log.d("lkefnvklrjenlvr", variant + " " + subtopicId);
        // The subtopic with id -146 always uses its own item kind
        if (subtopicId == -146) return 5;
        // Otherwise layoutType 1 with variant 0 gives kind 1, layoutType 1 with any other variant
        // gives 2, and every other layoutType gives 3; the result goes to
        // subtopicItemView.inflateItem.
        return layoutType == 1 ? (variant == 0 ? 1 : 2) : 3;
    }

    /**
     * count is a row's item count, or 2 when bindItem forces the selected look; for example,
     * layoutType 2 with count 3 returns defaultDrawable2, and with count 2 it returns
     * selectedDrawable2.
     */
    public final int getBackgroundDrawable(int count) {
        switch (layoutType) {
            case 1:
                return count == 2 ? selectedDrawable1 : defaultDrawable1;
            case 2:
                return count == 2 ? selectedDrawable2 : defaultDrawable2;
            case 3:
                return count == 2 ? selectedDrawable3 : defaultDrawable3;
            default:
                return R.drawable.item_transparency;
        }
    }

    public final int getDefaultBackgroundColor() {
        switch (layoutType) {
            case 1:
                return bgColor1;
            case 2:
                return bgColor2;
            case 3:
                return bgColor3;
            default:
                return context.getResources().getColor(R.color.transparent);
        }
    }

    /**
     * realProgress is the slot's inactive plus known progress; at 1 or more, for example 0.7 +
     * 0.3, the ring takes the layout type's max colour, and below that it stays white.
     */
    public final int getRingColor(float realProgress) {
        switch (layoutType) {
            case 1:
                return realProgress >= 1f ? marginColorMax1 : whiteColor;
            case 2:
                return realProgress >= 1f ? marginColorMax2 : whiteColor;
            case 3:
                return realProgress >= 1f ? marginColorMax3 : whiteColor;
            default:
                return context.getResources().getColor(R.color.transparent);
        }
    }

    /**
     * settings must not be null, since its rows are fetched here once and then used by every later
     * build and bind; all colours are resolved from resources at this point too.
     */
    public SubtopicViewBuilder(Context context, LayoutInflater inflater, LinearLayout container, int layoutType, Topic settings, int variant, float textScale, int pageMode) {
        this.context = context;
        this.inflater = inflater;
        this.container = container;
        this.layoutType = layoutType;
        this.settings = settings;
        this.rows = settings.getRows();
        this.variant = variant;
        this.portraitOnly = context.getResources().getBoolean(R.bool.portrait_only);
        this.textScale = textScale;
        this.pageMode = pageMode;

        defaultDrawable1 = R.drawable.w_st;
        selectedDrawable1 = R.drawable.w_st_v2;
        bgColor1 = context.getResources().getColor(R.color.words_bg);

        defaultDrawable2 = R.drawable.w_st;
        selectedDrawable2 = R.drawable.w_st_v2;
        bgColor2 = context.getResources().getColor(R.color.words_bg);

        whiteColor = context.getResources().getColor(R.color.white);

        marginColorMax1 = context.getResources().getColor(R.color.words_margin_max);
        marginColorMax2 = context.getResources().getColor(R.color.words_margin_max);
        marginColorMax3 = context.getResources().getColor(R.color.words_margin_max);

        defaultDrawable3 = R.drawable.w_st;
        selectedDrawable3 = R.drawable.w_st_v2;
        bgColor3 = context.getResources().getColor(R.color.words_bg);
    }

    /**
     * Returns the layout holding the row views, or null when there is no container. At least one
     * row is needed, because the last row is read without a check. Any existing child of the
     * container is expected to contain the expendableRelative layout built here, since it is cast
     * directly.
     */
    public ExpandableRelativeLayout buildExpandableLayout() {
        ExpandableRelativeLayout expandLayout = null;

        if (container != null) {
            LinearLayout subtopicContainer = null;

            if (container.getChildCount() > 0) {
                expandLayout = (ExpandableRelativeLayout) container.findViewById(R.id.expendableRelative);
                subtopicContainer = (LinearLayout) expandLayout.findViewById(R.id.subitems_container);
            }

            // Count the items shown in the last row to see whether the existing views still fit the data
            View one = (subtopicContainer != null && subtopicContainer.getChildCount() > 0) ? subtopicContainer.getChildAt(subtopicContainer.getChildCount() - 1).findViewById(R.id.layoutParentOne) : null;
            int lastIndex = one != null ? 1 : 0;
            View two = (subtopicContainer != null && subtopicContainer.getChildCount() > 0) ? subtopicContainer.getChildAt(subtopicContainer.getChildCount() - 1).findViewById(R.id.layoutParentTwo) : null;
            lastIndex = two != null ? lastIndex + 1 : lastIndex;
            View three = (subtopicContainer != null && subtopicContainer.getChildCount() > 0) ? subtopicContainer.getChildAt(subtopicContainer.getChildCount() - 1).findViewById(R.id.layoutParentThree) : null;
            lastIndex = three != null ? lastIndex + 1 : lastIndex;

            // notContains is true when the number of slots in the last row view differs from the
            // last row's subtopic count; for example, a last view with slots One and Two
            // (lastIndex 2) against three subtopics forces a rebuild.
            boolean notContains = lastIndex != rows.get(rows.size() - 1).getSubtopics().size();

            if (variant == 0)
                Log.d("felkvjorneov", notContains + " " + lastIndex + " " + rows.get(rows.size() - 1).getSubtopics().size());

            // A rebuild happens when there is nothing to reuse, when the number of row views
            // differs from rows.size(), or when the last row's shape changed; otherwise the
            // existing views are rebound in place.
            if (expandLayout == null || subtopicContainer == null || subtopicContainer.getChildCount() != rows.size() || notContains) {
                expandLayout = new ExpandableRelativeLayout(context);
                expandLayout.setOrientation(LinearLayout.VERTICAL);
                // These ids let a later call find this layout and its row container again through
                // findViewById, and that is what makes reuse possible.
                expandLayout.setId(R.id.expendableRelative);

                subtopicContainer = new LinearLayout(context);
                subtopicContainer.setOrientation(LinearLayout.VERTICAL);
                subtopicContainer.setId(R.id.subitems_container);

                container.removeAllViews();
                container.addView(expandLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Rows are inflated in order and bound straight away; the layout choice reads
                // neighbouring rows from the data, not from views already added.
                for (int i = 0; i < rows.size(); i++) {
                    View item = createItemView(i);
                    subtopicContainer.addView(item, i);
                    bindRow(new SubtopicGroupHolder(item), rows.get(i), i);
                }

                expandLayout.addView(subtopicContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // A spacer aligned to the bottom of the row container; its alignment rule depends
                // on the container's id, which was set above.
                View view = new View(context);
                view.setBackground((ContextCompat.getDrawable(context, R.drawable.item_transparency)));
                view.setVisibility(View.INVISIBLE);
                view.setId(R.id.bottomView);

                expandLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 0);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, subtopicContainer.getId());

                view.setLayoutParams(layoutParams);

                // With pageMode 3 the spacer becomes visible and 100 pixels tall; otherwise it
                // stays invisible with zero height. Only this rebuild path sets it.
                if (pageMode == 3) {
                    view.getLayoutParams().height = 100;
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                // Reuse path: each existing row view is wrapped in a new holder and rebound with
                // the current data, so progress and titles refresh without inflating again.
                for (int i = 0; i < rows.size(); i++) {
                    if (subtopicContainer.getChildAt(i) != null) {
                        SubtopicGroupHolder holder = new SubtopicGroupHolder(subtopicContainer.getChildAt(i));
                        bindRow(holder, rows.get(i), i);
                    } else {
                        View newView = createItemView(i);
                        subtopicContainer.addView(newView, i);

                        bindRow(new SubtopicGroupHolder(newView), rows.get(i), i);
                    }
                }
            }
        }

        return expandLayout;
    }

    /**
     * Portrait-only devices get the phone layout family and others the wider one; both take the
     * row's item count and index so they can choose a shape from the neighbouring rows.
     */
    public final View createItemView(int index) {
        View item;

        if (portraitOnly)
            item = createPhoneView(rows.get(index).getCount(), index);
        else
            item = createSubtopicView(rows.get(index).getCount(), index);

        if (item instanceof LinearLayout)
            ((LinearLayout) item).setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        return item;
    }

    /**
     * Each slot is bound only if the row's count reaches it and the holder found its view; the
     * subtopic list must hold at least getCount() entries, or get() throws.
     */
    public final void bindRow(SubtopicGroupHolder holder, SubtopicGroup data, int rowIndex) {
        int layoutCount = data.getCount();
        ArrayList<Subtopic> subtopics = data.getSubtopics();

        if (layoutCount >= 1 && holder.getFirstParent() != null)
            bindItem(layoutCount, holder.getFirstParent(), subtopics.get(0), rowIndex);
        if (layoutCount >= 2 && holder.getSecondParent() != null)
            bindItem(layoutCount, holder.getSecondParent(), subtopics.get(1), rowIndex);
        if (layoutCount >= 3 && holder.getThirdParent() != null)
            bindItem(layoutCount, holder.getThirdParent(), subtopics.get(2), rowIndex);
    }

    /**
     * Fills one slot from its subtopic. It also writes the new progress back into the subtopic's
     * bounds as its shown progress, and the next bind reads it from there.
     */
    public final void bindItem(int layoutCount, SubtopicViewHolder item, Subtopic rowItem, int rowIndex) {
        if (item != null) {
            if (item.getHexImage() != null) {
                int imageId = 0;

                // imageId is used only as a flag: any non-zero value makes the hex use the
                // selected drawable. A single row always gets it; the last of several rows gets it
                // when the row before holds 1 or 3 items. With row counts [2, 1], the predecessor
                // holds 2, so the flag stays 0 and getBackgroundDrawable(1) returns the default
                // drawable, while any two-item row still gets the selected one.
                if (rows.size() == 1)
                    imageId = R.drawable.w_st_v2;
                else if (rows.size() > 1 && rowIndex == rows.size() - 1) {
                    imageId = rows.get(rows.size() - 2).getCount() == 1 ? R.drawable.w_st_v2 : (rows.get(rows.size() - 2).getCount() == 3 ? R.drawable.w_st_v2 : 0);
                }

                item.getHexImage().setImageResource(getBackgroundDrawable(imageId != 0 ? 2 : layoutCount));
            }

            // Each value adds the subtopic's known progress to one of its own; for example,
            // inactive 0.3 with known 0.1 gives progressInactive 0.4.
            float progressInactive = rowItem.getBounds().getInactiveProgress() + rowItem.getBounds().getKnownProgress();
            float progressActive = rowItem.getBounds().getActiveProgress() + rowItem.getBounds().getKnownProgress();
            // progressPlay has to be read before the next line overwrites the shown progress,
            // because it carries the value shown previously.
            float progressPlay = rowItem.getBounds().getShownProgress() + rowItem.getBounds().getKnownProgress();
            rowItem.getBounds().setShownProgress(progressInactive);

            Log.d("fmkrlemkfr", "progressInactive: " + progressInactive + " progressActive: " + progressActive);
            Log.d("mkemfwfe", layoutCount + " " + rowItem.getTitle());

            if (layoutType == 1 && variant == 0) {
                if (item.getProgressWave() != null) {
                    item.getProgressWave().setShapeType(WaveView.ShapeType.CIRCLE);
                    item.getProgressWave().setBgColor(bgColor1);

                    // The border switches to the topic's complete colour as soon as either
                    // progress reaches 1.
                    int animationColor = progressInactive >= 1 || progressActive >= 1 ? settings.getCompleteColor() : settings.getProgressColor();
                    item.getProgressWave().setBorder(2, animationColor);
                    item.getProgressWave().setWaveColors(settings.getWaveColor(), rowItem.getProgress(), 0, 0);

                    // Animate only when the progress grew since it was last shown
                    long delayTime = progressInactive > progressPlay ? 4000 : 0;

                    // With shown progress 0.2, known 0.1 and inactive 0.3, this passes 0.3 and 0.4
                    // to the animation with delayTime 4000.
                    WaveAnimation anim = new WaveAnimation(item.getProgressWave(), progressPlay, progressInactive, 0, 0, 0, 0, delayTime, 0);
                    item.getProgressWave().setWaveAnimation(anim);
                }
            } else {
                // Progress-circle path for every other combination of layoutType and variant; its
                // colours come from the per-layout-type getters.
                if (item.getProgressCircle() != null) {
                    item.getProgressCircle().setBackgroundColor(getDefaultBackgroundColor());
                    item.getProgressCircle().setRingColor(getRingColor(progressInactive));
                    item.getProgressCircle().setInactiveColor(rowItem.getDone());
                    item.getProgressCircle().setActiveColor(rowItem.getProgress());
                    item.getProgressCircle().setProgressInactive(progressInactive);
                    // For layoutType 1 the active arc is given the inactive value, so both show
                    // the same level.
                    item.getProgressCircle().setProgressActive(layoutType == 1 ? progressInactive : progressActive);
                    item.getProgressCircle().setProgressKnow(rowItem.getBounds().getKnownProgress());
                    item.getProgressCircle().refresh();
                }
            }

            if (layoutType == 1) {
                if (variant == 0) {
                    if (item.getTitleText() != null) {
                        String tmpTitle = rowItem.getTitle();

                        // Splits the title at half its length, rounded down: "Animals" (7
                        // characters) becomes "Ani" and "mals", and an empty title becomes a lone
                        // line break.
                        int breakPoint = tmpTitle.length() / 2;
                        String title = tmpTitle.substring(0, breakPoint) + "\n" + tmpTitle.substring(breakPoint, tmpTitle.length());

                        item.getTitleText().setText(String.valueOf(title));
                    }
                } else {
                    // Locked topics show the lock icon, and the progress container is dimmed to
                    // half opacity; the dimming happens only when the lock image exists.
                    if (item.getLockedImage() != null) {
                        item.getLockedImage().setVisibility(settings.isLocked() ? View.VISIBLE : View.INVISIBLE);

                        if (item.getProgressContainer() != null)
                            item.getProgressContainer().setAlpha(settings.isLocked() ? 0.5f : 1f);
                    }

                    if (item.getTitleText() != null)
                        item.getTitleText().setText(rowItem.getTitle());
                }

                if (item.getExamplesText() != null)
                    item.getExamplesText().setTextHtml(rowItem.getSubtitle());
            } else {
                // getTotal() is used directly as a drawable resource id.
                if (item.getSubImage() != null)
                    item.getSubImage().setImageResource(rowItem.getTotal());

                if (item.getTitleText() != null) {
                    if (layoutType != 1) {
                        item.getTitleText().setText("");
                        item.getTitleText().setNewTextSize(0.8f * textScale);
                    }

                    item.getTitleText().setText(rowItem.getTitle());
                }
            }

            // A disabled topic makes the slot's tappable view invisible; the tap listener below is
            // attached either way.
            if (item.getSubtopicView() != null) {
                if (!settings.isEnabled())
                    item.getSubtopicView().setVisibility(View.INVISIBLE);

                // The tap reaches the callback as (subtopic id, subtopic title, topic id, variant,
                // subtitle, row index).
                new TouchFeedbackListener(item.getSubtopicView(), true).setOnTapListener(createClickListener(rowItem.getTitle(), rowItem.getSubtitle(), rowItem.getId(), variant, settings.getId(), rowIndex));
            }
        }
    }

    /**
     * Picks a wide-screen row layout from the row's item count, its position and its neighbours'
     * counts. Each slot's subtopicItemView is then inflated with the kind its subtopic id resolves
     * to. Counts other than 1, 2 or 3 get the two-item centre layout, and no slot is inflated.
     */
    public final View createSubtopicView(int layoutCount, int rowNumber) {
        View item = null;
        switch (layoutCount) {
            case 1:
                // The first row gets the single layout, a row after a two-item row gets the
                // centred one, and any other row gets the left-aligned one.
                if (rowNumber == 0) {
                    item = inflater.inflate(R.layout.dashboard_subtopic_one_left_single, null, false);
                } else {
                    if (rows.get(rowNumber - 1).getCount() == 2)
                        item = inflater.inflate(R.layout.dashboard_subtopic_one_center, null, false);
                    else
                        item = inflater.inflate(R.layout.dashboard_subtopic_one_left, null, false);
                }

                subtopicItemView itemOne = item.findViewById(R.id.layoutParentOne).findViewById(R.id.subtopicItemView);
                itemOne.inflateItem(inflater, layoutType, resolveViewKind(rows.get(rowNumber).getSubtopics().get(0).getId()));
                break;
            case 2:
                // The conditions are tried in order and the first match wins. With row counts [2,
                // 1], row 0 is not the only row and is followed by exactly one one-item row, so it
                // gets two_first_except_1.
                if (rowNumber == rows.size() - 1 && rows.size() == 1)
                    item = inflater.inflate(R.layout.dashboard_subtopic_two_single_last, null, false);
                else if (rowNumber == 0 && rowNumber + 2 == rows.size() && rows.get(rowNumber + 1).getCount() == 1)
                    item = inflater.inflate(R.layout.dashboard_subtopic_two_first_except_1, null, false);
                else if (rowNumber == 0 && rowNumber + 2 == rows.size() && rows.get(rowNumber + 1).getCount() == 2)
                    item = inflater.inflate(R.layout.dashboard_subtopic_two_first_except_2, null, false);
                else if (rowNumber == 0)
                    item = inflater.inflate(R.layout.dashboard_subtopic_two_first, null, false);
                else if (rowNumber == rows.size() - 1 && rows.get(rowNumber - 1).getCount() == 2)
                    item = inflater.inflate(R.layout.dashboard_subtopic_two_last_except, null, false);
                else if (rowNumber == rows.size() - 1)
                    item = inflater.inflate(R.layout.dashboard_subtopic_two_last, null, false);
                else if (rowNumber + 2 == rows.size() && rows.get(rowNumber + 1).getCount() == 2)
                    item = inflater.inflate(R.layout.dashboard_subtopic_two_center_except_2, null, false);
                else if (rowNumber + 2 == rows.size() && rows.get(rowNumber + 1).getCount() == 1)
                    item = inflater.inflate(R.layout.dashboard_subtopic_two_center_except_1, null, false);
                else
                    item = inflater.inflate(R.layout.dashboard_subtopic_two_center, null, false);

                itemOne = item.findViewById(R.id.layoutParentOne).findViewById(R.id.subtopicItemView);
                itemOne.inflateItem(inflater, layoutType, resolveViewKind(rows.get(rowNumber).getSubtopics().get(0).getId()));

                subtopicItemView itemTwo = item.findViewById(R.id.layoutParentTwo).findViewById(R.id.subtopicItemView);
                itemTwo.inflateItem(inflater, layoutType, resolveViewKind(rows.get(rowNumber).getSubtopics().get(1).getId()));
                break;
            case 3:
                if (rowNumber == rows.size() - 1)
                    item = inflater.inflate(R.layout.dashboard_subtopic_three_last, null, false);
                else
                    item = inflater.inflate(R.layout.dashboard_subtopic_three_center, null, false);

                itemOne = item.findViewById(R.id.layoutParentOne).findViewById(R.id.subtopicItemView);
                itemOne.inflateItem(inflater, layoutType, resolveViewKind(rows.get(rowNumber).getSubtopics().get(0).getId()));

                itemTwo = item.findViewById(R.id.layoutParentTwo).findViewById(R.id.subtopicItemView);
                itemTwo.inflateItem(inflater, layoutType, resolveViewKind(rows.get(rowNumber).getSubtopics().get(1).getId()));

                subtopicItemView itemThree = item.findViewById(R.id.layoutParentThree).findViewById(R.id.subtopicItemView);
                itemThree.inflateItem(inflater, layoutType, resolveViewKind(rows.get(rowNumber).getSubtopics().get(2).getId()));
                break;
            default:
                item = inflater.inflate(R.layout.dashboard_subtopic_two_center, null, false);
                break;
        }

        return item;
    }

    /**
     * Phone version of createSubtopicView, with layouts only for one and two items; a three-item
     * row falls to the default two-item centre layout.
     */
    public final View createPhoneView(int layoutCount, int rowNumber) {
        View item = null;

        switch (layoutCount) {
            case 1:
                // A one-item first row always gets the single-last layout, whether or not more
                // rows follow.
                if (rowNumber == 0)
                    item = inflater.inflate(R.layout.dashboard_phone_one_left_single_last, null, false);
                else if (rowNumber == rows.size() - 1) {
                    if (rows.get(rowNumber - 1).getCount() == 1)
                        item = inflater.inflate(R.layout.dashboard_phone_one_left_last, null, false);
                    else
                        item = inflater.inflate(R.layout.dashboard_phone_one_last_center, null, false);
                } else if (rowNumber + 2 == rows.size() && rows.get(rowNumber + 1).getCount() == 1)
                    item = inflater.inflate(R.layout.dashboard_phone_one_center_except, null, false);
                else
                    item = inflater.inflate(R.layout.dashboard_phone_one_center, null, false);

                subtopicItemView itemOne = item.findViewById(R.id.layoutParentOne).findViewById(R.id.subtopicItemView);
                itemOne.inflateItem(inflater, layoutType, resolveViewKind(rows.get(rowNumber).getSubtopics().get(0).getId()));
                break;
            case 2:
                // First match wins. With row counts [2, 1, 1], row 0 is neither the only row, the
                // second-to-last nor the last, and rows 1 and 2 each hold one item, so it gets
                // two_first_except.
                if (rowNumber == rows.size() - 1 && rows.size() == 1)
                    item = inflater.inflate(R.layout.dashboard_phone_two_single_last, null, false);
                else if (rowNumber == 0 && rowNumber + 2 == rows.size())
                    item = inflater.inflate(R.layout.dashboard_phone_two_first_end, null, false);
                else if (rowNumber == rows.size() - 1)
                    item = inflater.inflate(R.layout.dashboard_phone_two_last, null, false);
                else if (rowNumber + 2 == rows.size())
                    item = inflater.inflate(R.layout.dashboard_phone_two_center_end, null, false);
                else if (rowNumber == 0 && (rowNumber + 3 <= rows.size()) && rows.get(1).getCount() == 1 && rows.get(2).getCount() == 1)
                    item = inflater.inflate(R.layout.dashboard_phone_two_first_except, null, false);
                else if (rowNumber == 0 && (rowNumber + 3) == rows.size())
                    item = inflater.inflate(R.layout.dashboard_phone_two_first_except_2, null, false);
                else if (rowNumber + 3 == rows.size() && rows.get(rowNumber + 2).getCount() == 1)
                    item = inflater.inflate(R.layout.dashboard_phone_two_center_except, null, false);
                else if (rowNumber == 0)
                    item = inflater.inflate(R.layout.dashboard_phone_two_first, null, false);
                else
                    item = inflater.inflate(R.layout.dashboard_phone_two_center, null, false);

                itemOne = item.findViewById(R.id.layoutParentOne).findViewById(R.id.subtopicItemView);
                itemOne.inflateItem(inflater, layoutType, resolveViewKind(rows.get(rowNumber).getSubtopics().get(0).getId()));

                subtopicItemView itemTwo = item.findViewById(R.id.layoutParentTwo).findViewById(R.id.subtopicItemView);
                itemTwo.inflateItem(inflater, layoutType, resolveViewKind(rows.get(rowNumber).getSubtopics().get(1).getId()));
                break;
            default:
                item = inflater.inflate(R.layout.dashboard_phone_two_center, null, false);
                break;
        }

        // This runs after every branch, the default one included; findViewById returns the first
        // subtopicItemView in the row view, which is inflated with the first subtopic's kind.
        subtopicItemView firstItem = item.findViewById(R.id.subtopicItemView);
        firstItem.inflateItem(inflater, layoutType, resolveViewKind(rows.get(rowNumber).getSubtopics().get(0).getId()));

        return item;
    }

    /**
     * Reorders the values into SubtopicClickListener's constructor order: subtopicId becomes
     * itemId, color becomes itemColor, variant becomes itemStyle and lock becomes itemFlags, and
     * the callback receives them in that order.
     */
    public final TouchFeedbackListener.OnTapListener createClickListener(String title, String subtitle, int subtopicId, int variant, int color, int lock) {
        return new SubtopicClickListener(this, subtopicId, title, color, variant, subtitle, lock);
    }

    public void setCallback(SubtopicClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by whatever hosts the rows; onItemClick gets the tapped view and the values
     * captured when its slot was last bound.
     */
    public interface SubtopicClickCallback {
        void onItemClick(View adapterView, int subtopicId, String title, int titleColor, int variant, String subtitle, int r);
    }
}
