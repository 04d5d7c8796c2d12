/*
 * Binds a list of ScoreRecord search results to RecyclerView rows of three layouts: a portrait row
 * and a landscape row for words whose sound archive is present, and a reduced row for words
 * without one. New results arrive through updateItems, which stores the list and the query and
 * debounces a refresh through a shared Handler and runnable. onBindViewHolder then fills each row
 * with highlighted word texts. For the single word whose id is held in expandedPosition, it also
 * fills in the transcription, the progress battery and the descriptions. Tap listeners are rebuilt
 * on every bind from helper classes that receive this adapter and the record, and some of them
 * also receive the holder; the language, colour and transliteration settings read in the
 * constructor are shared by every row.
 */
package app.search.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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

import app.evretro.items.VocabularyItem;
import app.dialog.InfoDialogs;
import app.dialog.MessageDialog;
import app.progress.ProgressSyncTask;
import app.progress.model2.WeightedCount;
import app.report.ReportListFragment;
import app.score.ScoreRecord;
import app.util.AppUtils;
import app.util.MediaFiles;
import app.util.PreferenceStore;
import app.util.SoundPlayer;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SearchWordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources, preferences, layout inflation and dialogs; reportWord and
     * expandTouchArea also cast it to MainActivity and AppCompatActivity, so it must be such an
     * activity.
     */
    public Context context;
    /**
     * The initial 16 for languageId is replaced in the constructor. The colours are resolved once
     * so that every bind can reuse them for highlighting.
     */
    public int languageId = 16, colorMark, colorText, colorTransparent, colorGray;
    /**
     * Row data; null is allowed until the first updateItems call, and getItemCount then reports
     * zero.
     */
    public ArrayList<ScoreRecord> items;
    /**
     * The query that the highlight helpers mark in each text; updateItems compares the new query
     * against it to decide whether to collapse and whether to refresh.
     */
    public String searchQuery;
    public PositionListener listener;
    /**
     * Alpha passed to TouchFeedbackListener for the main tap area of each row.
     */
    public final float dimAlpha = 0.65f;
    /**
     * sameLanguage is true when the learned language equals the UI language, so only the second
     * text is shown; useTransliteration replaces the second text with its transliteration plus the
     * original in brackets.
     */
    public boolean sameLanguage, useTransliteration;
    /**
     * The three constants are final and set from literals, so they are compile-time constants and
     * can be used as case labels in the view-type switches.
     */
    public final int viewTypeDefault = 0, viewTypeLandscape = 1, viewTypeLocked = 2;
    /**
     * Holds a word id, not an adapter position, and is compared with getWordId() in
     * onBindViewHolder; -1 means no row is expanded.
     */
    public int expandedPosition;
    /**
     * Built once per adapter and asked by updateBattery for each expanded word's counter.
     */
    public ProgressSyncTask batteryHelper;

    /**
     * handler and refreshTask are created lazily by scheduleRefresh and reused, so that a pending
     * refresh can be cancelled before a new one is posted.
     */
    public Handler handler;
    public Runnable refreshTask;
    /**
     * Created on first use by playSound or stopSound and then shared by both.
     */
    public SoundPlayer soundPlayer;

    /**
     * Reads every per-session setting up front, so a change in language, colours or
     * transliteration after construction is not picked up here; only updateItems re-reads the
     * transliteration setting.
     */
    public SearchWordsAdapter(Context context) {
        this.context = context;
        languageId = AppUtils.getLanguageId(this.context);
        this.colorTransparent = context.getResources().getColor(android.R.color.transparent);
        this.colorMark = context.getResources().getColor(R.color.search_result_mark);
        this.colorText = context.getResources().getColor(R.color.search_text_color_2);
        this.colorGray = context.getResources().getColor(R.color.gray3);
        this.sameLanguage = languageId == AppUtils.getUiLanguageId(this.context);
        // The transition setting value 1 turns transliteration mode on; any other value leaves it
        // off.
        this.useTransliteration = PreferenceStore.getExerciseSettings(this.context).getTransition(this.context) == 1;

        // expandedPosition starts at -1 so that every row binds collapsed until one is chosen.
        batteryHelper = new ProgressSyncTask(context, languageId, 2);
        expandedPosition = -1;
    }

    /**
     * Maps the list index to a category id and its name in the UI language, then shows a
     * two-button dialog whose message includes that name. The button listeners come from
     * MainActivityLoginCallback, which receives this adapter.
     */
    public final void showNoResourcesDialog(int index) {
        int catId = AppUtils.getLevelIdForPresentation(context, 2, index);
        String catName = AppUtils.getLevelTranslation(context, 2, AppUtils.getUiLanguageId(context), catId);

        MessageDialog infoDialog = new MessageDialog(context);
        infoDialog.showDialog(context.getResources().getString(R.string.search_dialog_no_resources_title),
                context.getResources().getString(R.string.search_dialog_no_resources_message, catName),
                context.getResources().getString(R.string.search_dialog_no_resources_button_download),
                context.getResources().getString(R.string.search_dialog_no_resources_button_cancel), false);

        infoDialog.setListeners(new MainActivityLoginCallback(this));
    }

    @Override
    public int getItemCount() {
        // Null items means no search has been delivered yet, which counts as an empty list.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Does not check items for null; RecyclerView asks for view types only for positions below
     * getItemCount, which is zero while items is null.
     */
    @Override
    public int getItemViewType(int position) {
        // isLocked returns true when the sound archive exists. Such records get the full portrait
        // or landscape layout depending on the current orientation, and records without an archive
        // get viewTypeLocked.
        if (isLocked(items.get(position).getSoundId())) {
            return (AppUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE ? viewTypeLandscape : viewTypeDefault);
        } else {
            return viewTypeLocked;
        }
    }

    /**
     * Branches on the holder's view type, so the cast in each case matches the holder that
     * onCreateViewHolder built for that type. A null record is skipped and leaves the recycled row
     * as it was.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ScoreRecord wp = items.get(position);
        if (wp != null) {

            switch (holder.getItemViewType()) {
                case viewTypeLocked:

                    final LockedWordViewHolder lockedHolder = (LockedWordViewHolder) holder;

                    // Only the last row gets extra bottom space of the action-bar dash height. The
                    // else branch resets the padding because holders are recycled and could keep
                    // padding from an earlier last position.
                    if (position == (items.size() - 1)) {
                        lockedHolder.rootLayout.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.action_bar_dash_size));
                    } else
                        lockedHolder.rootLayout.setPadding(0, 0, 0, 0);

                    lockedHolder.textGen.setVisibility(View.GONE);
                    // Only the expanded word fills its detail views; all other rows collapse their
                    // sections without animation, which clears any expansion left over on a
                    // recycled holder.
                    if (expandedPosition == wp.getWordId()) {
                        String transcription = wp.getTranscription();
                        // The transcription is hidden when it is missing or when transliteration
                        // mode is on; for example, "kat" is shown as "/kat/".
                        if (transcription == null || transcription.isEmpty() || useTransliteration) {
                            lockedHolder.textPhonemic.setVisibility(View.GONE);
                        } else {
                            String s = "/" + transcription + "/";
                            lockedHolder.textPhonemic.setVisibility(View.VISIBLE);
                            lockedHolder.textPhonemic.setText(s);
                        }

                        updateBattery(wp.getWordId(), lockedHolder.batteryWidget, lockedHolder.batteryImage);

                        lockedHolder.textGenderPosNumber.setText(AppUtils.getGenderPosNumberLabel(context, wp.getGenderId(), wp.getPosId(), wp.getNumberId()));
                        lockedHolder.textTopicSubtopic.setText(AppUtils.getPresentationDescription(context, 2, wp.getPresentationId()));
                        // A fresh Handler is created on the binding thread, so it posts to that
                        // thread's Looper; the runnable runs 50 ms later, after this bind has
                        // returned.
                        new Handler().postDelayed(new HolderReleaseRunnable(this, lockedHolder), 50);
                        // In this layout only the sound section animates open here; the other two
                        // sections are not expanded in this branch.
                        lockedHolder.soundExpandable.expand();
                    } else {
                        lockedHolder.genExpandable.setExpanded(false);
                        lockedHolder.additionalInfoExpandable.setExpanded(false);
                        lockedHolder.soundExpandable.setExpanded(false);
                    }

                    // Rebuilt on every bind so that the tap callback carries the current record
                    // and position rather than those of an earlier use of the holder.
                    new TouchFeedbackListener(lockedHolder.mainContent, true, dimAlpha).setOnTapListener(new ItemSelectCallbackB(this, wp, position, lockedHolder));

                    // With the same learned and UI language, the first text is hidden and only the
                    // second is shown, with the query marked.
                    if (sameLanguage) {
                        lockedHolder.textOne.setVisibility(View.GONE);
                        lockedHolder.textTwo.setText(TextUtils.concat(wp.getPrefixTwo(), wp.getHighlightedTextTwo(context, searchQuery, colorTransparent, colorMark)));
                    } else {
                        lockedHolder.textOne.setText(TextUtils.concat(wp.getPrefixOne(), wp.getHighlightedTextOne(context, searchQuery, colorTransparent, colorMark)));

                        // Falls back to the plain second text when transliteration mode is off or
                        // the record has no transliteration.
                        if (!useTransliteration || wp.getTransliteration() == null || wp.getTransliteration().isEmpty()) {
                            lockedHolder.textTwo.setText(TextUtils.concat(wp.getPrefixTwo(), wp.getHighlightedTextTwo(context, searchQuery, colorTransparent, colorMark)));
                        } else {
                            // Transliteration first, then the original in gray inside brackets;
                            // for example, prefix "le " and text "chat" give " (le chat) ". The
                            // query is marked in both parts.
                            lockedHolder.textTwo.setText(TextUtils.concat(wp.getHighlightedTransliteration(searchQuery, colorTransparent, colorMark), AppUtils.highlightMatch(" (" + wp.getPrefixTwo() + wp.getTextTwo() + ") ", searchQuery, colorGray, colorMark)));
                        }
                    }


                    new TouchFeedbackListener(lockedHolder.normalSoundBtn, true)
                            .setOnTapListener(new ItemDateCallback(this, wp));

                    new TouchFeedbackListener(lockedHolder.slowSoundBtn, true)
                            .setOnTapListener(new ItemDateCallbackB(this, wp));

                    new TouchFeedbackListener(lockedHolder.reportWrongBtn, true)
                            .setOnTapListener(new ItemLoadCallbackB(this, wp));

                    // Enlarges the tap area of the known-word toggle by 3 on the activity; this
                    // needs the context to be an AppCompatActivity.
                    AppUtils.expandTouchArea((AppCompatActivity) context, lockedHolder.isKnowContainer, 3);
                    // Shows the hidden_search drawable when the word is marked known and
                    // shown_search otherwise.
                    lockedHolder.isKnowImage.setBackground(ContextCompat.getDrawable(context, (AppUtils.isWordKnown(context, languageId, 2, wp.getWordId()) ? R.drawable.hidden_search : R.drawable.shown_search)));
                    lockedHolder.isKnowContainer.setOnClickListener(new SearchToggleButtonClickListener(this, wp, lockedHolder));
                    break;

                case viewTypeDefault:

                    final WordViewHolder normalHolder = (WordViewHolder) holder;

                    if (position == (items.size() - 1)) {
                        normalHolder.rootLayout.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.action_bar_dash_size));
                    } else
                        normalHolder.rootLayout.setPadding(0, 0, 0, 0);

                    normalHolder.textGen.setVisibility(View.GONE);
                    // Besides the texts, the portrait row loads the word image into the top image
                    // view; setAppID(2) is called before setImage.
                    if (expandedPosition == wp.getWordId()) {
                        normalHolder.topImage.setAppID(2);
                        normalHolder.topImage.setImage(wp.getImage());

                        String transcription = wp.getTranscription();
                        if (transcription == null || transcription.isEmpty() || useTransliteration) {
                            normalHolder.textPhonemic.setVisibility(View.GONE);
                        } else {
                            String s = "/" + transcription + "/";
                            normalHolder.textPhonemic.setVisibility(View.VISIBLE);
                            normalHolder.textPhonemic.setText(s);
                        }

                        updateBattery(wp.getWordId(), normalHolder.batteryWidget, normalHolder.batteryImage);

                        normalHolder.genderPosNumber.setText(AppUtils.getGenderPosNumberLabel(context, wp.getGenderId(), wp.getPosId(), wp.getNumberId()));
                        normalHolder.topicSubtopicField.setText(AppUtils.getPresentationDescription(context, 2, wp.getPresentationId()));
                        // The follow-up runnables are posted at 30, 35, 40 and 50 ms, so they run
                        // in that order after this bind.
                        new Handler().postDelayed(new ViewReleaseRunnable(this, normalHolder), 50);

                        // The 30 ms runnable is scheduled only when the languages differ and the
                        // record has a second gender that is nonzero and differs from the first.
                        if (!sameLanguage && wp.getGenderId() != wp.getSecondGenderId() && wp.getSecondGenderId() != 0) {
                            new Handler().postDelayed(new ViewRecycleRunnable(this, normalHolder), 30);
                        }
                        new Handler().postDelayed(new ViewRecycleRunnableB(this, normalHolder), 35);
                        new Handler().postDelayed(new ViewRecycleRunnableC(this, normalHolder), 40);
                    } else {
                        normalHolder.topExpandable.setExpanded(false);
                        normalHolder.genExpandable.setExpanded(false);
                        normalHolder.additionalInfoExpandable.setExpanded(false);
                        normalHolder.soundExpandable.setExpanded(false);
                    }

                    // In this layout the field named topicSubtopic is bound to search_text_one, so
                    // it receives the first text below, not a topic.
                    new TouchFeedbackListener(normalHolder.mainContent, true, dimAlpha).setOnTapListener(new ItemResetCallback(this, wp, position, normalHolder));

                    if (sameLanguage) {
                        normalHolder.topicSubtopic.setVisibility(View.GONE);
                        normalHolder.textTwo.setText(TextUtils.concat(wp.getPrefixTwo(), wp.getHighlightedTextTwo(context, searchQuery, colorTransparent, colorMark)));
                    } else {
                        normalHolder.topicSubtopic.setText(TextUtils.concat(wp.getPrefixOne(), wp.getHighlightedTextOne(context, searchQuery, colorTransparent, colorMark)));

                        if (!useTransliteration || wp.getTransliteration() == null || wp.getTransliteration().isEmpty()) {
                            normalHolder.textTwo.setText(TextUtils.concat(wp.getPrefixTwo(), wp.getHighlightedTextTwo(context, searchQuery, colorTransparent, colorMark)));
                        } else {
                            normalHolder.textTwo.setText(TextUtils.concat(wp.getHighlightedTransliteration(searchQuery, colorTransparent, colorMark), AppUtils.highlightMatch(" (" + wp.getPrefixTwo() + wp.getTextTwo() + ") ", searchQuery, colorGray, colorMark)));
                        }
                    }


                    new TouchFeedbackListener(normalHolder.normalSoundBtn, true)
                            .setOnTapListener(new ItemHideCallbackB(this, wp));

                    new TouchFeedbackListener(normalHolder.slowSoundBtn, true)
                            .setOnTapListener(new ItemCheckCallbackB(this, wp));

                    new TouchFeedbackListener(normalHolder.reportWrongBtn, true)
                            .setOnTapListener(new ItemLoadCallbackC(this, wp));

                    AppUtils.expandTouchArea((AppCompatActivity) context, normalHolder.isKnowContainer, 3);
                    normalHolder.isKnowImage.setBackground(ContextCompat.getDrawable(context, (AppUtils.isWordKnown(context, languageId, 2, wp.getWordId()) ? R.drawable.hidden_search : R.drawable.shown_search)));
                    normalHolder.isKnowContainer.setOnClickListener(new SearchToggleLabelClickListener(this, wp, normalHolder));
                    break;

                // The landscape row shows each text in two views, textOne/textTwo and the
                // *Landscape copies, and it has two known-word toggles.
                case viewTypeLandscape:

                    final LandscapeWordViewHolder landscapeHolder = (LandscapeWordViewHolder) holder;

                    if (position == (items.size() - 1)) {
                        landscapeHolder.rootLayout.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.action_bar_dash_size));
                    } else
                        landscapeHolder.rootLayout.setPadding(0, 0, 0, 0);

                    // The known-word toggle in isKnowContainer is wired only while the row is
                    // expanded; isKnowContainer2 further down is wired on every bind.
                    if (expandedPosition == wp.getWordId()) {
                        landscapeHolder.topImage.setAppID(2);
                        landscapeHolder.topImage.setImage(wp.getImage());

                        String transcription = wp.getTranscription();
                        if (transcription == null || transcription.isEmpty() || useTransliteration) {
                            landscapeHolder.phonemicLandscape.setVisibility(View.GONE);
                        } else {
                            String s = "/" + transcription + "/";
                            landscapeHolder.phonemicLandscape.setVisibility(View.VISIBLE);
                            landscapeHolder.phonemicLandscape.setText(s);
                        }

                        updateBattery(wp.getWordId(), landscapeHolder.batteryWidget, landscapeHolder.batteryImage);

                        landscapeHolder.genderPosLandscape.setText(AppUtils.getGenderPosNumberLabel(context, wp.getGenderId(), wp.getPosId(), wp.getNumberId()));
                        landscapeHolder.topicSubtopicLandscape.setText(AppUtils.getPresentationDescription(context, 2, wp.getPresentationId()));
                        new Handler().postDelayed(new PanelHolderRefreshRunnable(this, landscapeHolder), 50);


                        AppUtils.expandTouchArea((AppCompatActivity) context, landscapeHolder.isKnowContainer, 3);
                        landscapeHolder.isKnowImage.setBackground(ContextCompat.getDrawable(context, (AppUtils.isWordKnown(context, languageId, 2, wp.getWordId()) ? R.drawable.hidden_search : R.drawable.shown_search)));
                        landscapeHolder.isKnowContainer.setOnClickListener(new SearchToggleClickListener(this, wp, landscapeHolder));
                    } else {
                        // Unlike the portrait row, the collapsed landscape row keeps its top
                        // section expanded and collapses the other three.
                        landscapeHolder.topExpandable.setExpanded(true);
                        landscapeHolder.expandable1.setExpanded(false);
                        landscapeHolder.expandable2.setExpanded(false);
                        landscapeHolder.soundExpandable.setExpanded(false);
                    }

                    new TouchFeedbackListener(landscapeHolder.mainContent, true, dimAlpha).setOnTapListener(new ItemSelectCallback(this, wp, position, landscapeHolder));

                    if (sameLanguage) {
                        landscapeHolder.textOne.setVisibility(View.GONE);
                        landscapeHolder.textOneLandscape.setVisibility(View.GONE);

                        // The highlighted span is built once and reused for both second-text
                        // views.
                        SpannableString content = wp.getHighlightedTextTwo(context, searchQuery, colorTransparent, colorMark);
                        landscapeHolder.textTwo.setText(TextUtils.concat(wp.getPrefixTwo(), content));
                        landscapeHolder.textTwoLandscape.setText(TextUtils.concat(wp.getPrefixTwo(), content));
                    } else {
                        landscapeHolder.textOne.setText(TextUtils.concat(wp.getPrefixOne(), wp.getHighlightedTextOne(context, searchQuery, colorTransparent, colorMark)));
                        // The landscape copy of the first text uses the tinted highlight variant,
                        // which also takes colorText and a null argument.
                        landscapeHolder.textOneLandscape.setText(TextUtils.concat(wp.getPrefixOne(), wp.getHighlightedTextOneTinted(context, searchQuery, null, colorTransparent, colorMark, colorText)));

                        if (!useTransliteration || wp.getTransliteration() == null || wp.getTransliteration().isEmpty()) {
                            SpannableString content = wp.getHighlightedTextTwo(context, searchQuery, colorTransparent, colorMark);
                            landscapeHolder.textTwo.setText(TextUtils.concat(wp.getPrefixTwo(), content));
                            landscapeHolder.textTwoLandscape.setText(TextUtils.concat(wp.getPrefixTwo(), content));
                        } else {
                            landscapeHolder.textTwo.setText(TextUtils.concat(wp.getHighlightedTransliteration(searchQuery, colorTransparent, colorMark), AppUtils.highlightMatch(" (" + wp.getPrefixTwo() + wp.getTextTwo() + ") ", searchQuery, colorGray, colorMark)));
                            landscapeHolder.textTwoLandscape.setText(TextUtils.concat(wp.getHighlightedTransliteration(searchQuery, colorTransparent, colorMark), AppUtils.highlightMatch(" (" + wp.getPrefixTwo() + wp.getTextTwo() + ") ", searchQuery, colorGray, colorMark)));
                        }
                    }


                    new TouchFeedbackListener(landscapeHolder.normalSoundBtn, true)
                            .setOnTapListener(new ItemHideCallback(this, wp));

                    new TouchFeedbackListener(landscapeHolder.slowSoundBtn, true)
                            .setOnTapListener(new ItemCheckCallback(this, wp));

                    new TouchFeedbackListener(landscapeHolder.reportWrongBtn, true)
                            .setOnTapListener(new ItemLoadCallback(this, wp));

                    AppUtils.expandTouchArea((AppCompatActivity) context, landscapeHolder.isKnowContainer2, 3);
                    landscapeHolder.isKnowImageTop.setBackground(ContextCompat.getDrawable(context, (AppUtils.isWordKnown(context, languageId, 2, wp.getWordId()) ? R.drawable.hidden_search : R.drawable.shown_search)));
                    landscapeHolder.isKnowContainer2.setOnClickListener(new SearchToggleTextClickListener(this, wp, landscapeHolder));
                    break;

            }
        }
    }


    /**
     * The layout is chosen by the view type from getItemViewType. Any other type leaves the holder
     * null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View view;

        switch (viewType) {
            case viewTypeLocked:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_words_item_locked, parent, false);
                viewHolder = new LockedWordViewHolder(view);
                break;
            case viewTypeDefault:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_words_item, parent, false);
                viewHolder = new WordViewHolder(view);
                break;
            case viewTypeLandscape:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_words_item_landscape, parent, false);
                viewHolder = new LandscapeWordViewHolder(view);
                break;
        }

        return viewHolder;
    }

    /**
     * Returns true when the sound archive for this sound id is present in media storage, so a row
     * with an archive gets the full layout.
     */
    public final boolean isLocked(int id) {
        return MediaFiles.soundZipExists(context, 2, id);
    }

    /**
     * Shares the lazily created player with playSound; it calls play with false as the third
     * argument and a factor of 1f.
     */
    public final void stopSound(int id) {
        if (soundPlayer == null) {
            soundPlayer = new SoundPlayer(context);
        }
        soundPlayer.play(id, 2, false, 1f);
    }

    /**
     * Same player as stopSound, but it passes true and a factor of 0.5f.
     */
    public final void playSound(int id) {
        if (soundPlayer == null) {
            soundPlayer = new SoundPlayer(context);
        }
        soundPlayer.play(id, 2, true, 0.5f);
    }

    // Accessors used by the listener classes of this package
    public Context getContext() {
        return context;
    }

    public int getLanguage() {
        return languageId;
    }

    public void setListener(PositionListener positionListener) {
        this.listener = positionListener;
    }

    /**
     * Picks the progress display from the counter ratio. Below 1 it shows the partial battery
     * widget, at exactly 1 the full image, and above 1 one of four images chosen by the count.
     */
    public final void updateBattery(int wordId, batterySingleView batteryWidget, ImageView batteryImage) {
        WeightedCount counterObject = batteryHelper.buildCounter(wordId, 2);

        // For example, a ratio of 0.4 shows the widget at 0.4 and hides the image; a ratio of 1.5
        // with count 2 shows w_05_uncharging_2.
        if (counterObject.getRatio() < 1f) {
            batteryWidget.setVisibility(View.VISIBLE);
            batteryWidget.setProgress(2, counterObject.getRatio());
            batteryImage.setVisibility(View.GONE);
        } else if (counterObject.getRatio() == 1f) {
            batteryWidget.setVisibility(View.GONE);
            batteryImage.setVisibility(View.VISIBLE);
            batteryImage.setImageResource(R.drawable.w_03_full);
        } else if (counterObject.getRatio() > 1f) {
            batteryWidget.setVisibility(View.GONE);
            batteryImage.setVisibility(View.VISIBLE);

            int batteryCount = counterObject.getCount();

            // Counts outside 1 to 4 set no image, so the view keeps whatever drawable it already
            // had.
            switch (batteryCount) {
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
     * When the host activity is ready, it posts event 6 on the default EventBus and opens
     * ReportListFragment in the popup container with the word packed as a VocabularyItem.
     * Otherwise it shows a dialog asking the user to log in.
     */
    public final void reportWord(ScoreRecord item) {
        if (AppUtils.isHostActivityReady(context)) {
            EventBus.getDefault().post(new MainActivityEventBus(6));
            // Only id, texts, translated part of speech, number and gender, transcription,
            // transliteration, image and sound id are carried over; every other constructor
            // argument is zero, false or null.
            VocabularyItem wp = new VocabularyItem(item.getWordId(), item.getTextOne(), item.getTextTwo(), 0, 0, null, null, AppUtils.getPosTranslation(context, item.getPosId()), 0, 0, null, null, AppUtils.getNumberTranslation(context, item.getNumberId()), 0, 0, null, null, AppUtils.getGenderTranslation(context, item.getGenderId()), null, null, null, item.getTranscription(), item.getTransliteration(), item.getImage(), item.getSoundId(), null, null, null, null, 0, false, null);

            try {
                Bundle bundle = new Bundle();
                // The fragment reads the app id 2 and the serialized word from these keys, so the
                // keys must match what ReportListFragment expects.
                bundle.putInt("AppID", 2);
                bundle.putSerializable("wpDescription", wp);
                Fragment myFragment = new ReportListFragment();
                myFragment.setArguments(bundle);
                FragmentTransaction fm = ((MainActivity) context).getSupportFragmentManager().beginTransaction();
                fm.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
                // Replace, rather than add, keeps a single report fragment in popup_menu_container
                // under the tag "rapportFragment".
                fm.replace(R.id.popup_menu_container, myFragment, "rapportFragment");
                fm.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            InfoDialogs infoDialogs = new InfoDialogs();
            infoDialogs.showInfoDialog(context, context.getResources().getString(R.string.go_to_login_button), context.getResources().getString(R.string.dialog_login_for_report_message));
        }
    }

    /**
     * Returns false when no list is loaded or the index is at or past the end, instead of
     * throwing.
     */
    public boolean isPositionLocked(int item) {
        if (items != null && items.size() > item) {
            return isLocked(items.get(item).getSoundId());
        }
        return false;
    }

    /**
     * Re-reads the transliteration setting on each delivery, so a change made elsewhere applies to
     * the next bind.
     */
    public void updateItems(ArrayList<ScoreRecord> items, String stringToSearch, boolean externalCall) {
        this.useTransliteration = PreferenceStore.getExerciseSettings(this.context).getTransition(this.context) == 1;

        this.items = items;

        // A shorter query than before collapses the expanded row; for example, going from "house"
        // to "hous" sets expandedPosition to -1.
        if (stringToSearch != null && searchQuery != null) {
            if (stringToSearch.length() < searchQuery.length()) {
                expandedPosition = -1;
            }
        }
        // The refresh is skipped only when both the old and the new query are non-empty and equal.
        // A null or empty query on either side always refreshes, even though the list reference
        // was already replaced above.
        String stringQuery = searchQuery;
        boolean needRefresh = true;
        if (stringQuery != null && stringToSearch != null) {
            if (!stringQuery.isEmpty() && !stringToSearch.isEmpty() && searchQuery.equals(stringToSearch)) {
                needRefresh = false;
            }
        }
        // Assigned after the comparisons above, because they need the previous query.
        searchQuery = stringToSearch;

        if (needRefresh) {
            scheduleRefresh(externalCall);
        }
    }

    /**
     * Debounces refreshes. When both the handler and the task exist, a pending run is removed
     * before reposting, so for keystrokes less than 1300 ms apart only the last one runs the task.
     */
    public final void scheduleRefresh(boolean external) {
        if (refreshTask != null && handler != null) {
            handler.removeCallbacks(refreshTask);
        } else {
            // On first use there is nothing to cancel; the missing handler or task is created
            // instead.
            if (refreshTask == null) {
                refreshTask = new AdapterRefreshRunnable(this);
            }
            if (handler == null) {
                handler = new Handler();
            }
        }
        // External calls refresh after 5 ms, and all other calls wait 1300 ms.
        int delayTime = external ? 5 : 1300;
        handler.postDelayed(refreshTask, delayTime);
    }


    /**
     * Inner classeses
     */

    public interface PositionListener {
        void onPositionSelected(int position);
    }

    /**
     * Portrait row for words whose sound archive is present. Every view is looked up once here, so
     * the binds do not search the view tree.
     */
    class WordViewHolder extends RecyclerView.ViewHolder {

        /**
         * topicSubtopic holds search_text_one and shows the first word text; topicSubtopicField
         * holds the topic description.
         */
        public TextView topicSubtopic, textGen, textTwo, textPhonemic, topicSubtopicField, genderPosNumber;
        public ImageView normalSoundBtn, slowSoundBtn, isKnowImage, reportWrongBtn;
        public RoundedImageViewAllForSearch topImage;
        public RelativeLayout rootLayout;
        public LinearLayout mainContent, isKnowContainer;
        public ExpandableRelativeLayout topExpandable, soundExpandable, genExpandable, additionalInfoExpandable;
        public batterySingleView batteryWidget;
        public batteryImageView batteryImage;

        public WordViewHolder(View itemView) {
            super(itemView);
            topicSubtopic = (TextView) itemView.findViewById(R.id.search_text_one);
            textGen = (TextView) itemView.findViewById(R.id.search_text_gen);
            textTwo = (TextView) itemView.findViewById(R.id.search_text_two);
            textPhonemic = (TextView) itemView.findViewById(R.id.search_text_phonemic);
            topicSubtopicField = (TextView) itemView.findViewById(R.id.search_text_topic_subtopic);
            genderPosNumber = (TextView) itemView.findViewById(R.id.search_text_gender_pos_number);
            normalSoundBtn = (ImageView) itemView.findViewById(R.id.normal_sound_btn);
            slowSoundBtn = (ImageView) itemView.findViewById(R.id.slow_sound_btn);
            topImage = (RoundedImageViewAllForSearch) itemView.findViewById(R.id.words_item_top_image);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.search_root_layout);
            mainContent = (LinearLayout) itemView.findViewById(R.id.main_content_words_search);
            topExpandable = (ExpandableRelativeLayout) itemView.findViewById(R.id.words_item_top_expandable);
            soundExpandable = (ExpandableRelativeLayout) itemView.findViewById(R.id.words_item_sound_expandable);
            genExpandable = (ExpandableRelativeLayout) itemView.findViewById(R.id.words_item_gen_expandable);
            additionalInfoExpandable = (ExpandableRelativeLayout) itemView.findViewById(R.id.words_item_additional_info_expandable);
            batteryWidget = (batterySingleView) itemView.findViewById(R.id.battery_widget_view);
            batteryImage = (batteryImageView) itemView.findViewById(R.id.battery_image_view);
            isKnowImage = (ImageView) itemView.findViewById(R.id.isKnowImage);
            isKnowContainer = (LinearLayout) itemView.findViewById(R.id.isKnowContainer);
            reportWrongBtn = (ImageView) itemView.findViewById(R.id.search_report_wrong_wp);
        }
    }

    /**
     * Row for words without a sound archive. It has no top image or top section, so its bind has
     * nothing to load there.
     */
    class LockedWordViewHolder extends RecyclerView.ViewHolder {

        public TextView textOne, textTwo, textGen, textPhonemic, textTopicSubtopic, textGenderPosNumber;
        public ImageView normalSoundBtn, slowSoundBtn, isKnowImage, reportWrongBtn;
        public RelativeLayout rootLayout;
        public LinearLayout mainContent, isKnowContainer;
        public ExpandableRelativeLayout soundExpandable, genExpandable, additionalInfoExpandable;
        public batterySingleView batteryWidget;
        public batteryImageView batteryImage;

        public LockedWordViewHolder(View itemView) {
            super(itemView);
            textOne = (TextView) itemView.findViewById(R.id.search_text_one);
            textGen = (TextView) itemView.findViewById(R.id.search_text_gen);
            textTwo = (TextView) itemView.findViewById(R.id.search_text_two);
            textPhonemic = (TextView) itemView.findViewById(R.id.search_text_phonemic);
            textTopicSubtopic = (TextView) itemView.findViewById(R.id.search_text_topic_subtopic);
            textGenderPosNumber = (TextView) itemView.findViewById(R.id.search_text_gender_pos_number);
            mainContent = (LinearLayout) itemView.findViewById(R.id.main_content_words_search);
            soundExpandable = (ExpandableRelativeLayout) itemView.findViewById(R.id.words_item_sound_expandable);
            genExpandable = (ExpandableRelativeLayout) itemView.findViewById(R.id.words_item_gen_expandable);
            additionalInfoExpandable = (ExpandableRelativeLayout) itemView.findViewById(R.id.words_item_additional_info_expandable);
            normalSoundBtn = (ImageView) itemView.findViewById(R.id.normal_sound_btn);
            slowSoundBtn = (ImageView) itemView.findViewById(R.id.slow_sound_btn);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.search_root_layout);
            batteryWidget = (batterySingleView) itemView.findViewById(R.id.battery_widget_view);
            batteryImage = (batteryImageView) itemView.findViewById(R.id.battery_image_view);
            isKnowImage = (ImageView) itemView.findViewById(R.id.isKnowImage);
            isKnowContainer = (LinearLayout) itemView.findViewById(R.id.isKnowContainer);
            reportWrongBtn = (ImageView) itemView.findViewById(R.id.search_report_wrong_wp);
        }
    }

    /**
     * Landscape row. It keeps two sets of text views and two known-word containers, and the bind
     * fills both text sets with the same content.
     */
    class LandscapeWordViewHolder extends RecyclerView.ViewHolder {

        public TextView textOne, textTwo, textOneLandscape, textTwoLandscape, phonemicLandscape, genderPosLandscape, topicSubtopicLandscape;
        public ImageView normalSoundBtn, slowSoundBtn, isKnowImage, isKnowImageTop, reportWrongBtn;
        public RoundedImageViewAllForSearchLandscape topImage;
        public RelativeLayout rootLayout;
        public LinearLayout mainContent, isKnowContainer, isKnowContainer2;
        public ExpandableRelativeLayout topExpandable;
        public ExpandableRelativeLayout soundExpandable, expandable1, expandable2;
        public batterySingleView batteryWidget;
        public batteryImageView batteryImage;

        public LandscapeWordViewHolder(View itemView) {
            super(itemView);
            textOne = (TextView) itemView.findViewById(R.id.search_text_one);
            textTwo = (TextView) itemView.findViewById(R.id.search_text_two);
            textOneLandscape = (TextView) itemView.findViewById(R.id.search_text_one_landscape);
            textTwoLandscape = (TextView) itemView.findViewById(R.id.search_text_two_landscape);
            phonemicLandscape = (TextView) itemView.findViewById(R.id.search_text_phonemic_landscape);
            genderPosLandscape = (TextView) itemView.findViewById(R.id.search_text_gender_pos_number_landscape);
            topicSubtopicLandscape = (TextView) itemView.findViewById(R.id.search_text_topic_subtopic_landscape);
            mainContent = (LinearLayout) itemView.findViewById(R.id.main_content_words_search);
            topExpandable = (ExpandableRelativeLayout) itemView.findViewById(R.id.words_landscape_expandable_top);
            expandable1 = (ExpandableRelativeLayout) itemView.findViewById(R.id.words_landscape_expandable_1);
            expandable2 = (ExpandableRelativeLayout) itemView.findViewById(R.id.words_landscape_expandable_2);
            soundExpandable = (ExpandableRelativeLayout) itemView.findViewById(R.id.words_item_sound_expandable);
            normalSoundBtn = (ImageView) itemView.findViewById(R.id.normal_sound_btn);
            slowSoundBtn = (ImageView) itemView.findViewById(R.id.slow_sound_btn);
            topImage = (RoundedImageViewAllForSearchLandscape) itemView.findViewById(R.id.words_item_top_image);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.search_root_layout);
            batteryWidget = (batterySingleView) itemView.findViewById(R.id.battery_widget_view);
            batteryImage = (batteryImageView) itemView.findViewById(R.id.battery_image_view);
            isKnowImage = (ImageView) itemView.findViewById(R.id.isKnowImage);
            isKnowContainer = (LinearLayout) itemView.findViewById(R.id.isKnowContainer);
            isKnowImageTop = (ImageView) itemView.findViewById(R.id.isKnowImageTop);
            isKnowContainer2 = (LinearLayout) itemView.findViewById(R.id.isKnowContainer2);
            reportWrongBtn = (ImageView) itemView.findViewById(R.id.search_report_wrong_wp);
        }
    }
}
