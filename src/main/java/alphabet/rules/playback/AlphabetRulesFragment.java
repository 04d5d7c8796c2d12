/*
 * Builds the rules intro pages. collectRules groups the lesson's words into rules, a
 * LearningItemLoader is started with them, and each Group it reports is appended to entries, which
 * the LearnPagerAdapter shows as pages. On a restore the saved entries and page index are used and
 * no loading runs. The current page index, kept up to date by the pager listener, drives the
 * arrows; on the last page the next arrow hands over to the activity's games. An EventBus
 * subscription, held from onStart to onStop, shows the no-sound banner when the music volume is
 * low.
 */
package alphabet.rules.playback;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvotix.R;
import com.norvotix.activities.baseGames.alphabetActivity;

import alphabet.adapters.LearnPagerAdapter;
import app.alphabet.model.data.LessonData;
import app.alphabet.model.search.Group;
import app.alphabet.model.search.Hit;
import app.alphabet.model.search.Result;
import app.learning.exercise.LearningItemLoader;
import app.util.AppUtils;
import app.util.IntHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The rules lesson's intro (game 101): a pager with example words of each rule of the lesson,
 * loaded from the alphabet database, and then the words that are exceptions. The next arrow on the
 * last page starts the lesson's games.
 */
public class AlphabetRulesFragment extends Fragment implements LearningItemLoader.ResultListener {

    /** Example words drawn for each rule. */
    public static final int EXAMPLES_PER_RULE = 3;

    /**
     * Set by a cast in onViewCreated, which throws if the host is another activity type.
     */
    public alphabetActivity activity;
    public LessonData levelData;
    /**
     * The pages behind the pager adapter; each change here is followed by notifyDataSetChanged.
     */
    public ArrayList<Group> entries = new ArrayList<>();
    public LearnPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public LinearLayout previousContainer, nextContainer;
    /**
     * Index of the selected page; updated by the page-change listener and restored from the saved
     * state.
     */
    public int currentIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alphabet_fragment_vocabular_parent, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", currentIndex);
        // The loaded groups are saved whole, so a restore does not run the loader again.
        outState.putSerializable("LearnEntries", entries);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (alphabetActivity) getActivity();
        previousContainer = view.findViewById(R.id.previous_container);
        nextContainer = view.findViewById(R.id.next_container);
        viewPager = view.findViewById(R.id.pager_learn);

        if (getArguments() != null) {
            levelData = (LessonData) getArguments().getSerializable("alphabetLearnLevelsData");
        }
        // Without lesson data nothing further is wired: the pager has no adapter and the arrows
        // get no click listeners.
        if (levelData == null) {
            return;
        }

        ArrayList<Result> rules = collectRules(levelData.getWords());
        // The phoneme that the lesson's rules spell, shown on the exceptions page.
        String pronunciation = rules.isEmpty() ? "" : AppUtils.getParentMediaInfo(getContext(), rules.get(0).getId())[1];

        // The adapter is attached while entries is still empty; pages arrive later from the
        // restore or the loader, each followed by a notify.
        pagerAdapter = new LearnPagerAdapter(getChildFragmentManager(), entries, pronunciation);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateArrows();
            }
        });

        // Saved groups, when present, take the place of loading; otherwise the loader runs only if
        // at least one rule was found.
        ArrayList<Group> saved = savedInstanceState != null ? (ArrayList<Group>) savedInstanceState.getSerializable("LearnEntries") : null;
        if (saved != null) {
            entries.addAll(saved);
            currentIndex = savedInstanceState.getInt("index");
            pagerAdapter.notifyDataSetChanged();
            // Jumping without animation puts the pager straight back on the saved page.
            viewPager.setCurrentItem(currentIndex, false);
        } else if (!rules.isEmpty()) {
            // Asks for EXAMPLES_PER_RULE examples per rule, starting from the lesson's start
            // value; results come back one by one through onLearningItem.
            LearningItemLoader loader = new LearningItemLoader(rules, levelData.getStart(), EXAMPLES_PER_RULE, -1, -1, false);
            loader.setListener(this);
            loader.execute(getContext().getApplicationContext());
        }

        activity.updateTitle(101, AppUtils.getGameOrMediaTitle(getContext(), 1, 101), true);
        previousContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPrevious();
            }
        });
        nextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
        // Run once here so the arrows match the empty start: previous hidden at index 0, next
        // hidden while no page exists.
        updateArrows();
    }

    /** The lesson's rules in their order, one per rule of its words: the rule's id and text. */
    public static ArrayList<Result> collectRules(ArrayList<Hit> words) {
        // Deduplicates by parent media id and keeps first-seen order; e.g. parent ids 7, 7, 9, 7
        // give two rules, 7 then 9, built with rules.size() values 0 and 1.
        ArrayList<Result> rules = new ArrayList<>();
        // A null list gives no rules, which later skips the loader and leaves the phoneme empty.
        if (words == null) return rules;
        for (Hit word : words) {
            boolean known = false;
            // The scan does not stop at a match, so each word is compared with every rule found so
            // far.
            for (Result rule : rules) {
                if (rule.getId() == word.getParentMediaId()) known = true;
            }
            if (!known) {
                rules.add(new Result(word.getParentMediaId(), word.getParentInfo(), null, null, null, rules.size()));
            }
        }
        return rules;
    }

    /** Each loaded page is added as it comes; an empty exceptions page is left out. */
    @Override
    public boolean onLearningItem(Group learningItem) {
        // A group that arrives before the adapter exists or after the view is gone is refused and
        // not stored.
        if (learningItem == null || pagerAdapter == null || getView() == null) return false;
        if (learningItem.getCount() == 120 && (learningItem.getResults() == null || learningItem.getResults().isEmpty())) return false;
        // Appended in arrival order, so the pages follow the loader's order.
        entries.add(learningItem);
        pagerAdapter.notifyDataSetChanged();
        // The next arrow becomes visible as soon as the first page is in.
        updateArrows();
        return true;
    }

    public void goNext() {
        // entries.size() - 1 is the last page index; with no entries it is -1, so the else branch
        // decides and does nothing.
        if (currentIndex < entries.size() - 1) {
            viewPager.setCurrentItem(currentIndex + 1, true);
        } else if (!entries.isEmpty()) {
            // Past the last page the lesson's games begin, with the progress bar from zero.
            activity.advanceGame();
            activity.setProgress(false, 0.0F);
        }
    }

    public void goPrevious() {
        // On the first page the previous arrow does nothing; updateArrows also hides it there.
        if (currentIndex > 0) {
            viewPager.setCurrentItem(currentIndex - 1, true);
        }
    }

    public void updateArrows() {
        // INVISIBLE keeps the arrow's space in the layout, unlike GONE.
        previousContainer.setVisibility(currentIndex > 0 ? View.VISIBLE : View.INVISIBLE);
        // The next arrow stays visible on the last page, because goNext then starts the games.
        nextContainer.setVisibility(entries.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    /** The pages' sound buttons post 1: a low music volume then shows the no-sound banner. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntHolder event) {
        // Other event values, and events after the fragment has detached, are ignored.
        if (event == null || event.getValue() != 1 || getActivity() == null) return;
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // The banner shows when music volume is at most 10% of its maximum; e.g. 1 of 15 is about
        // 0.067 and shows it, while 2 of 15 is about 0.133 and does not. The float cast keeps the
        // division from truncating.
        if (audioManager != null && !((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) > 0.1F)) {
            // The banner is looked up across the whole window; if it is not found, nothing
            // happens.
            View noSoundView = getActivity().getWindow().getDecorView().findViewById(R.id.no_sound_container);
            if (noSoundView != null) noSoundView.setVisibility(View.VISIBLE);
        }
    }
}
