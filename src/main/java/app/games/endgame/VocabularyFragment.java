/*
 * Shows a lesson's vocabulary words one per page in a ViewPager and drives paging, audio replay,
 * an auto-play timer and the hiding of words the player already knows. On first creation the
 * inherited pendingItems are copied into wordList; after recreation the list comes back from the
 * saved Bundle. setupPager then builds a WordPagerAdapter over that list, and scroll states feed
 * onPageScrolled, which removes a hidden word's page once the pager settles. EventBus messages
 * reach onMessageEvent only between onStart and onStop, and they switch pause and microphone
 * state, mark words hidden or bring hidden words back. The auto-play timer lives in timerHandler
 * and timerRunnable; it is cancelled in onPause and onDestroyView and restarted in onResume while
 * the activity reports vocabulary playing.
 */
package app.games.endgame;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.norvotix.R;
import com.norvotix.fragments.appGames.rootGames.objects.VocabularyEventBus;
import com.norvotix.widgets.costumLists.MyViewPager;

import app.lessons.model.ProgressEvent;
import app.exercise.choices.ChoiceExerciseFragment;
import app.game.adapter.WordPagerAdapter;
import app.evretro.items.VocabularyItem;
import app.evretro.items.VocabularyItemList;
import app.model3.Preferences;
import app.util.AppUtils;
import app.util.LanguageRegistry;
import app.util.PreferenceStore;
import app.util.SoundPlayer;
import app.util.TouchFeedbackListener;

import com.norvotix.activities.baseGames.wpActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fields used here but not declared here, such as activityRef, items, pendingItems, tutorialType,
 * langId, gameIndex and gameSettings, come from ChoiceExerciseFragment.
 */
public class VocabularyFragment extends ChoiceExerciseFragment {
    /**
     * Fallback page used when a restored pageIndex is not below the adapter's page count (see
     * onMessageEvent flag 8 and setupPager).
     */
    public final int defaultIndex;
    public final int defaultSource;
    /**
     * Index into wordList of the page the fragment treats as current; advancePage and
     * goPreviousPage step it, and it is saved and restored with the instance state.
     */
    public int pageIndex = 0;
    /**
     * Set to pageIndex after a pending page removal completes in onPageScrolled; saved and
     * restored.
     */
    public int lastPageIndex;
    /**
     * Set to true when advancePage is asked to move past the last word; saved and restored.
     */
    public boolean dontShowTutorial = false;
    /**
     * Backing list for the WordPagerAdapter built in setupPager; pageIndex and the pager positions
     * index into it.
     */
    public ArrayList<VocabularyItem> wordList = new ArrayList<>();
    public int playIndex;


    public LinearLayout nextContainer;
    public Context context;
    public ImageView playButton;
    public Preferences sessionState;

    public ImageView normalSoundButton;
    public ImageView slowSoundButton;
    public ImageView hintButton;

    /**
     * handler and pendingRunnable are read and written only through the static accessors at the
     * end of the class.
     */
    public Handler handler;
    /**
     * Auto-play timer; startTimer creates both fields, and every cancel path removes the callback
     * and nulls both, so the next startTimer builds them afresh.
     */
    public Handler timerHandler;
    public Runnable timerRunnable;
    public Runnable pendingRunnable;

    public LinearLayout hiddenWordsContainer;
    public LinearLayout previousContainer;
    public TextView hiddenCountText;
    /**
     * True while the hidden-words list is open; while it is true the hidden-words button is not
     * slid in or moved along with a drag.
     */
    public boolean hiddenWordsVisible = false;
    /**
     * Set when a word is hidden (flag 7) and consumed at the next idle scroll state, where that
     * word's page is removed.
     */
    public boolean nextPending = false;
    public Animator pageAnimator;
    public MyViewPager pager;
    public LinearLayout hideContainer;
    public boolean swipeEnabled = true;
    /**
     * Time from AppUtils.getServerTime taken each time the timer is posted.
     */
    public long lastTickTime = 0;
    /**
     * Duration of the last audio returned by showScorePopup; startTimer passes it to
     * computeWaitTime.
     */
    public long playbackDuration = 0;
    public boolean tutorialEnabled = true;


    public VocabularyFragment() {
        defaultIndex = 0;
        defaultSource = 1;
        playIndex = 0;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_vocabular, container, false);
    }

    @Override
    public void onDestroyView() {
        // Stop the tutorial and cancel this fragment's pending timer.
        tutorialEnabled = false;
        // Same closeTutorial(-1) call that the pause and microphone events use to close the
        // tutorial.
        closeTutorial(-1);
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
            timerRunnable = null;
            timerHandler = null;
        }
        // Runs after the timer is cancelled, so no timer tick arrives once the view is gone.
        super.onDestroyView();
    }

    @Subscribe
    public void onMessageEvent(@NonNull VocabularyEventBus event) {
        // Dispatches on the event flag: 2 replays audio and restarts the timer, 1 pause state, 3
        // microphone state, 5 tutorial answer, 7 hide a word, 8 bring hidden words back, 10 resize
        // the hide container; any other flag is ignored.
        switch (event.getFlag()) {
            case 2:
                resumePlayback(event.getState());
                break;
            case 1:
                Log.d("veiorheio", event.getState() + " ");
                // Passes the pause state to the activity; a paused state closes the tutorial, and
                // an unpaused one fades the current word's options back in.
                activityRef.get().setVocabularyPaused(event.getState());
                if (event.getState()) {
                    closeTutorial(-1);
                } else {
                    showOptionsView(true);
                }
                break;
            case 3:
                if (hintButton != null) {
                    // A true state maps to 0, which shows the active microphone icon and dims and
                    // disables both sound buttons (see updateSoundButtons).
                    updateSoundButtons(event.getState() ? 0 : 1);
                    if (event.getState()) {
                        closeTutorial(-1);
                    } else {
                        showOptionsView(true);
                    }
                }
                break;
            case 5:
                tutorialEnabled = false;
                onTutorialResult(event.getTutorialScene(), event.getAnswer());
                break;
            case 7:
                // Requires a WordPagerAdapter, because onPageScrolled later casts the adapter to
                // that type when it removes the page.
                if (pager != null && pager.getAdapter() != null && pager.getAdapter() instanceof WordPagerAdapter) {
                    for (int i = 0; i < items.size(); i++) {
                        // Only the first item whose id matches the event's id is marked hidden.
                        if (items.get(i).getId() == event.getWP_ID()) {
                            items.get(i).setFavorite(true);
                            break;
                        }
                    }
                    refreshHiddenWords();
                    if (!hiddenWordsVisible) {
                        // Moves forward if a next page exists, else back if a previous one exists,
                        // else only slides the hidden-words button in. Example: 3 pages on page 2
                        // gives 3 not < 3, and 1 >= 0, so it snaps back to page 1.
                        if (pager.getCurrentItem() + 1 < pager.getAdapter().getCount()) {
                            nextPending = true;
                            // While auto-play is running the page is not moved here; nextPending
                            // stays set and is handled at the next idle scroll state.
                            if (!activityRef.get().isVocabularyPlaying()) {
                                pageIndex = pager.getCurrentItem() + 1;
                                // The 500 ms delay lets the hidden state and the counter update
                                // before the pager moves.
                                new Handler().postDelayed(new ViewPagerResetRunnable(this), 500);
                            }
                        } else if (pager.getCurrentItem() - 1 >= 0 && pager.getAdapter().getCount() > 1) {
                            nextPending = true;
                            if (!activityRef.get().isVocabularyPlaying()) {
                                pageIndex = pager.getCurrentItem() - 1;
                                new Handler().postDelayed(new ViewPagerSnapBackRunnable(this), 500);
                            }
                        } else {
                            animateHiddenWords(true, true);
                        }

                    }
                }
                break;
            case 8:
                for (int i = 0; i < items.size(); i++) {
                    // Appends every hidden item from items to wordList except one whose id equals
                    // the first list entry's; wordList must not be empty here.
                    if (items.get(i).isFavorite() && items.get(i).getId() != wordList.get(0).getId()) {
                        wordList.add(items.get(i));
                    }
                }
                refreshHiddenWords();
                if (pager.getAdapter() != null) {
                    // Clamps pageIndex back to defaultIndex when it is not below the adapter's
                    // page count.
                    pageIndex = pageIndex < pager.getAdapter().getCount() ? pageIndex : defaultIndex;
                    pager.getAdapter().notifyDataSetChanged();
                    // After the adapter sees the longer list, the pager scrolls one page forward
                    // with animation.
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                }

                break;

            case 10:
                if (hideContainer != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hideContainer.getLayoutParams();
                    // A positive height sets the container's height exactly; zero or less aligns
                    // its top with the pager instead.
                    if (event.getHight() > 0) {
                        params.height = event.getHight();
                    } else {
                        params.addRule(RelativeLayout.ALIGN_TOP, R.id.pager);
                    }
                    hideContainer.setLayoutParams(params);
                }
                break;
        }
    }

    /** The number of words the player has hidden as known. */
    public final int getWordCount() {
        // Counts hidden items across all of items, not only the words left in wordList.
        int count = 0;
        for (VocabularyItem item : items) {
            if (item.isFavorite()) count++;
        }
        return count;
    }

    /** Brings the hidden-words counter up to date after a word was hidden or shown again. */
    public final void refreshHiddenWords() {
        if (hiddenCountText != null && context != null) {
            // tutorialType 2 selects the words wording; any other type selects the phrases
            // wording.
            hiddenCountText.setText(context.getResources().getString(tutorialType == 2 ? R.string.hidden_words_count : R.string.hidden_phrases_count, String.valueOf(getWordCount())));
        }
    }

    /** Fades the word's options in; forced, it also shows them when they are already visible. */
    public final void animateOptionsView(View optionsView, boolean force) {
        // Restarts the fade from alpha 0 each time it runs, so a forced call makes an already
        // visible view fade in again.
        if (force || optionsView.getVisibility() != View.VISIBLE) {
            optionsView.setAlpha(0f);
            optionsView.setVisibility(View.VISIBLE);
            optionsView.animate().alpha(1f).setDuration(300).start();
        }
    }

    public final void scheduleAutoPlay() {

        // Passes a delay of 0 to the inherited scheduleEndGame.
        scheduleEndGame(0L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same cancel as in onDestroyView; nulling both fields makes onResume build a fresh timer.
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
            timerRunnable = null;
            timerHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activityRef.get().isVocabularyPlaying()) {
            // Restarts with no extra delay; the wait comes only from computeWaitTime.
            startTimer(0);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onViewCreated, including the spellings
        // "lastpageIndex", "listVocabularyWp" and "hiddenWordsIsVisible".
        outState.putInt("pageIndex", pageIndex);
        outState.putInt("lastpageIndex", lastPageIndex);
        outState.putBoolean("dontShowTutorial", dontShowTutorial);
        // The list is wrapped in VocabularyItemList so that it can be stored as a Serializable.
        outState.putSerializable("listVocabularyWp", new VocabularyItemList(wordList));
        outState.putBoolean("hiddenWordsIsVisible", hiddenWordsVisible);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus refuses a second registration of the same subscriber, so the check keeps a
        // repeated onStart from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After this no events arrive until the next onStart registers the fragment again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity serves as the context for resources and preferences; it is null if the
        // fragment is detached.
        context = getActivity();
        sessionState = PreferenceStore.getExerciseSettings(context);

        pager = view.findViewById(R.id.pager);

        // With no pending items there is nothing to show, and the else branch finishes the
        // activity.
        if (pendingItems != null && !pendingItems.isEmpty()) {

            // A fresh start copies the pending items; a restore replaces wordList with the saved
            // list, and a missing saved list leaves wordList empty.
            if (savedInstanceState == null) {
                wordList.addAll(pendingItems);
            } else {
                VocabularyItemList vocabularyItemList = (VocabularyItemList) savedInstanceState.getSerializable("listVocabularyWp");
                if (vocabularyItemList != null) {
                    wordList = vocabularyItemList.getItems();
                }
            }

            if (savedInstanceState != null) {
                pageIndex = savedInstanceState.getInt("pageIndex");
                lastPageIndex = savedInstanceState.getInt("lastpageIndex");
                dontShowTutorial = savedInstanceState.getBoolean("dontShowTutorial");
                hiddenWordsVisible = savedInstanceState.getBoolean("hiddenWordsIsVisible", hiddenWordsVisible);
            } else {
                pageIndex = 0;
                // Only on a fresh start: the first word's audio goes through the activity, and its
                // SoundPlayer duration, or 0 when no player is returned, seeds playbackDuration.
                SoundPlayer p = activityRef.get().showScorePopup(wordList.get(0).getOrder(), false, 1000);
                playbackDuration = p != null ? p.getDuration() : 0;
                // Group id 201 for tutorialType 2 and 301 otherwise; setupPager and onPageScrolled
                // choose the id the same way.
                int translationGroupId = tutorialType == 2 ? 201 : 301;
                activityRef.get().recordAnswer(pageIndex, translationGroupId, translationGroupId, wordList.get(0).getId(), AppUtils.getTranslation(context, tutorialType, langId, wordList.get(0).getId()), 1);
            }
            nextContainer = view.findViewById(R.id.next_container);
            playButton = view.findViewById(R.id.play_btn);
            playButton.setBackground(ContextCompat.getDrawable(context, R.drawable.autoplay));
            hideContainer = view.findViewById(R.id.hideContainer);
            hiddenWordsContainer = view.findViewById(R.id.hiddenWordsBtn);
            hiddenCountText = view.findViewById(R.id.hiddenCountTxt);
            if (hiddenWordsContainer != null && playButton != null) {
                // The hidden-words button replaces the play button only when restored onto the
                // last word, with hidden items, and with the list not open. Example: 5 words and
                // pageIndex 4.
                if (pageIndex == wordList.size() - 1 && hasDoneItems() && !hiddenWordsVisible) {
                    hiddenWordsContainer.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.INVISIBLE);
                    hiddenCountText.setText(context.getResources().getString(tutorialType == 2 ? R.string.hidden_words_count : R.string.hidden_phrases_count, String.valueOf(getWordCount())));
                } else {
                    hiddenWordsContainer.setVisibility(View.INVISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                }
                new TouchFeedbackListener(hiddenWordsContainer, true).setOnTapListener(new VocabularyEventClickListener(this));
            }

            previousContainer = view.findViewById(R.id.previous_container);
            // The previous button is shown only when a page before the current one exists.
            previousContainer.setVisibility(pageIndex > 0 ? View.VISIBLE : View.INVISIBLE);
            previousContainer.setOnClickListener(new ContinueClickListener(this));
            nextContainer.setOnClickListener(new NextClickListener(this));

            int orientation = context.getResources().getConfiguration().orientation;
            int isTableta = context.getResources().getInteger(R.integer.tablete);

            // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. In landscape on a non-tablet
            // the sound buttons stay null, and updateSoundButtons skips them.
            if (orientation == 1 || isTableta == 1) {//portret
                normalSoundButton = view.findViewById(R.id.normal_sound_btn);
                if (normalSoundButton != null) {
                    normalSoundButton.setBackground(ContextCompat.getDrawable(context, R.drawable.play));
                    slowSoundButton = view.findViewById(R.id.slow_sound_btn); //audio slow
                    slowSoundButton.setBackground(ContextCompat.getDrawable(context, R.drawable.slow_play));

                    hintButton = view.findViewById(R.id.hint_btn);
                    hintButton.setBackground(ContextCompat.getDrawable(context, R.drawable.mic));


                    new TouchFeedbackListener(normalSoundButton, true).setOnTapListener(new DialogDismissListener(this));
                    new TouchFeedbackListener(slowSoundButton, true).setOnTapListener(new ToggleFlagTouchListener(this));
                    // The hint (microphone) button is wired only when the app's current language
                    // supports speech; otherwise it is hidden.
                    if (new LanguageRegistry().findLanguage(AppUtils.getLanguageId(context)).isSpeechSupported()) {
                        new TouchFeedbackListener(hintButton, true).setOnTapListener(new VocabularyClickListener2(this));
                    } else {
                        hintButton.setVisibility(View.INVISIBLE);
                    }

                }
            }
            // The play button shows pause while the activity reports vocabulary playing, and
            // autoplay otherwise.
            if (activityRef.get().isVocabularyPlaying()) {
                playButton.setBackground(ContextCompat.getDrawable(context, R.drawable.pause));
            } else {
                playButton.setBackground(ContextCompat.getDrawable(context, R.drawable.autoplay));

            }

            playButton.setOnClickListener(new ToggleClickListener(this));
            pager.setOnTouchListener(new PagerTouchListener());
            // Passes false, so a restored pageIndex is applied without a smooth scroll.
            setupPager(false);
        } else {
            if (getActivity() != null) {
                // Chapter 1 returns result 88 to the caller; other chapters disable the dashboard
                // tab and post a ProgressEvent instead. Both cases finish the activity.
                if (sessionState.getChapter() == 1) {
                    getActivity().setResult(88);
                } else {
                    PreferenceStore.disableDashTabApp(context, tutorialType);
                    EventBus.getDefault().post(new ProgressEvent(tutorialType, 101));
                }
                getActivity().finish();
            }
        }
    }

    public void advancePage() {
        // At the last word, or with no pager or adapter, it does not page: it marks the tutorial
        // as done, closes it and schedules the end of the game.
        if (pager == null || pager.getAdapter() == null || pageIndex >= wordList.size() - 1) {
            dontShowTutorial = true;
            closeTutorial(-1);
            scheduleAutoPlay();
            return;
        }
        pageIndex++;
        // On API 28 and above while auto-play runs, the page turns by an animated fake drag; any
        // running animator is cancelled first so two drags do not overlap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activityRef.get().isVocabularyPlaying()) {
            if (pageAnimator != null) {
                pageAnimator.cancel();
            }
            pageAnimator = createFakeDragAnimator(true);
            // beginFakeDrag returns false while the user is already dragging, and then the
            // animation is not started.
            if (pager.beginFakeDrag()) {
                pageAnimator.start();
            }
        } else {
            pager.setCurrentItem(pageIndex, true);
        }
    }

    public void goPreviousPage() {
        // Does nothing on the first page or without an adapter.
        if (pager == null || pager.getAdapter() == null || pageIndex <= 0) {
            return;
        }
        pageIndex--;
        pager.setCurrentItem(pageIndex, true);
    }

    public final void resumePlayback(boolean playerCompleted) {
        // Replays the current word's audio, then restarts the timer with that audio's duration,
        // but only if a timer was pending; otherwise no timer is started.
        if (activityRef != null && pageIndex < wordList.size()) {
            long duration = activityRef.get().showScorePopup(wordList.get(pageIndex).getOrder(), playerCompleted, 0).getDuration();
            if (timerHandler != null && timerRunnable != null) {
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler = null;
                timerRunnable = null;
                startTimer(duration);
            }
        }
    }

    /**
     * Only acts on landscape non-tablet layouts; top selects Gravity.TOP and otherwise
     * Gravity.CENTER.
     */
    public final void setHideContainerGravity(boolean top) {
        int orientation = context.getResources().getConfiguration().orientation;
        int isTableta = context.getResources().getInteger(R.integer.tablete);
        if (getView() != null && orientation == Configuration.ORIENTATION_LANDSCAPE && isTableta == 0) {
            // This local nextContainer looks up R.id.nextButtonContainer and hides the field of
            // the same name, which holds R.id.next_container.
            LinearLayout nextContainer = getView().findViewById(R.id.nextButtonContainer);
            if (nextContainer != null) {
                nextContainer.setGravity(top ? Gravity.TOP : Gravity.CENTER);
            }
        }

    }

    /**
     * State 0 shows the active microphone icon and dims both sound buttons to 0.6 alpha and makes
     * them unclickable; any other value restores the idle icon and full alpha.
     */
    public final void updateSoundButtons(int state) {
        if (hintButton != null) {
            if (state == 0) {
                hintButton.setImageResource(R.drawable.mic_active_w);
            } else {
                hintButton.setImageResource(R.drawable.mic);
            }
        }

        if (normalSoundButton != null) {
            if (state == 0) {
                normalSoundButton.setAlpha(0.6f);
                normalSoundButton.setClickable(false);
            }else {
                normalSoundButton.setAlpha(1.0f);
                normalSoundButton.setClickable(true);
            }
        }

        if (slowSoundButton != null) {
            if (state == 0) {
                slowSoundButton.setAlpha(0.6f);
                slowSoundButton.setClickable(false);
            }else {
                slowSoundButton.setAlpha(1.0f);
                slowSoundButton.setClickable(true);
            }
        }
    }

    public final void setupPager(boolean fakeDrag) {
        if (getActivity() != null) {
            // A new adapter over wordList is built on each call, and a new PageChangeHandler is
            // added to the pager along with it.
            WordPagerAdapter adapter = new WordPagerAdapter(getChildFragmentManager(), wordList, tutorialType);
            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(new PageChangeHandler(this, adapter));

            if (pageIndex > 0 && pager.getAdapter() != null) {
                // fakeDrag is passed as setCurrentItem's smoothScroll flag; a pageIndex not below
                // the count falls back to defaultIndex.
                pager.setCurrentItem(pageIndex < pager.getAdapter().getCount() ? pageIndex : defaultIndex, fakeDrag);
            }
            activityRef.get().updateProgress(wordList.size(), tutorialType == 2 ? 201 : 301, gameIndex, pageIndex, false);
        }

        // EnableRunnable is posted 500 ms later even when the activity is null and the pager was
        // not set up.
        new Handler().postDelayed(new EnableRunnable(this), 500);
    }

    public final void showOptionsView(boolean force) {
        // Fades in the options only when pageIndex is within wordList, the mode is not 1,
        // auto-play is off and the activity is not paused.
        if (pageIndex < wordList.size()) {
            if (gameSettings.getMode() != 1 && !activityRef.get().isVocabularyPlaying()) {
                if (getActivity() != null) {
                    Window window = getActivity().getWindow();
                    if (window != null) {
                        ViewGroup contentView = window.getDecorView().findViewById(android.R.id.content);
                        if (contentView != null) {

                            // Options views are found by tag, e.g. a word with id 42 matches
                            // "options_view_42".
                            View optionsView = contentView.findViewWithTag("options_view_" + wordList.get(pageIndex).getId());
                            if(optionsView != null){
                                if (!activityRef.get().isVocabularyPaused()) {
                                    tutorialEnabled = true;
                                    animateOptionsView(optionsView, force);
                                }
                            }

                        }
                    }

                }


            }


        }


    }

    public final Animator createFakeDragAnimator(boolean forward) {
        // Values run from 0 to the pager width minus one, e.g. 1080 px gives 0..1079, and are
        // passed to ViewPagerDragUpdater over 700 ms.
        ValueAnimator animator = ValueAnimator.ofInt(0, pager.getWidth() - 1);
        animator.addListener(new FakeDragAnimatorListener(this));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ViewPagerDragUpdater(this, forward));
        animator.setDuration(700);
        return animator;
    }

    public final void resetScrollState() {
        // Passes SCROLL_STATE_IDLE (0), so the idle branch of onPageScrolled runs with position
        // and offset 0.
        onPageScrolled(0, 0, 0);
    }

    public final void onPageScrolled(int state, int position, int offset) {
        // Nothing is done unless hasDoneItems reports true.
        if (!hasDoneItems()) return;

        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (!hiddenWordsVisible && hiddenWordsContainer != null && pager != null && pager.getAdapter() != null) {
                    // The button follows the drag: with a width of 1080 and an offset of 300 it is
                    // placed at x 780. This happens only while dragging from the second-to-last
                    // page.
                    float halfItemWidth = ((float) pager.getMeasuredWidth()) - ((float) offset);
                    if (position == pager.getAdapter().getCount() - 2 && halfItemWidth > 0) {
                        hiddenWordsContainer.setVisibility(View.VISIBLE);
                        hiddenWordsContainer.animate().x(halfItemWidth).setDuration(0).start();
                        if (hiddenCountText != null && hiddenCountText.getText().toString().isEmpty()) {
                            hiddenCountText.setText(context.getResources().getString(R.string.hidden_words_count, String.valueOf(getWordCount())));
                        }
                    }
                }
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                pager.setScrollstate(true);
                if (pager.getAdapter() != null) {
                    // Settling on the last page slides the hidden-words button in without the
                    // animate flag; settling on the second-to-last slides it out.
                    if (pageIndex == pager.getAdapter().getCount() - 1) {
                        animateHiddenWords(true, false);
                    } else if (pageIndex == pager.getAdapter().getCount() - 2) {
                        animateHiddenWords(false, false);
                    }
                }
                if (nextPending) {
                    nextPending = false;
                    if (pager.getAdapter() != null) {
                        // Remove the page of the word that was just answered
                        boolean allKnown = ((WordPagerAdapter) pager.getAdapter()).isLearned(pager.getCurrentItem() - 1);
                        int showIndex = allKnown ? pager.getCurrentItem() : pager.getAdapter().getCount();
                        showIndex--;

                        if (showIndex < pager.getAdapter().getCount() && allKnown) {
                            pager.setCurrentItem(showIndex, false);
                        }

                        ((WordPagerAdapter) pager.getAdapter()).removeWord(wordList.get(showIndex));
                        int translationGroupId = tutorialType == 2 ? 201 : 301;
                        activityRef.get().updateProgress(wordList.size(), translationGroupId, gameIndex, pager.getCurrentItem(), true);
                        if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
                            animateHiddenWords(true, true);
                        }
                        // Uses showIndex if it is still inside wordList; otherwise 0 when two
                        // words remain, else the last word. Example: 3 words left and showIndex 3
                        // gives index 2.
                        int index = showIndex < wordList.size() ? showIndex : wordList.size() == 2 ? 0 : wordList.size() - 1;
                        playbackDuration = activityRef.get().showScorePopup(wordList.get(index).getOrder(), false, 1000).getDuration();
                        lastPageIndex = pageIndex;
                    }
                }
                break;
        }
    }

    /**
     * forward slides the hidden-words button in and the play button out to the right; backward
     * does the opposite. The button text is refreshed either way.
     */
    public final void animateHiddenWords(boolean forward, boolean animate) {
        if (!hasDoneItems()) return;
        LinearLayout hiddenButton = hiddenWordsContainer;
        if (hiddenButton != null) {
            if (forward) {
                Log.d("vjerevre",hiddenWordsContainer.getMeasuredWidth()+" "+hiddenWordsContainer.getX()+" ");
                // The slide-in runs only when the list is closed, animate is true and the button
                // sits more than half its width to the right. Example: width 200 and x 200 gives
                // 200 > 100, so it jumps to x 200 and then animates to 0.
                if (!hiddenWordsVisible && animate && hiddenWordsContainer.getX() > hiddenWordsContainer.getMeasuredWidth() / 2) {
                    hiddenWordsContainer.setVisibility(View.VISIBLE);
                    hiddenWordsContainer.animate().x(hiddenWordsContainer.getMeasuredWidth()).setDuration(0).start();
                    hiddenWordsContainer.animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(300).start();
                }
            } else {
                hiddenButton.animate().x(hiddenWordsContainer.getMeasuredWidth()).setInterpolator(new AccelerateInterpolator()).setDuration(300).start();
            }
            if (hiddenCountText != null) {
                hiddenCountText.setText(context.getResources().getString(R.string.hidden_words_count, String.valueOf(getWordCount())));
            }
        }
        if (playButton != null) {
            if (forward) {
                if (!hiddenWordsVisible) {
                    playButton.animate().x(playButton.getMeasuredWidth()).setInterpolator(new AccelerateInterpolator()).setDuration(300).start();
                }
            } else {
                playButton.setVisibility(View.VISIBLE);
                playButton.animate().x(0).setDuration(300).setInterpolator(new AccelerateInterpolator()).start();
            }
        }
    }

    public void startTimer(long delay) {
        // Reuses an existing handler and runnable, so a call while a timer is already pending
        // posts the same runnable a second time.
        if (timerHandler == null) {
            timerHandler = new Handler();
        }
        if (timerRunnable == null) {
            timerRunnable = new GameTimerRunnable(this);
        }
        long duration;
        String path = null;
        // The current word's translation is used only when pageIndex is a valid index; otherwise
        // null is passed to computeWaitTime.
        if (wordList != null && !wordList.isEmpty()&& pageIndex < wordList.size() && pageIndex >= 0) {
            path = wordList.get(pageIndex).getTranslation();
        }
        duration = AppUtils.computeWaitTime(context, playbackDuration, path, -1);
        // Example: computeWaitTime returning 2000 with a delay of 500 posts the tick 2500 ms
        // later.
        duration = duration + delay;
        Log.d("timerSSs", "durationPlayng " + duration+" "+delay);
        timerHandler.postDelayed(timerRunnable, duration);
        lastTickTime = AppUtils.getServerTime();
    }

    /**
     * Acts only on the last page: the pager can be dragged left, and a release after a leftward
     * move slides it off to x -1000 and schedules the end of the game; other touches send it back
     * to originX.
     */
    private class PagerTouchListener implements View.OnTouchListener {

        public float dragOffset = 0;
        public float originX = 0;
        public float lastX = 0;
        public boolean moved = false;

        public PagerTouchListener() {
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            // The pager's on-screen x is captured on the first touch and reused afterwards as its
            // rest position.
            if (originX == 0) {
                int[] snackBarCoord = new int[2];
                view.getLocationOnScreen(snackBarCoord);
                originX = snackBarCoord[0];
            }

            // Returning false on other pages leaves the ViewPager's own swiping untouched.
            if (pager.getCurrentItem() != wordList.size() - 1) return false;
            float newX = event.getRawX() + dragOffset;
            if (action == MotionEvent.ACTION_DOWN) {
                lastX = view.getX();
                // dragOffset keeps the gap between the finger and the view's left edge, so the
                // view does not jump under the finger.
                dragOffset = view.getX() - event.getRawX();
                moved = true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Only moves further left than the last position move the pager; any other move
                // sets moved, which cancels the slide-off on release.
                if (newX < lastX) {
                    lastX = newX;
                    moved = false;
                    pager.animate().x(newX).setDuration(0).start();
                } else {
                    moved = true;
                }
            }
            // Every event other than a qualifying release, DOWN and MOVE included, also starts the
            // 500 ms return to originX.
            if (action == MotionEvent.ACTION_UP && !moved) {
                pager.animate().x(-1000).setDuration(500).setInterpolator(new LinearInterpolator()).start();
                scheduleAutoPlay();
                return true;
            } else {
                pager.animate().x(originX).setDuration(500).start();
            }
            return false;
        }

    }

    // Accessors used by the fragment's listener and runnable classes.
    static WeakReference<wpActivity> getActivityRef(VocabularyFragment f) { return f.activityRef; }
    static int getCourseType(VocabularyFragment f) { return f.tutorialType; }
    static int getLevel(VocabularyFragment f) { return f.langId; }
    static Context getOwnerContext(VocabularyFragment f) { return f.context; }
    static int getPlaySource(VocabularyFragment f) { return f.gameIndex; }
    static Handler getHandler(VocabularyFragment f) { return f.handler; }
    /**
     * Writes handler, the field getHandler reads, not timerHandler.
     */
    static void setTimerHandler(VocabularyFragment f, Handler h) { f.handler = h; }
    static Runnable getPendingRunnable(VocabularyFragment f) { return f.pendingRunnable; }
    /**
     * Writes pendingRunnable, the field getPendingRunnable reads, not timerRunnable.
     */
    static void setTimerRunnable(VocabularyFragment f, Runnable r) { f.pendingRunnable = r; }
    static Handler getTimerHandler(VocabularyFragment f) { return f.timerHandler; }
    static Runnable getTimerRunnable(VocabularyFragment f) { return f.timerRunnable; }
    static void setPlaybackDuration(VocabularyFragment f, long d) { f.playbackDuration = d; }
    static long getLastTickTime(VocabularyFragment f) { return f.lastTickTime; }
    static int getPageIndex(VocabularyFragment f) { return f.pageIndex; }
    static void setPageIndex(VocabularyFragment f, int i) { f.pageIndex = i; }
    static int getLastPageIndex(VocabularyFragment f) { return f.lastPageIndex; }
    static void setLastPageIndex(VocabularyFragment f, int i) { f.lastPageIndex = i; }
    static int getPlayIndex(VocabularyFragment f) { return f.playIndex; }
    static void setPlayIndex(VocabularyFragment f, int i) { f.playIndex = i; }
    static MyViewPager getPager(VocabularyFragment f) { return f.pager; }
    static ImageView getPlayButton(VocabularyFragment f) { return f.playButton; }
    static LinearLayout getPreviousContainer(VocabularyFragment f) { return f.previousContainer; }
    static ArrayList<VocabularyItem> getWordList(VocabularyFragment f) { return f.wordList; }
    static boolean isDontShowTutorial(VocabularyFragment f) { return f.dontShowTutorial; }
    static void setDontShowTutorial(VocabularyFragment f, boolean b) { f.dontShowTutorial = b; }
    static boolean isNextPending(VocabularyFragment f) { return f.nextPending; }
    static boolean isSwipeEnabled(VocabularyFragment f) { return f.swipeEnabled; }
    static void setSwipeEnabled(VocabularyFragment f, boolean b) { f.swipeEnabled = b; }
    static boolean isTutorialEnabled(VocabularyFragment f) { return f.tutorialEnabled; }
    static void setTutorialEnabled(VocabularyFragment f, boolean b) { f.tutorialEnabled = b; }
    static void setHiddenWordsVisible(VocabularyFragment f, boolean b) { f.hiddenWordsVisible = b; }
    /**
     * Returns hasDoneItems, the same check that gates onPageScrolled and animateHiddenWords.
     */
    static boolean hasHiddenWordsPending(VocabularyFragment f) { return f.hasDoneItems(); }
    /**
     * Passes the page number to closeTutorial.
     */
    static void handleSelectedPage(VocabularyFragment f, int page) { f.closeTutorial(page); }
    /**
     * Forwards the arguments unchanged in this order as onTutorialResult(result, request).
     */
    static void updatePageAndIndexOf(VocabularyFragment f, int result, int request) { f.onTutorialResult(result, request); }
    static void onPageScrolledOf(VocabularyFragment f, int state, int position, int offset) { f.onPageScrolled(state, position, offset); }
    static void resetScrollStateOf(VocabularyFragment f) { f.resetScrollState(); }
    static void resumePlaybackOf(VocabularyFragment f, boolean completed) { f.resumePlayback(completed); }
    static void scheduleAutoPlayOf(VocabularyFragment f) { f.scheduleAutoPlay(); }
    static void setHideGravityOf(VocabularyFragment f, boolean top) { f.setHideContainerGravity(top); }
    static void showOptionsViewOf(VocabularyFragment f, boolean force) { f.showOptionsView(force); }
    static void shakeViewOf(VocabularyFragment f, ImageView v, int state) { f.shakeView(v, state); }
    static void updateSoundButtons(VocabularyFragment f, int state) { f.updateSoundButtons(state); }
    static void animateHiddenWordsFor(VocabularyFragment f, boolean forward, boolean animate) { f.animateHiddenWords(forward, animate); }
}
