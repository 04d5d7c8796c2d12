package com.norvotix.activities.baseGames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.course.CourseHost;

import app.database.TestCourse;
import app.evretro.items.LevelProgress;
import app.evretro.items.TopicItem;
import app.games.endgame.VocabularyFragment;
import app.games.endgame.VocabularyItemFragment;
import app.progress.CourseRepository;
import app.progress.LevelStateStore;
import app.resources.wait.LegacyResourceWaitFragment;
import app.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class WpActivityTest {

    @After
    public void close() {
        CourseHost.close();
    }

    @Test
    public void aWordsLessonStartedAsTheDashboardStartsItOpensTheVocabularyGameOnTheSubtopicsWords() throws Exception {
        TestCourse.install(RuntimeEnvironment.getApplication(), 80, 24);
        new CourseRepository(RuntimeEnvironment.getApplication()).insertCourse(24);
        new LevelStateStore(RuntimeEnvironment.getApplication()).setLevelState(24, 2, 1, 1, 2);
        Intent lesson = new Intent().putExtra("AppID", 2).putExtra("gameTypeFlag", 8).putExtra("TopicID", 1).putExtra("SubtopicID", 1);

        wpActivity session = Robolectric.buildActivity(wpActivity.class, lesson).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, session.games.size());
        assertEquals(201, session.gameId);
        assertTrue(session.currentFragment2 instanceof VocabularyFragment);
        VocabularyFragment words = (VocabularyFragment) session.currentFragment2;
        assertEquals(4, words.wordList.size());
        // swiping on makes the next word the current one
        words.pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, words.pageIndex);
    }

    /** A words lesson (gameTypeFlag 8) of topic 1, subtopic 2. */
    private wpActivity lesson() {
        wpActivity session = Robolectric.buildActivity(wpActivity.class).get();
        session.appId = 2;
        session.gameTypeFlag = 8;
        session.topicId = 1;
        session.subtopicId = 2;
        return session;
    }

    /** An answer of "choose the word" (208) in its circle 216: result 1 right, 0 wrong. */
    private static LevelProgress answer(int subtopic, int wordId, int result) {
        return new LevelProgress(1, subtopic, 216, 208, wordId, "w" + wordId, 0, 0, result, 0, 0, false);
    }

    @Test
    public void everyAnswerIsSentButTheSessionKeepsTheLastResultPerWordAndGame() {
        wpActivity session = lesson();
        session.signInWithCredential(answer(2, 5, 0));
        session.signInWithCredential(answer(2, 5, 1));
        session.signInWithCredential(answer(2, 6, 1));

        assertEquals(3, session.insertTestResults.size());
        assertEquals(2, session.gameResults.size());
        assertEquals(1, session.gameResults.get(0).getMaxStars());
    }

    @Test
    public void theEndScreenListsTheSubtopicsRightAndWrongWords() {
        wpActivity session = lesson();
        session.signInWithCredential(answer(2, 5, 1));
        session.signInWithCredential(answer(2, 6, 0));
        session.signInWithCredential(answer(3, 7, 1));

        ArrayList<TopicItem> right = session.buildResultList(216, true);
        ArrayList<TopicItem> wrong = session.buildResultList(216, false);
        assertEquals(1, right.size());
        assertEquals(5, right.get(0).getId());
        assertEquals(1, wrong.size());
        assertEquals(6, wrong.get(0).getId());
    }

    @Test
    public void inAReviewAWordAnsweredBothWaysCountsOnlyAsWrong() {
        wpActivity session = lesson();
        session.gameTypeFlag = 9;
        ArrayList<TopicItem> right = new ArrayList<>(), wrong = new ArrayList<>();
        right.add(new TopicItem(5, "w5", "", ""));
        right.add(new TopicItem(5, "w5", "", ""));
        right.add(new TopicItem(6, "w6", "", ""));
        wrong.add(new TopicItem(5, "w5", "", ""));

        ArrayList<TopicItem> kept = session.selectWords(right, wrong, true);
        assertEquals(1, kept.size());
        assertEquals(6, kept.get(0).getId());
    }

    @Test
    public void beesAndFlowersNeverGoBelowZero() {
        wpActivity session = lesson();
        session.addFlowers(2);
        session.addFlowers(-5);
        session.adjustBees(-1);
        assertEquals(0, session.getFlowerCount());
        assertEquals(0, session.getBeeCount());
    }

    @Test
    public void theFreeLevelsWordsFetchTheirFilesFromTheWaitScreenThenSoundAndShow() throws Exception {
        // a known user learning German from English
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.setNativeLanguage(app, 16);
        new CourseRepository(app).ensureCourse(24);
        // the device plays the sound files that are on disk
        File sounds = new File(app.getFilesDir(), "SoundsDirectory/Words/24");
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            File[] present = sounds.listFiles();
            if (present != null) for (File sound : present)
                if (source.equals(DataSource.toDataSource(app, Uri.fromFile(sound)))) return new ShadowMediaPlayer.MediaInfo(834, 0);
            return null;
        });
        MainActivity main = CourseHost.start();
        CourseHost.tap(CourseHost.page(main, 2).scrollContainer.findViewById(R.id.subtopicView));
        wpActivity session = Robolectric.buildActivity(wpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        CourseHost.idle(1000);

        ((LegacyResourceWaitFragment) session.currentFragment2).progressBar.performClick();
        CourseHost.waitFor(() -> session.currentFragment2 instanceof VocabularyFragment && session.popupManager != null);
        assertNotNull(session.popupManager.player);
        Fragment firstWord = session.currentFragment2.getChildFragmentManager().getFragments().get(0);
        assertNotNull(((VocabularyItemFragment) firstWord).imageViewer.mainImage.getDrawable());
    }
}
