/*
 * A ViewPager of letter tiles for one alphabet lesson, with previous and next buttons that move it
 * one page at a time. The pager is built from the lesson's letters, or from the saved tile list
 * after recreation. PageChangeListener keeps currentIndex, learnId, the activity's title and its
 * progress in step with the selected page, and shows the navigation buttons once the pager is
 * idle. A no-sound banner in the activity window appears when the music volume is at or below 10%
 * of its maximum. It is hidden when the user closes it, when a page past the first is selected, or
 * when VolumeChangeListener reports audible volume. The fragment is registered on EventBus between
 * onStart and onStop and receives the playback event posted by each replay tap.
 */
package alphabet.learn.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvotix.R;
import com.norvotix.activities.baseGames.alphabetActivity;

import alphabet.adapters.AlphabetPagerAdapter;
import app.alphabet.model.data.LessonData;
import app.alphabet.model.data.LetterItem;
import app.alphabet.model.data.LetterTile;
import app.alphabet.model.data.TileList;
import app.util.AnalyticsScreenTracker;
import app.util.AppUtils;
import app.util.IntHolder;
import app.util.PreferenceStore;
import app.util.VolumeObserver;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlphabetVocabularyFragment extends Fragment
{

    public AlphabetVocabularyFragment()
    {
        currentIndex = 0;
        learnId = 0;
        lastScrollX = 0;
    }

    /**
     * Static accessors and setters through which the listener classes in this package read and
     * change the fragment's state.
     */
    public static boolean isSoundEnabled(AlphabetVocabularyFragment alphabetvocabularyfragment)
    {
        return alphabetvocabularyfragment.soundEnabled;
    }

    public static View getNoSoundView(AlphabetVocabularyFragment alphabetvocabularyfragment)
    {
        return alphabetvocabularyfragment.noSoundView;
    }

    public static int getLastScrollX(AlphabetVocabularyFragment alphabetvocabularyfragment)
    {
        return alphabetvocabularyfragment.lastScrollX;
    }

    public static int getCurrentIndex(AlphabetVocabularyFragment alphabetvocabularyfragment)
    {
        return alphabetvocabularyfragment.currentIndex;
    }

    public static LinearLayout getPreviousContainer(AlphabetVocabularyFragment alphabetvocabularyfragment)
    {
        return alphabetvocabularyfragment.previousContainer;
    }

    public static ArrayList getLearnItems(AlphabetVocabularyFragment alphabetvocabularyfragment)
    {
        return alphabetvocabularyfragment.learnItems;
    }

    public static LinearLayout getNextContainer(AlphabetVocabularyFragment alphabetvocabularyfragment)
    {
        return alphabetvocabularyfragment.nextContainer;
    }

    public static int getLearnId(AlphabetVocabularyFragment alphabetvocabularyfragment)
    {
        return alphabetvocabularyfragment.learnId;
    }

    public static alphabetActivity getAlphabetActivity(AlphabetVocabularyFragment alphabetvocabularyfragment)
    {
        return alphabetvocabularyfragment.activity;
    }

    public void goNext()
    {
        // Advances only when an adapter is set and the current page is not the last one, so at
        // index size-1 the call does nothing.
        if(viewPager != null && viewPager.getAdapter() != null && currentIndex < learnItems.size() - 1)
        {
            currentIndex = 1 + currentIndex;
            // Below API 28 the pager scrolls itself; from 28 on, the page is dragged by the
            // animator from createFakeDragAnimator.
            if(Build.VERSION.SDK_INT < 28)
            {
                viewPager.setCurrentItem(currentIndex, true);
            } else
            {
                // On API 28+ the page is moved with an animated fake drag
                if(fakeDragAnimator != null)
                    fakeDragAnimator.cancel();
                fakeDragAnimator = createFakeDragAnimator(true);
                // The animation starts only if the pager accepts a fake drag. currentIndex has
                // already been advanced either way, and onPageSelected resets it to the page
                // actually shown.
                if(viewPager.beginFakeDrag())
                    fakeDragAnimator.start();
            }
        }
    }

    public void goPrevious()
    {
        // Moves back one page, always with the pager's own smooth scroll, and does nothing on the
        // first page.
        if(viewPager != null && viewPager.getAdapter() != null && currentIndex > 0)
        {
            currentIndex = -1 + currentIndex;
            viewPager.setCurrentItem(currentIndex, true);
        }
    }

    /**
     * Attaches the adapter, which receives both the tiles and the letters, and the page listener.
     * It then reports the current tile's column as the game id and title to the host. learnItems
     * must be non-empty and currentIndex within range.
     */
    public void setupPager()
    {
        viewPager = (ViewPager)rootView.findViewById(R.id.pager_learn);
        if(getActivity() != null)
        {
            pagerAdapter = new AlphabetPagerAdapter(getActivity().getSupportFragmentManager(), learnItems, letters);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new PageChangeListener(this));
            learnId = learnItems.get(currentIndex).getColumn();
            activity.setGameId(learnId);
            // The last argument tells the host whether this is the first page.
            activity.updateTitle(110, AppUtils.getGameOrMediaTitle(getContext(), 1, learnId), currentIndex == 0);
            // A restored index is applied here; on a fresh start the pager is already at page 0.
            if(currentIndex != 0)
                viewPager.setCurrentItem(currentIndex);
        }
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        return layoutinflater.inflate(R.layout.alphabet_fragment_vocabular_parent, viewgroup, false);
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // The banner belongs to the activity window rather than this layout, so it is hidden here
        // or it would stay on screen after the fragment's view is gone.
        if(noSoundView != null)
            noSoundView.setVisibility(View.GONE);
        if(getActivity() != null && settingsObserver != null)
            getActivity().getContentResolver().unregisterContentObserver(settingsObserver);
    }

    /**
     * Receives the value-1 event that ReplayClickListener posts and shows the banner when the
     * volume is low.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntHolder playbackevent)
    {
        boolean flag;
        android.media.AudioManager audiomanager;
        // Other event values, a null event or a detached fragment are ignored.
        if(playbackevent == null || playbackevent.getValue() != 1 || getActivity() == null)
            return;
        audiomanager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
        // flag is set when the music stream is at or below 10% of its maximum
        flag = false;
        if(audiomanager != null)
        {
            // Stream 3 is the music stream. At volume 1 of 15 the ratio is about 0.067, so the
            // banner is shown; at 2 of 15 it is about 0.133, so it is not.
            float f = (float)audiomanager.getStreamVolume(3) / (float)audiomanager.getStreamMaxVolume(3);
            flag = false;
            if(!(f > 0.1F))
                flag = true;
        }
        // Unlike the check in onViewCreated, this one does not consult soundEnabled.
        if(noSoundView != null && flag)
            noSoundView.setVisibility(View.VISIBLE);
    }

    public void onSaveInstanceState(Bundle bundle)
    {
        bundle.putInt("index", currentIndex);
        // The tiles are saved wrapped in a TileList so that onViewCreated can rebuild the pager
        // without the lesson letters.
        bundle.putSerializable("LearnList", new TileList(learnItems));
        super.onSaveInstanceState(bundle);
    }

    public void onStart()
    {
        super.onStart();
        // Guarded, because registering the same subscriber twice on EventBus throws.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        rootView = view;
        activity = (alphabetActivity)getContext();
        // Decides whether the banner may show when the view first opens and whether volume changes
        // may toggle it.
        soundEnabled = PreferenceStore.consumeShowNoSoundPerSession(getActivity());
        previousContainer = (LinearLayout)view.findViewById(R.id.previous_container);
        nextContainer = (LinearLayout)view.findViewById(R.id.next_container);
        // Both buttons start hidden. Previous is shown again below when the index is past 0, while
        // next stays hidden until the pager first reports an idle scroll state.
        previousContainer.setVisibility(View.INVISIBLE);
        nextContainer.setVisibility(View.INVISIBLE);
        if(getArguments() != null)
        {
            LessonData lessondata;
            // The lesson letters always come from the arguments, even on recreation, because the
            // adapter needs them.
            lessondata = (LessonData)getArguments().getSerializable("alphabetLearnLevelsData");
            if(lessondata != null)
                letters = lessondata.getLetters();
            Log.d("alphabet_latersdd", (new StringBuilder()).append(letters.get(0).getLetter()).append(" ").toString());
            learnItems = new ArrayList<>();
            if(bundle != null)
            {
                currentIndex = bundle.getInt("index");
                TileList tilelist = (TileList)bundle.getSerializable("LearnList");
                // With no saved list, learnItems stays empty.
                if(tilelist != null)
                    learnItems = tilelist.getTiles();
            } else
            {
                // One tile per letter, plus a trailing tile of type 90 built from the first letter
                for(int i = 0; i < letters.size() + 1; i++)
                    if(i < letters.size())
                        learnItems.add(new LetterTile(letters.get(i).getId(), letters.get(i).getLetter(), letters.get(i).getAltLetter(), letters.get(i).getSoundFile(), letters.get(i).getImageName(), letters.get(i).getOrder(), 110));
                    else
                        learnItems.add(new LetterTile(letters.get(0).getId(), letters.get(0).getLetter(), letters.get(0).getAltLetter(), letters.get(0).getSoundFile(), letters.get(0).getImageName(), letters.get(0).getOrder(), 90));

                (new AnalyticsScreenTracker()).trackScreen(getActivity(), "Vocabulary Game - Alphabet ABC");
            }
            setupPager();
        }
        if(getActivity() != null && getActivity().getWindow() != null)
        {
            // The banner and its close icon are looked up in the activity's decor view, so they
            // must exist in the activity layout.
            noSoundView = getActivity().getWindow().getDecorView().findViewById(R.id.no_sound_container);
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)noSoundView.getLayoutParams();
            // The banner's top margin is reset to 0 each time this view is created.
            layoutparams.topMargin = 0;
            noSoundView.setLayoutParams(layoutparams);
            ImageView imageview = (ImageView)getActivity().getWindow().getDecorView().findViewById(R.id.noSoundClose);
            // The close icon gets a larger tap area before it receives its listener.
            AppUtils.expandTouchArea(getActivity(), imageview, 2);
            imageview.setOnClickListener(new NoSoundCloseListener(this));
            android.media.AudioManager audiomanager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
            boolean flag = false;
            if(audiomanager != null)
            {
                float f = (float)audiomanager.getStreamVolume(3) / (float)audiomanager.getStreamMaxVolume(3);
                flag = false;
                if(!(f > 0.1F))
                    flag = true;
            }
            // Here the banner is shown only if the volume is low and soundEnabled is still true.
            if(noSoundView != null && flag && soundEnabled)
                noSoundView.setVisibility(View.VISIBLE);
            settingsObserver = new VolumeObserver(getActivity(), new Handler(), new VolumeChangeListener(this));
            // Watches all system settings URIs, including descendants. The observer reports to
            // VolumeChangeListener and is unregistered in onDestroyView.
            getActivity().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
        }
        previousContainer.setVisibility(currentIndex > 0 ? View.VISIBLE : View.INVISIBLE);
        previousContainer.setOnClickListener(new PreviousClickListener(this));
        nextContainer.setOnClickListener(new NextClickListener(this));
    }

    public static boolean setSoundEnabled(AlphabetVocabularyFragment alphabetvocabularyfragment, boolean flag)
    {
        alphabetvocabularyfragment.soundEnabled = flag;
        return flag;
    }

    public static int setCurrentIndex(AlphabetVocabularyFragment alphabetvocabularyfragment, int i)
    {
        alphabetvocabularyfragment.currentIndex = i;
        return i;
    }

    public static int setLearnId(AlphabetVocabularyFragment alphabetvocabularyfragment, int i)
    {
        alphabetvocabularyfragment.learnId = i;
        return i;
    }

    /**
     * Builds a 700 ms animator whose value runs from 0 to one pixel less than the pager width;
     * FakeDragUpdateListener turns each step into a drag, and flag negates the drag direction.
     */
    public final Animator createFakeDragAnimator(boolean flag)
    {
        ValueAnimator valueanimator = ValueAnimator.ofInt(new int[] {
            0, -1 + viewPager.getWidth()
        });
        valueanimator.addListener(new FakeDragAnimatorListener(this));
        valueanimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // goNext passes true, so the pixel deltas are negated before fakeDragBy, which drags
        // toward the next page.
        valueanimator.addUpdateListener(new FakeDragUpdateListener(this, flag));
        valueanimator.setDuration(700L);
        return valueanimator;
    }

    public static int setLastScrollX(AlphabetVocabularyFragment alphabetvocabularyfragment, int i)
    {
        alphabetvocabularyfragment.lastScrollX = i;
        return i;
    }

    public LinearLayout nextContainer;
    public LinearLayout previousContainer;
    public View noSoundView;
    /**
     * Lesson letters from the arguments; they are used to build tiles and are passed to the
     * adapter.
     */
    public ArrayList<LetterItem> letters;
    /**
     * Pager pages in order; index size-1 is the last page and the page past which next is hidden.
     */
    public ArrayList<LetterTile> learnItems;
    public AlphabetPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public VolumeObserver settingsObserver;
    /**
     * Cleared for good once the banner is closed or a page past the first is selected.
     */
    public boolean soundEnabled;
    /**
     * Animator of the running fake drag, kept so goNext can cancel it before starting another.
     */
    public Animator fakeDragAnimator;
    public alphabetActivity activity;
    public View rootView;
    /**
     * Index of the selected page, kept in step by onPageSelected and saved across recreation.
     */
    public int currentIndex;
    /**
     * Column of the selected tile, reported to the host as the game id.
     */
    public int learnId;
    /**
     * Last animated value applied as a drag, so each update drags only by the difference; it is
     * reset to 0 when an animation ends, is cancelled or repeats.
     */
    public int lastScrollX;
}
