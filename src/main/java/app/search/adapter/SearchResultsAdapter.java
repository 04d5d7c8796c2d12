/*
 * Binds search results from a list of IntPair items into a RecyclerView, using one of three row
 * layouts: unlocked portrait, unlocked landscape, or locked (when MediaFiles reports no sound
 * archive for the item). At most one row is expanded at a time, tracked by expandedId; tapping a
 * row records the new id and rebinds every row, so the old row collapses when it is rebound. Each
 * bind highlights the current query in the row text and wires the normal and slow sound buttons,
 * the report button and the known/hidden toggle. updateItems swaps in new results and, through
 * scheduleRefresh, posts a debounced refresh on a Handler whose delay depends on the isAnimated
 * flag.
 */
package app.search.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.pojo.MainActivityEventBus;
import com.norvotix.widgets.battery.batteryImageView;
import com.norvotix.widgets.battery.batterySingleView;
import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayout;
import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayout;
import com.norvotix.widgets.imageView.RoundedImageViewAllForSearch;
import com.norvotix.widgets.imageView.RoundedImageViewAllForSearchLandscape;

import app.util.AppUtils;
import app.util.MediaFiles;
import app.util.PreferenceStore;
import app.util.SoundPlayer;
import app.util.TouchFeedbackListener;
import app.progress.ProgressSyncTask;
import app.progress.model2.WeightedCount;
import app.dialog.InfoDialogs;
import app.dialog.MessageDialog;
import app.score.IntPair;
import app.evretro.items.VocabularyItem;
import app.report.ReportListFragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The adapter does not copy items; it holds the caller's list, so later changes to that list show
 * up on the next bind or count.
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Alpha that TouchFeedbackListener receives for each row's content layout; the sound, report
     * and know buttons use the two-argument constructor instead.
     */
    public final float touchAlpha = 0.65f;
    /**
     * These values must match the literals 0, 1 and 2 returned by getItemViewType, because
     * onCreateViewHolder and onBindViewHolder switch on them.
     */
    public final int TYPE_PHRASE = 0, TYPE_LANDSCAPE = 1, TYPE_LOCKED = 2;
    /**
     * Optional callback; every tap handler checks it for null before calling it.
     */
    public ItemListener listener;
    /**
     * refreshTask and handler are created lazily by scheduleRefresh and reused, so a pending
     * refresh can be cancelled before a new one is posted.
     */
    public Runnable refreshTask;
    public Handler handler;
    /**
     * Supplies the WeightedCount that updateBatteryState turns into the progress widget or a
     * battery image.
     */
    public ProgressSyncTask batteryHelper;
    public ArrayList<IntPair> items;
    public SoundPlayer soundPlayer;
    public Context context;

    /**
     * expandedId holds the getId() value of the single expanded row, or -1 when none is expanded;
     * the three colours are resolved once in the constructor and passed to every highlight call.
     */
    public int languageId = 16,
            expandedId,
            transparentColor,
            highlightColor,
            grayColor;

    /**
     * sameLanguage hides the primary text in each row; simpleMode hides the phonemic line and,
     * when a tooltip exists, shows the tooltip followed by the item text in gray.
     */
    public boolean sameLanguage,
            simpleMode;

    /**
     * Last query given to updateItems; it is used both for highlighting and to decide whether the
     * next update needs a refresh.
     */
    public String query;

    /**
     * Reads the study language, UI language, colours and transition setting once; simpleMode is
     * read again on every updateItems call, while the other values stay fixed for the adapter's
     * lifetime.
     */
    public SearchResultsAdapter(Context context) {
        this.context = context;

        languageId = AppUtils.getLanguageId(context);
        transparentColor = context.getResources().getColor(android.R.color.transparent);
        highlightColor = context.getResources().getColor(R.color.search_result_mark);
        grayColor = context.getResources().getColor(R.color.gray3);
        // When the UI language equals the study language, each row shows only the highlighted text
        // and hides the primary label.
        sameLanguage = (languageId == AppUtils.getUiLanguageId(context));

        // simpleMode is true only when the exercise transition setting equals 1.
        simpleMode = (PreferenceStore.getExerciseSettings(context).getTransition(context) == 1);

        // The helper is built with the study language, so progress shown in rows follows that
        // language and not the UI language.
        batteryHelper = new ProgressSyncTask(context, languageId, 3);
        // Starts with no row expanded.
        expandedId = -1;
    }

    // Accessor used by the listener classes of this package
    public Context getContext() {
        return context;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 while items is still null, so the list can be attached before the first
        // updateItems call.
        return items != null ? items.size() : 0;
    }

    /**
     * The type is computed again on every call, so a rotation or a newly available sound archive
     * changes the layout the next time the row is bound.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;

        // Availability is checked first, so an item without a sound archive is always locked, in
        // either orientation.
        if (!isAvailable(items.get(position).getItemId()))
            viewType = 2;
        else if (AppUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE)
            viewType = 1;

        return viewType;
    }

    /**
     * Each type inflates its own layout without attaching it to the parent, as RecyclerView
     * requires.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case TYPE_PHRASE:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_phrases_item, parent, false);
                holder = new PhraseHolder(v);
                break;
            case TYPE_LANDSCAPE:
                View v2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_phrases_item_landscape, parent, false);
                holder = new LandscapeWordHolder(v2);
                break;
            case TYPE_LOCKED:
                View v3 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_phrases_item_locked, parent, false);
                holder = new LockedPhraseHolder(v3);
                break;
        }
        return holder;
    }

    /**
     * position and item are captured as finals by every listener created here, so a handler acts
     * on the row as it was at bind time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, final int position) {
        final IntPair item = items.get(position);
        // A null entry in the list leaves the holder exactly as it was last bound.
        if (item != null) {
            switch (vHolder.getItemViewType()) {
                case TYPE_PHRASE:
                    PhraseHolder holder1 = (PhraseHolder) vHolder;

                    // Holders are recycled, so the else branch must clear the extra bottom padding
                    // that only the last row receives.
                    if (position == items.size() - 1)
                        holder1.rootLayout.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.action_bar_dash_size));
                    else
                        holder1.rootLayout.setPadding(0, 0, 0, 0);

                    // The expanded row fills its image, phonemic line, progress state and topic
                    // text before its sections open; a collapsed row only closes its sections.
                    if (expandedId == item.getId()) {
                        holder1.topImage.setAppID(3);
                        holder1.topImage.setImage(item.getImage());

                        String phonemic = item.getSubtitle();
                        // A non-empty subtitle is wrapped in slashes, so "kat" becomes "/kat/"; in
                        // simple mode, or when the subtitle is null or empty, the line is hidden.
                        if (phonemic != null && !phonemic.isEmpty() && !simpleMode) {
                            phonemic = "/" + phonemic + "/";
                            holder1.phonemicText.setVisibility(View.VISIBLE);
                            holder1.phonemicText.setText(phonemic);
                        } else {
                            holder1.phonemicText.setVisibility(View.GONE);
                        }

                        // Progress is refreshed only for the expanded row, because the battery
                        // views sit inside the sections that open.
                        updateBatteryState(item.getId(), holder1.batteryView, holder1.batteryImage);

                        holder1.topicText.setText(AppUtils.getPresentationDescription(context, 3, item.getPresentationId()));

                        // Three expansions are staggered on new Handlers: the sound section opens
                        // at 30 ms, the additional info at 40 ms and the top image at 50 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder1.topExpandable.expand();
                            }
                        }, 50);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder1.additionalInfoExpandable.expand();
                            }
                        }, 40);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder1.soundExpandable.expand();
                            }
                        }, 30);
                    } else {
                        // setExpanded(false) closes the sections without the animated expand path,
                        // so recycled holders do not keep the open state from an earlier item.
                        holder1.topExpandable.setExpanded(false);
                        holder1.additionalInfoExpandable.setExpanded(false);
                        holder1.soundExpandable.setExpanded(false);
                    }

                    // The tap first reports the position to the listener and then toggles
                    // expansion; returning false is passed back to TouchFeedbackListener.
                    new TouchFeedbackListener(holder1.contentLayout, true, touchAlpha)
                            .setOnTapListener(new TouchFeedbackListener.OnTapListener() {
                                @Override
                                public boolean onTap(View tapped) {
                                    if (listener != null)
                                        listener.onItemSelected(position);

                                    // Collapsing works on this holder only and sets expandedId to
                                    // -1 without notifying, since no other row needs to change.
                                    if (expandedId == item.getId()) {
                                        expandedId = -1;
                                        holder1.topExpandable.setExpanded(false);
                                        holder1.additionalInfoExpandable.setExpanded(false);
                                        holder1.soundExpandable.setExpanded(false);
                                    } else {
                                        expandedId = item.getId();
                                        // Expanding rebinds the whole range, so the row that was
                                        // expanded before is bound again with a different
                                        // expandedId and collapses.
                                        notifyItemRangeChanged(0, items.size());
                                    }
                                    return false;
                                }
                            });

                    // Every text goes through a highlight method with the transparent and
                    // highlight colours, so the part matching query is marked in the row.
                    if (sameLanguage) {
                        holder1.primaryText.setVisibility(View.GONE);
                        holder1.secondaryText.setText(item.highlightText(context, query, transparentColor, highlightColor));
                    } else {
                        holder1.primaryText.setText(item.highlightLabel(context, query, transparentColor, highlightColor));

                        // In simple mode with a non-empty tooltip, the highlighted tooltip is
                        // followed by " (text) " highlighted over gray; for example a tooltip
                        // "hello" and text "bonjour" gives "hello (bonjour) ".
                        if (simpleMode && item.getTooltip() != null && !item.getTooltip().isEmpty())
                            holder1.secondaryText.setText(TextUtils.concat(item.highlightTooltip(query, transparentColor, highlightColor), AppUtils.highlightMatch(" (" + item.getText() + ") ", query, grayColor, highlightColor)));
                        else
                            holder1.secondaryText.setText(item.highlightText(context, query, transparentColor, highlightColor));
                    }

                    new TouchFeedbackListener(holder1.normalSoundButton, true).setOnTapListener(new TouchFeedbackListener.OnTapListener() {
                        @Override
                        public boolean onTap(View tapped) {
                            playNormalSound(item.getId());
                            return false;
                        }
                    });

                    new TouchFeedbackListener(holder1.slowSoundButton, true).setOnTapListener(new TouchFeedbackListener.OnTapListener() {
                        @Override
                        public boolean onTap(View tapped) {
                            playSlowSound(item.getId());
                            return false;
                        }
                    });

                    new TouchFeedbackListener(holder1.reportButton, true).setOnTapListener(new TouchFeedbackListener.OnTapListener() {
                        @Override
                        public boolean onTap(View tapped) {
                            showReportDialog(item);
                            return false;
                        }
                    });

                    // Widens the tap area of the know container; this cast requires the context to
                    // be an AppCompatActivity.
                    AppUtils.expandTouchArea((androidx.appcompat.app.AppCompatActivity) context, holder1.knowContainer, 3);

                    // A known word shows hidden_search and an unknown word shows shown_search; the
                    // same mapping is used after each toggle.
                    holder1.knowImage.setBackground(ContextCompat.getDrawable(context, AppUtils.isWordKnown(context, languageId, 3, item.getId()) ? R.drawable.hidden_search : R.drawable.shown_search));

                    // The known state is read again on each click instead of being cached, so the
                    // toggle always starts from the stored value.
                    holder1.knowContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The new state is the inverse of the stored one.
                            boolean hidden = !AppUtils.isWordKnown(context, languageId, 3, item.getId());

                            // The icon changes only when changeHiddenValue returns true, so a
                            // failed write leaves the old icon.
                            if (AppUtils.changeHiddenValue(context, languageId, 3, item.getId(), hidden)) {
                                holder1.knowImage.setBackground(ContextCompat.getDrawable(context, hidden ? R.drawable.hidden_search : R.drawable.shown_search));
                            }
                        }
                    });

                    break;
                case TYPE_LANDSCAPE:
                    // Landscape rows have two text pairs and two know toggles; each text value is
                    // written to both pairs.
                    final LandscapeWordHolder holder2 = (LandscapeWordHolder) vHolder;

                    if (position == items.size() - 1)
                        holder2.rootLayout.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.action_bar_dash_size));
                    else
                        holder2.rootLayout.setPadding(0, 0, 0, 0);

                    // Only the top section is expanded here, after 50 ms; expandable1, expandable2
                    // and the sound section are opened by neither this branch nor the tap handler.
                    if (expandedId == item.getId()) {
                        holder2.topImage.setAppID(3);
                        holder2.topImage.setImage(item.getImage());

                        String phonemic = item.getSubtitle();
                        if (phonemic != null && !phonemic.isEmpty() && !simpleMode) {
                            phonemic = "/" + phonemic + "/";
                            holder2.phonemicText.setVisibility(View.VISIBLE);
                            holder2.phonemicText.setText(phonemic);
                        } else {
                            holder2.phonemicText.setVisibility(View.GONE);
                        }

                        updateBatteryState(item.getId(), holder2.batteryView, holder2.batteryImage);

                        holder2.topicText.setText(AppUtils.getPresentationDescription(context, 3, item.getPresentationId()));

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder2.topExpandable.expand();
                            }
                        }, 50);

                        // The first know toggle is wired only while the row is expanded, and its
                        // listener stays on the holder until it is bound again.
                        AppUtils.expandTouchArea((androidx.appcompat.app.AppCompatActivity) context, holder2.knowContainer, 3);

                        holder2.knowImage.setBackground(ContextCompat.getDrawable(context, AppUtils.isWordKnown(context, languageId, 3, item.getId()) ? R.drawable.hidden_search : R.drawable.shown_search));

                        holder2.knowContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                boolean hidden = !AppUtils.isWordKnown(context, languageId, 3, item.getId());

                                if (AppUtils.changeHiddenValue(context, languageId, 3, item.getId(), hidden)) {
                                    holder2.knowImage.setBackground(ContextCompat.getDrawable(context, hidden ? R.drawable.hidden_search : R.drawable.shown_search));
                                }
                            }
                        });
                    } else {
                        // In the collapsed state the top section is set open while the other three
                        // are closed.
                        holder2.topExpandable.setExpanded(true);
                        holder2.expandable1.setExpanded(false);
                        holder2.expandable2.setExpanded(false);
                        holder2.soundExpandable.setExpanded(false);
                    }

                    // Same toggle as in portrait rows, except that collapsing closes all four
                    // landscape sections.
                    new TouchFeedbackListener(holder2.contentLayout, true, touchAlpha)
                            .setOnTapListener(new TouchFeedbackListener.OnTapListener() {
                                @Override
                                public boolean onTap(View tapped) {
                                    if (listener != null)
                                        listener.onItemSelected(position);

                                    if (expandedId == item.getId()) {
                                        expandedId = -1;
                                        holder2.topExpandable.setExpanded(false);
                                        holder2.expandable1.setExpanded(false);
                                        holder2.expandable2.setExpanded(false);
                                        holder2.soundExpandable.setExpanded(false);
                                    } else {
                                        expandedId = item.getId();
                                        notifyItemRangeChanged(0, items.size());
                                    }
                                    return false;
                                }
                            });

                    // One SpannableString is shared by both text views, so the highlight is built
                    // only once.
                    if (sameLanguage) {
                        holder2.primaryText.setVisibility(View.GONE);
                        holder2.landscapePrimaryText.setVisibility(View.GONE);

                        SpannableString string = item.highlightText(context, query, transparentColor, highlightColor);
                        holder2.secondaryText.setText(string);
                        holder2.landscapeSecondaryText.setText(string);
                    } else {
                        holder2.primaryText.setText(item.highlightLabel(context, query, transparentColor, highlightColor));
                        holder2.landscapePrimaryText.setText(item.highlightLabel(context, query, transparentColor, highlightColor));

                        // The tooltip form is built twice, once for each text view, with the same
                        // arguments.
                        if (simpleMode && item.getTooltip() != null && !item.getTooltip().isEmpty()) {
                            holder2.secondaryText.setText(TextUtils.concat(item.highlightTooltip(query, transparentColor, highlightColor), AppUtils.highlightMatch(" (" + item.getText() + ") ", query, grayColor, highlightColor)));
                            holder2.landscapeSecondaryText.setText(TextUtils.concat(item.highlightTooltip(query, transparentColor, highlightColor), AppUtils.highlightMatch(" (" + item.getText() + ") ", query, grayColor, highlightColor)));
                        } else {
                            SpannableString string = item.highlightText(context, query, transparentColor, highlightColor);
                            holder2.secondaryText.setText(string);
                            holder2.landscapeSecondaryText.setText(string);
                        }
                    }

                    new TouchFeedbackListener(holder2.normalSoundButton, true).setOnTapListener(new TouchFeedbackListener.OnTapListener() {
                        @Override
                        public boolean onTap(View tapped) {
                            playNormalSound(item.getId());
                            return false;
                        }
                    });

                    new TouchFeedbackListener(holder2.slowSoundButton, true).setOnTapListener(new TouchFeedbackListener.OnTapListener() {
                        @Override
                        public boolean onTap(View tapped) {
                            playSlowSound(item.getId());
                            return false;
                        }
                    });

                    new TouchFeedbackListener(holder2.reportButton, true).setOnTapListener(new TouchFeedbackListener.OnTapListener() {
                        @Override
                        public boolean onTap(View tapped) {
                            showReportDialog(item);
                            return false;
                        }
                    });

                    // The second know toggle, knowContainer2 with knowImageTop, is wired on every
                    // bind, whether or not the row is expanded.
                    AppUtils.expandTouchArea((androidx.appcompat.app.AppCompatActivity) context, holder2.knowContainer2, 3);

                    holder2.knowImageTop.setBackground(ContextCompat.getDrawable(context, AppUtils.isWordKnown(context, languageId, 3, item.getId()) ? R.drawable.hidden_search : R.drawable.shown_search));

                    holder2.knowContainer2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean hidden = !AppUtils.isWordKnown(context, languageId, 3, item.getId());

                            if (AppUtils.changeHiddenValue(context, languageId, 3, item.getId(), hidden)) {
                                holder2.knowImageTop.setBackground(ContextCompat.getDrawable(context, hidden ? R.drawable.hidden_search : R.drawable.shown_search));
                            }
                        }
                    });

                    break;
                case TYPE_LOCKED:
                    // Locked rows have no top image, and their expanded view has only the
                    // additional info and sound sections.
                    LockedPhraseHolder holder3 = (LockedPhraseHolder) vHolder;

                    if (position == items.size() - 1)
                        holder3.rootLayout.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.action_bar_dash_size));
                    else
                        holder3.rootLayout.setPadding(0, 0, 0, 0);

                    // The expanded locked row fills the phonemic line, progress and topic just
                    // like the other types.
                    if (expandedId == item.getId()) {
                        String phonemic = item.getSubtitle();
                        if (phonemic != null && !phonemic.isEmpty() && !simpleMode) {
                            phonemic = "/" + phonemic + "/";
                            holder3.phonemicText.setVisibility(View.VISIBLE);
                            holder3.phonemicText.setText(phonemic);
                        } else {
                            holder3.phonemicText.setVisibility(View.GONE);
                        }

                        updateBatteryState(item.getId(), holder3.batteryView, holder3.batteryImage);

                        holder3.topicText.setText(AppUtils.getPresentationDescription(context, 3, item.getPresentationId()));

                        // Additional info opens after 50 ms, while the sound section on the next
                        // line opens at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder3.additionalInfoExpandable.expand();
                            }
                        }, 50);

                        holder3.soundExpandable.expand();
                    } else {
                        holder3.additionalInfoExpandable.setExpanded(false);
                        holder3.soundExpandable.setExpanded(false);
                    }

                    // Collapsing closes only the two sections that a locked row has.
                    new TouchFeedbackListener(holder3.contentLayout, true, touchAlpha)
                            .setOnTapListener(new TouchFeedbackListener.OnTapListener() {
                                @Override
                                public boolean onTap(View tapped) {
                                    if (listener != null)
                                        listener.onItemSelected(position);

                                    if (expandedId == item.getId()) {
                                        expandedId = -1;
                                        holder3.additionalInfoExpandable.setExpanded(false);
                                        holder3.soundExpandable.setExpanded(false);
                                    } else {
                                        expandedId = item.getId();
                                        notifyItemRangeChanged(0, items.size());
                                    }
                                    return false;
                                }
                            });

                    // Text and highlighting follow the same rules as in portrait rows.
                    if (sameLanguage) {
                        holder3.primaryText.setVisibility(View.GONE);
                        holder3.secondaryText.setText(item.highlightText(context, query, transparentColor, highlightColor));
                    } else {
                        holder3.primaryText.setText(item.highlightLabel(context, query, transparentColor, highlightColor));
                        if (simpleMode && item.getTooltip() != null && !item.getTooltip().isEmpty())
                            holder3.secondaryText.setText(TextUtils.concat(item.highlightTooltip(query, transparentColor, highlightColor), AppUtils.highlightMatch(" (" + item.getText() + ") ", query, grayColor, highlightColor)));
                        else
                            holder3.secondaryText.setText(item.highlightText(context, query, transparentColor, highlightColor));
                    }

                    new TouchFeedbackListener(holder3.normalSoundButton, true).setOnTapListener(new TouchFeedbackListener.OnTapListener() {
                        @Override
                        public boolean onTap(View tapped) {
                            playNormalSound(item.getId());
                            return false;
                        }
                    });

                    new TouchFeedbackListener(holder3.slowSoundButton, true).setOnTapListener(new TouchFeedbackListener.OnTapListener() {
                        @Override
                        public boolean onTap(View tapped) {
                            playSlowSound(item.getId());
                            return false;
                        }
                    });

                    new TouchFeedbackListener(holder3.reportButton, true).setOnTapListener(new TouchFeedbackListener.OnTapListener() {
                        @Override
                        public boolean onTap(View tapped) {
                            showReportDialog(item);
                            return false;
                        }
                    });

                    AppUtils.expandTouchArea((androidx.appcompat.app.AppCompatActivity) context, holder3.knowContainer, 3);

                    holder3.knowImage.setBackground(ContextCompat.getDrawable(context, AppUtils.isWordKnown(context, languageId, 3, item.getId()) ? R.drawable.hidden_search : R.drawable.shown_search));

                    holder3.knowContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean hidden = !AppUtils.isWordKnown(context, languageId, 3, item.getId());

                            if (AppUtils.changeHiddenValue(context, languageId, 3, item.getId(), hidden)) {
                                holder3.knowImage.setBackground(ContextCompat.getDrawable(context, hidden ? R.drawable.hidden_search : R.drawable.shown_search));
                            }
                        }
                    });

                    break;
            }
        }
    }

    /**
     * An item counts as available only if a sound archive exists for app id 3 and this id;
     * getItemViewType passes getItemId(), not getId().
     */
    public final boolean isAvailable(int wordId) {
        return MediaFiles.soundZipExists(context, 3, wordId);
    }

    /**
     * Returns false instead of throwing when items is null or position is at or past the end of
     * the list.
     */
    public boolean isAvailableAt(int position) {
        if (items != null && items.size() > position)
            return isAvailable(items.get(position).getItemId());

        return false;
    }

    /**
     * The SoundPlayer is created on the first play and then reused by both sound methods.
     */
    public final void playNormalSound(final int wordId) {
        if (soundPlayer == null)
            soundPlayer = new SoundPlayer(context);

        soundPlayer.play(wordId, 3, false, 1);
    }

    /**
     * Differs from playNormalSound only by passing true and 0.5f instead of false and 1.
     */
    public final void playSlowSound(final int wordId) {
        if (soundPlayer == null)
            soundPlayer = new SoundPlayer(context);

        soundPlayer.play(wordId, 3, true, 0.5f);
    }

    /**
     * levelId is first mapped through getLevelIdForPresentation, and the resulting level's name,
     * in the UI language, is formatted into the message; the button handling is delegated to
     * MainActivityCallback with this adapter.
     */
    public final void showNoResourcesDialog(int levelId) {
        int realLevel = AppUtils.getLevelIdForPresentation(context, 3, levelId);
        String levelName = AppUtils.getLevelTranslation(context, 3, AppUtils.getUiLanguageId(context), realLevel);

        MessageDialog dialog = new MessageDialog(context);
        dialog.showDialog(context.getResources().getString(R.string.search_dialog_no_resources_title),
                context.getResources().getString(R.string.search_dialog_no_resources_message, levelName),
                context.getResources().getString(R.string.search_dialog_no_resources_button_download),
                context.getResources().getString(R.string.search_dialog_no_resources_button_cancel),
                false);
        dialog.setListeners(new MainActivityCallback(this));
    }

    /**
     * The ratio from WeightedCount selects the display: below 1 shows the progress widget set to
     * the ratio; exactly 1 shows the full image; above 1 picks an image by count.
     */
    public final void updateBatteryState(int wordId, batterySingleView batteryView, ImageView batteryImage) {
        WeightedCount count = batteryHelper.buildCounter(wordId, 3);

        // For example, a ratio of 0.4 shows the widget with progress 0.4 and hides the image.
        if (count.getRatio() < 1) {
            batteryView.setVisibility(View.VISIBLE);
            batteryView.setProgress(3, count.getRatio());
            batteryImage.setVisibility(View.GONE);
        } else if (count.getRatio() == 1) {
            batteryView.setVisibility(View.GONE);
            batteryImage.setVisibility(View.VISIBLE);
            batteryImage.setImageResource(R.drawable.w_03_full);
        } else if (count.getRatio() > 1) {
            batteryView.setVisibility(View.GONE);
            batteryImage.setVisibility(View.VISIBLE);

            switch (count.getCount()) {
                case 1:
                    batteryImage.setImageResource(R.drawable.w_04_uncharging_1);
                    break;
                case 2:
                    batteryImage.setImageResource(R.drawable.w_05_uncharging_2);
                    break;
                case 3:
                    batteryImage.setImageResource(R.drawable.w_06_uncharging_3);
                    break;
                case 4:
                    batteryImage.setImageResource(R.drawable.w_08_forgotten);
                    break;
            }
        }
    }

    /**
     * A ready host opens the report screen; otherwise an info dialog asks the user to log in.
     */
    public final void showReportDialog(IntPair item) {
        if (AppUtils.isHostActivityReady(context)) {
            // The event with code 6 is posted on the default EventBus before the fragment is
            // replaced.
            EventBus.getDefault().post(new MainActivityEventBus(6));

            // Copies the IntPair fields into a VocabularyItem, which is passed below as a
            // Serializable argument under "wpDescription".
            VocabularyItem dummyItem = new VocabularyItem(item.getId(), item.getLabel(), item.getText(), item.getSubtitle(), item.getTooltip(), item.getImage(), item.getItemId(), item.getFirst(), "", false, null);

            try {
                Bundle bundle = new Bundle();
                bundle.putInt("AppID", 3);
                bundle.putSerializable("wpDescription", dummyItem);
                androidx.fragment.app.Fragment reportListFragment = new ReportListFragment();
                reportListFragment.setArguments(bundle);

                // Requires the context to be a MainActivity; the cast and the transaction sit
                // inside the try, so a failure is printed and no screen opens.
                FragmentTransaction fm = ((MainActivity) context).getSupportFragmentManager().beginTransaction();
                fm.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
                fm.replace(R.id.popup_menu_container, reportListFragment, "rapportFragment");
                fm.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A new InfoDialogs is built for each call.
            InfoDialogs infoDialogs = new InfoDialogs();
            infoDialogs.showInfoDialog(context,
                    context.getResources().getString(R.string.go_to_login_button),
                    context.getResources().getString(R.string.dialog_login_for_report_message));
        }
    }

    /**
     * Replaces the result list and query; whether a refresh is scheduled depends on how the new
     * text compares with the previous query.
     */
    public void updateItems(ArrayList<IntPair> resultItems, String text, boolean isAnimated) {
        // The transition setting is read again here, so a change in settings takes effect on the
        // next search update.
        simpleMode = (PreferenceStore.getExerciseSettings(context).getTransition(context) == 1);

        items = resultItems;

        // A shorter query clears the expanded row: going from "cats" to "cat" resets expandedId to
        // -1, while going from "cat" to "cats" keeps it.
        if (text != null && query != null && text.length() < query.length())
            expandedId = -1;

        // A refresh is skipped only when the old query and the new text are both non-empty and
        // equal; a null or empty value on either side always refreshes.
        boolean needRefresh = true;

        if (query != null && text != null && !query.isEmpty() && !text.isEmpty())
            needRefresh = !query.equals(text);

        // The query is stored only after the comparisons above, so they use the previous value.
        query = text;

        // isAnimated is passed as the instantly flag, which selects the short delay.
        if (needRefresh)
            scheduleRefresh(isAnimated);
    }

    // Debounces refreshes: a pending refresh is cancelled and rescheduled
    public final void scheduleRefresh(boolean instantly) {
        // When both exist, the pending refresh is removed so that only the latest call runs;
        // otherwise the missing object is created and nothing is cancelled.
        if (refreshTask != null && handler != null)
            handler.removeCallbacks(refreshTask);
        else {
            if (refreshTask == null)
                this.refreshTask = new PanelRefreshRunnable(SearchResultsAdapter.this);

            if (handler == null)
                this.handler = new Handler();
        }

        // A 5 ms delay when instantly is true, otherwise 1200 ms; for example, three updates 300
        // ms apart without instantly lead to a single run, 1200 ms after the last one.
        int delay = instantly ? 5 : 1200;
        handler.postDelayed(refreshTask, delay);
    }

    /**
     * Portrait holder for unlocked items; the view lookups run once per inflated row, so binds
     * only read these fields.
     */
    class PhraseHolder extends RecyclerView.ViewHolder {
        public RoundedImageViewAllForSearch topImage;
        public TextView primaryText,
                secondaryText,
                phonemicText,
                topicText;

        public ImageView normalSoundButton,
                slowSoundButton,
                knowImage,
                reportButton;

        public RelativeLayout rootLayout;
        public LinearLayout contentLayout, knowContainer;

        public ExpandableRelativeLayout additionalInfoExpandable,
                soundExpandable,
                topExpandable;

        public batterySingleView batteryView;
        public batteryImageView batteryImage;

        public PhraseHolder(View itemView) {
            super(itemView);

            primaryText = (TextView) itemView.findViewById(R.id.search_text_one);
            secondaryText = (TextView) itemView.findViewById(R.id.search_text_two);
            phonemicText = (TextView) itemView.findViewById(R.id.search_text_phonemic);
            topicText = (TextView) itemView.findViewById(R.id.search_text_topic_subtopic);
            normalSoundButton = (ImageView) itemView.findViewById(R.id.normal_sound_btn);
            slowSoundButton = (ImageView) itemView.findViewById(R.id.slow_sound_btn);
            topImage = (RoundedImageViewAllForSearch) itemView.findViewById(R.id.phrase_item_top_image);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.search_root_layout);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.main_content_phrases_search);
            topExpandable = (ExpandableRelativeLayout) itemView.findViewById(R.id.phrase_item_top_expandable);
            soundExpandable = (ExpandableRelativeLayout) itemView.findViewById(R.id.phrase_item_sound_expandable);
            additionalInfoExpandable = (ExpandableRelativeLayout) itemView.findViewById(R.id.phrase_item_additional_info_expandable);
            batteryView = (batterySingleView) itemView.findViewById(R.id.battery_widget_view);
            batteryImage = (batteryImageView) itemView.findViewById(R.id.battery_image_view);
            knowImage = (ImageView) itemView.findViewById(R.id.isKnowImage);
            knowContainer = (LinearLayout) itemView.findViewById(R.id.isKnowContainer);
            reportButton = (ImageView) itemView.findViewById(R.id.search_report_wrong_wp);
        }
    }

    /**
     * Locked holder; it has no top image, so binding locked rows never touches an image view.
     */
    class LockedPhraseHolder extends RecyclerView.ViewHolder {
        public TextView primaryText,
                secondaryText,
                phonemicText,
                topicText;

        public ImageView normalSoundButton,
                slowSoundButton,
                knowImage,
                reportButton;

        public RelativeLayout rootLayout;

        public LinearLayout contentLayout, knowContainer;

        public ExpandableRelativeLayout additionalInfoExpandable, soundExpandable;

        public batterySingleView batteryView;
        public batteryImageView batteryImage;

        public LockedPhraseHolder(View itemView) {
            super(itemView);

            primaryText = (TextView) itemView.findViewById(R.id.search_text_one);
            secondaryText = (TextView) itemView.findViewById(R.id.search_text_two);
            phonemicText = (TextView) itemView.findViewById(R.id.search_text_phonemic);
            topicText = (TextView) itemView.findViewById(R.id.search_text_topic_subtopic);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.main_content_phrases_search);
            soundExpandable = (ExpandableRelativeLayout) itemView.findViewById(R.id.phrase_item_sound_expandable);
            additionalInfoExpandable = (ExpandableRelativeLayout) itemView.findViewById(R.id.phrase_item_additional_info_expandable);
            normalSoundButton = (ImageView) itemView.findViewById(R.id.normal_sound_btn);
            slowSoundButton = (ImageView) itemView.findViewById(R.id.slow_sound_btn);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.search_root_layout);
            batteryView = (batterySingleView) itemView.findViewById(R.id.battery_widget_view);
            batteryImage = (batteryImageView) itemView.findViewById(R.id.battery_image_view);
            knowImage = (ImageView) itemView.findViewById(R.id.isKnowImage);
            knowContainer = (LinearLayout) itemView.findViewById(R.id.isKnowContainer);
            reportButton = (ImageView) itemView.findViewById(R.id.search_report_wrong_wp);
        }
    }

    /**
     * Landscape holder with duplicate text views, a second know toggle and four expandable
     * sections, three of which are unnamed, looked up from the landscape layout IDs.
     */
    class LandscapeWordHolder extends RecyclerView.ViewHolder {
        public TextView primaryText,
                secondaryText,
                landscapePrimaryText,
                landscapeSecondaryText,
                phonemicText,
                topicText;

        public ImageView normalSoundButton,
                slowSoundButton,
                knowImage,
                knowImageTop,
                reportButton;

        public RoundedImageViewAllForSearchLandscape topImage;

        public RelativeLayout rootLayout;
        public LinearLayout contentLayout, knowContainer, knowContainer2;

        public ExpandableRelativeLayout topExpandable;

        public ExpandableRelativeLayout expandable1,
                expandable2,
                soundExpandable;

        public batterySingleView batteryView;
        public batteryImageView batteryImage;

        public LandscapeWordHolder(View itemView) {
            super(itemView);

            primaryText = (TextView) itemView.findViewById(R.id.search_text_one);
            secondaryText = (TextView) itemView.findViewById(R.id.search_text_two);
            landscapePrimaryText = (TextView) itemView.findViewById(R.id.search_text_one_landscape);
            landscapeSecondaryText = (TextView) itemView.findViewById(R.id.search_text_two_landscape);
            phonemicText = (TextView) itemView.findViewById(R.id.search_text_phonemic_landscape);
            topicText = (TextView) itemView.findViewById(R.id.search_text_topic_subtopic_landscape);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.main_content_words_search);
            topExpandable = (ExpandableRelativeLayout) itemView.findViewById(R.id.words_landscape_expandable_top);
            expandable1 = (ExpandableRelativeLayout) itemView.findViewById(R.id.words_landscape_expandable_1);
            expandable2 = (ExpandableRelativeLayout) itemView.findViewById(R.id.words_landscape_expandable_2);
            soundExpandable = (ExpandableRelativeLayout) itemView.findViewById(R.id.words_item_sound_expandable);
            normalSoundButton = (ImageView) itemView.findViewById(R.id.normal_sound_btn);
            slowSoundButton = (ImageView) itemView.findViewById(R.id.slow_sound_btn);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.search_root_layout);
            topImage = (RoundedImageViewAllForSearchLandscape) itemView.findViewById(R.id.words_item_top_image);
            batteryView = (batterySingleView) itemView.findViewById(R.id.battery_widget_view);
            batteryImage = (batteryImageView) itemView.findViewById(R.id.battery_image_view);
            knowImage = (ImageView) itemView.findViewById(R.id.isKnowImage);
            knowContainer = (LinearLayout) itemView.findViewById(R.id.isKnowContainer);
            knowImageTop = (ImageView) itemView.findViewById(R.id.isKnowImageTop);
            knowContainer2 = (LinearLayout) itemView.findViewById(R.id.isKnowContainer2);
            reportButton = (ImageView) itemView.findViewById(R.id.search_report_wrong_wp);
        }
    }

    /**
     * Receives the position captured when the row was bound, called before the row toggles its
     * expansion.
     */
    public interface ItemListener {
        void onItemSelected(int position);
    }
}
