/*
 * Handles a tap on one filter tag view and keeps the fragment's filter state in step with it. The
 * tag's selected state before the tap decides everything: the view's selection, icon and text
 * colour flip, and the change reaches the fragment through FilterMainFragment's static accessors
 * and invokePostFilterChanged. Types 1, 2, 8 and 9 are single-choice, so the previously chosen
 * view of the same type is found by a string tag and cleared first. Types 3 to 7 add or remove the
 * item's position in id lists, and types 5 and 6 also keep the sub-topic lists consistent.
 */
package app.search.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotix.R;

import app.course.model.LevelPosition;
import app.util.AppUtils;

import java.util.ArrayList;

public class FilterTagClickListener implements View.OnClickListener {

    public final FilterMainFragment fragment;
    public final View view;
    /**
     * Chooses the branch in onClick; a value outside 1 to 9 only flips the view's selection, text
     * colour and icon.
     */
    public final int filterType;
    /**
     * Supplies the position stored in the selections and id lists, plus the level and group ids;
     * if either id is -1, both icon updates in onClick are skipped.
     */
    public final LevelPosition filterItem;
    /**
     * Icon and label of the tapped tag, restyled on every tap.
     */
    public final ImageView iconView;
    public final TextView textView;

    public FilterTagClickListener(FilterMainFragment fragment, View view,
                                  int filterType, LevelPosition filterItem,
                                  ImageView iconView, TextView textView) {
        this.fragment = fragment;
        this.view = view;
        this.filterType = filterType;
        this.filterItem = filterItem;
        this.iconView = iconView;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // State before this tap; every later branch reads this value, while the view's own state
        // is flipped only near the end.
        boolean isSelected = view.isSelected();
        // For single-choice types, at most one view per type should carry the type string as its
        // plain tag, which is how the previous choice is found.
        if (filterType == 1 || filterType == 2 || filterType == 8 || filterType == 9) {
            String typeString;
            switch (filterType) {
                case 2:
                    typeString = "hide";
                    break;

                case 9:
                    typeString = "man_woman";
                    break;

                case 8:
                    typeString = "formal_informal";
                    break;

                default:
                    typeString = "favourite";
            }
            // only one item of these single-choice types may stay selected
            View previousView = FilterMainFragment.getContainer(fragment).findViewWithTag(typeString);
            if (previousView != null && previousView.isSelected()) {
                previousView.setSelected(false);

                // These keyed tags hold the previous choice's level and group ids as strings,
                // written by the tagging step further down.
                String tag = (String) previousView.getTag(R.id.tvKey);
                String activeTag = (String) previousView.getTag(R.id.activate_btn);
                if (fragment.getActivity() != null && tag != null && activeTag != null) {
                    // The guard uses the tapped item's ids, and the restored icon comes from the
                    // level id string when the tapped view was selected, otherwise from the group
                    // id string.
                    if (filterItem.getLevelId() != -1 && filterItem.getGroupId() != -1) {
                        ImageView secondIconView = previousView.findViewById(R.id.filter_secondary_item_icon);
                        if (secondIconView != null) {
                            int resourceId = AppUtils.getDrawableId(
                                    fragment.getActivity(),
                                    isSelected ? tag : activeTag);
                            secondIconView.setImageResource(resourceId);
                        }
                    }
                }

                ((TextView) previousView.findViewById(R.id.filter_secondary_item_text))
                        .setTextColor(fragment.getResources().getColor(R.color.text_type_1_color));

                // Clearing all three tags keeps findViewWithTag from returning this view until it
                // is chosen again.
                previousView.setTag(null);
                previousView.setTag(R.id.tvKey, null);
                previousView.setTag(R.id.activate_btn, null);
            }

            // Newly selected: mark this view as the current choice for its type and store its ids
            // for the next clear.
            if (!isSelected) {
                view.setTag(typeString);
                view.setTag(R.id.tvKey, String.valueOf(filterItem.getLevelId()));
                view.setTag(R.id.activate_btn, String.valueOf(filterItem.getGroupId()));
            } else {
                // Deselected: drop the marker so no view of this type is found on the next tap.
                view.setTag(null);
                view.setTag(R.id.tvKey, null);
                view.setTag(R.id.activate_btn, null);
            }
        }

        if (fragment.getActivity() != null) {
            // Selected icons come from the level id string and deselected icons from the group id
            // string; for example, level 7 and group 3 resolve "7" when selecting and "3" when
            // deselecting through AppUtils.getDrawableId.
            if (filterItem.getLevelId() != -1 && filterItem.getGroupId() != -1) {
                String newTag = String.valueOf(isSelected ? filterItem.getGroupId() : filterItem.getLevelId());
                iconView.setImageResource(AppUtils.getDrawableId(fragment.getActivity(), newTag));
            }
        }
        // The view's state flips only after every read of the old state above.
        view.setSelected(!isSelected);
        if (isSelected) {
            textView.setTextColor(fragment.getResources().getColor(R.color.text_type_1_color));
        } else {
            textView.setTextColor(fragment.getResources().getColor(R.color.search_card_color_1));
        }
        // Each single-choice type keeps one position in the fragment, or -1 when cleared, and
        // posts the value read back from the fragment as a one-element list.
        switch (filterType) {
            case 1:
                if (!isSelected) {
                    FilterMainFragment.setPrimarySelection(fragment, filterItem.getPosition());
                } else {
                    FilterMainFragment.setPrimarySelection(fragment, -1);
                }
                // Declared once in the shared switch scope and given a new list by each of cases
                // 2, 8 and 9 as well.
                ArrayList<Integer> postIds;
                postIds = new ArrayList<>();
                postIds.add(FilterMainFragment.getPrimarySelection(fragment));
                FilterMainFragment.invokePostFilterChanged(fragment, 1, filterType, postIds);
                break;

            case 2:
                if (!isSelected) {
                    FilterMainFragment.setSecondarySelection(fragment, filterItem.getPosition());
                } else {
                    FilterMainFragment.setSecondarySelection(fragment, -1);
                }
                postIds = new ArrayList<>();
                postIds.add(FilterMainFragment.getSecondarySelection(fragment));
                FilterMainFragment.invokePostFilterChanged(fragment, 1, filterType, postIds);
                break;

            case 8:
                if (!isSelected) {
                    FilterMainFragment.setTertiarySelection(fragment, filterItem.getPosition());
                } else {
                    FilterMainFragment.setTertiarySelection(fragment, -1);
                }
                postIds = new ArrayList<>();
                postIds.add(FilterMainFragment.getTertiarySelection(fragment));
                FilterMainFragment.invokePostFilterChanged(fragment, 1, filterType, postIds);
                break;

            case 9:
                if (!isSelected) {
                    FilterMainFragment.setQuaternarySelection(fragment, filterItem.getPosition());
                } else {
                    FilterMainFragment.setQuaternarySelection(fragment, -1);
                }
                postIds = new ArrayList<>();
                postIds.add(FilterMainFragment.getQuaternarySelection(fragment));
                FilterMainFragment.invokePostFilterChanged(fragment, 1, filterType, postIds);
                break;

            // Multi-choice types 3, 4 and 7 add the position when selecting and remove it when
            // deselecting, then post the whole list.
            case 3:
                if (!isSelected) {
                    FilterMainFragment.getFirstIds(fragment).add(filterItem.getPosition());
                } else {
                    // Integer.valueOf makes this remove(Object), which removes by value; a bare
                    // int would be taken as an index.
                    FilterMainFragment.getFirstIds(fragment).remove(Integer.valueOf(filterItem.getPosition()));
                }
                FilterMainFragment.invokePostFilterChanged(fragment, 1, filterType, FilterMainFragment.getFirstIds(fragment));
                break;

            case 4:
                if (!isSelected) {
                    FilterMainFragment.getSecondIds(fragment).add(filterItem.getPosition());
                } else {
                    FilterMainFragment.getSecondIds(fragment).remove(Integer.valueOf(filterItem.getPosition()));
                }
                FilterMainFragment.invokePostFilterChanged(fragment, 1, filterType, FilterMainFragment.getSecondIds(fragment));
                break;

            // Type 5 edits the topic list, then posts either that list with first argument 1, when
            // no sub-topic is selected, or an empty list with first argument 2, and in both
            // branches refreshes section 4 with true.
            case 5:
                if (!isSelected) {
                    FilterMainFragment.getThirdIds(fragment).add(filterItem.getPosition());
                    if (FilterMainFragment.getSelectedIds(fragment).isEmpty()) {
                        FilterMainFragment.invokePostFilterChanged(fragment, 1, 5, FilterMainFragment.getThirdIds(fragment));
                    } else {
                        FilterMainFragment.invokePostFilterChanged(fragment, 2, 5, new ArrayList<>());
                    }
                    FilterMainFragment.invokeAddSection(fragment, 4, true);
                } else {
                    // Removing a topic also drops each of its sub-topics from currentIds and
                    // selectedIds; for example, topic 12 with sub-topics 40 and 41 clears 40 and
                    // 41 from both lists.
                    FilterMainFragment.getThirdIds(fragment).remove(Integer.valueOf(filterItem.getPosition()));

                    ArrayList<Integer> topIdList = new ArrayList<>();
                    topIdList.add(filterItem.getPosition());
                    ArrayList<LevelPosition> subTopics = AppUtils.getSubtopicsByTopics(
                            fragment.getActivity(), FilterMainFragment.getFilterType(fragment), topIdList);
                    // A null or empty result leaves both sub-topic lists unchanged.
                    if (subTopics != null && subTopics.size() > 0) {
                        for (LevelPosition subTopic : subTopics) {
                            Integer subTopicId = subTopic.getPosition();
                            // subTopicId is an Integer, so these calls remove by value rather than
                            // by index.
                            FilterMainFragment.getCurrentIds(fragment).remove(subTopicId);
                            FilterMainFragment.getSelectedIds(fragment).remove(subTopicId);
                        }
                    }

                    // Checked after the pruning, so deselecting a topic that owned every selected
                    // sub-topic switches the post back to the topic list.
                    if (FilterMainFragment.getSelectedIds(fragment).isEmpty()) {
                        FilterMainFragment.invokePostFilterChanged(fragment, 1, 5, FilterMainFragment.getThirdIds(fragment));
                    } else {
                        FilterMainFragment.invokePostFilterChanged(fragment, 2, 5, new ArrayList<>());
                    }
                    FilterMainFragment.invokeAddSection(fragment, 4, true);
                }
                break;

            // Type 6 keeps selectedIds and currentIds in step for one sub-topic, repeats the type
            // 5 post, refreshes section 4 with false instead of true, and finally posts currentIds
            // under type 6.
            case 6:
                if (!isSelected) {
                    FilterMainFragment.getSelectedIds(fragment).add(filterItem.getPosition());
                    FilterMainFragment.getCurrentIds(fragment).add(filterItem.getPosition());
                } else {
                    FilterMainFragment.getSelectedIds(fragment).remove(Integer.valueOf(filterItem.getPosition()));
                    FilterMainFragment.getCurrentIds(fragment).remove(Integer.valueOf(filterItem.getPosition()));
                }

                if (FilterMainFragment.getSelectedIds(fragment).isEmpty()) {
                    FilterMainFragment.invokePostFilterChanged(fragment, 1, 5, FilterMainFragment.getThirdIds(fragment));
                } else {
                    FilterMainFragment.invokePostFilterChanged(fragment, 2, 5, new ArrayList<>());
                }
                FilterMainFragment.invokeAddSection(fragment, 4, false);

                // Sent after the type 5 post, so receivers get the topic-level update before the
                // sub-topic list.
                FilterMainFragment.invokePostFilterChanged(fragment, 1, filterType, FilterMainFragment.getCurrentIds(fragment));
                break;

            // Type 7 follows the same add-or-remove pattern as types 3 and 4, using the fourth id
            // list.
            case 7:
                if (!isSelected) {
                    FilterMainFragment.getFourthIds(fragment).add(filterItem.getPosition());
                } else {
                    FilterMainFragment.getFourthIds(fragment).remove(Integer.valueOf(filterItem.getPosition()));
                }
                FilterMainFragment.invokePostFilterChanged(fragment, 1, filterType, FilterMainFragment.getFourthIds(fragment));
                break;
        }
    }
}
