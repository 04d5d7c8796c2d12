package app.alphabet;

import static app.course.CourseHost.idle;
import static app.course.CourseHost.open;
import static app.course.CourseHost.page;
import static app.course.CourseHost.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.activities.baseGames.alphabetActivity;

import app.database.TestCourse;
import app.lessons.listeners.DashboardLearnFragment;
import app.progress.LevelStateStore;
import app.util.DownloadHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.CourseFileServer;

/** The alphabet page of a known user learning German: its course file from the stand-in, and its lessons played in alphabetActivity. */
@RunWith(RobolectricTestRunner.class)
public class AlphabetLessonsTest {

    private CourseFileServer server;

    @After
    public void close() {
        if (server != null) server.stop();
        DownloadHelper.instance = null;
        TestCourse.reset();
    }

    /** MainActivity's alphabet page, after its retry bar has downloaded the alphabet from the stand-in. */
    private DashboardLearnFragment alphabetPage() throws Exception {
        server = CourseFileServer.start();
        MainActivity main = open();
        FileDownloader.setupOnApplicationOnCreate(main.getApplication());
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 0);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DashboardLearnFragment page = page(main, 1);
        page.getView().findViewById(R.id.wait_progress_download).performClick();
        LevelStateStore states = new LevelStateStore(main);
        for (int i = 0; i < 100 && states.getLevelState(24, false) != 2; i++) {
            idle(100);
            Thread.sleep(20);
        }
        for (int i = 0; i < 50 && page.scrollContainer.getChildCount() == 0; i++) {
            idle(100);
            Thread.sleep(20);
        }
        System.out.println("TOPICS " + page.scrollContainer.getChildCount() + " state " + states.getLevelState(24, false));
        return page;
    }

    /** Opens the topic at the position on the page and taps its first lesson: the lesson that the page starts. */
    private static alphabetActivity startLesson(DashboardLearnFragment page, int topic) {
        View topicView = page.scrollContainer.getChildAt(topic);
        tap(topicView.findViewById(R.id.topicBackContainer));
        idle(2000);
        tap(topicView.findViewById(R.id.subtopicView));
        android.content.Intent lesson = shadowOf(page.getActivity()).getNextStartedActivity();
        alphabetActivity activity = Robolectric.buildActivity(alphabetActivity.class, lesson).setup().get();
        idle(1000);
        return activity;
    }

    private static Fragment shown(alphabetActivity lesson) {
        return lesson.getSupportFragmentManager().findFragmentById(R.id.mainContentFragments);
    }

    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String s = v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "");
        if (v instanceof TextView) s += " '" + ((TextView) v).getText() + "'";
        System.out.println(indent + s);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + " ");
    }

    /** A swipe to the next page of a pager. */
    private static void swipe(androidx.viewpager.widget.ViewPager pager) {
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        idle(1000);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The item of a list (a grid of letters or words) whose text view holds the text. */
    private static View item(View list, int textId, String text, boolean same) {
        RecyclerView grid = (RecyclerView) list;
        for (int i = 0; i < grid.getChildCount(); i++)
            if (text(grid.getChildAt(i), textId).equalsIgnoreCase(text) == same) return grid.getChildAt(i);
        return null;
    }

    @Test
    public void aLettersLessonPlaysEachGameAndEndsWithItsResult() throws Exception {
        alphabetActivity lesson = startLesson(alphabetPage(), 0);
        java.util.Set<Class<?>> answeredWrong = new java.util.HashSet<>();
        for (int step = 0; step < 30 && !(shown(lesson) instanceof app.learn.fragments.games.alphabet.play.letters.games.AlphabetLearnFragment); step++) {
            Fragment game = shown(lesson);
            View root = game.getView();
            System.out.println("SHOWN " + game);
            boolean wrongFirst = answeredWrong.add(game.getClass());
            if (game instanceof alphabet.learn.ui.AlphabetVocabularyFragment) {
                androidx.viewpager.widget.ViewPager pager = root.findViewById(R.id.pager_learn);
                for (int page = 0; page < 3; page++) swipe(pager);
                View start = null;
                for (Fragment f : lesson.getSupportFragmentManager().getFragments())
                    if (f instanceof alphabet.learn.ui.PracticeStartFragment) start = f.getView();
                assertEquals("A, B, C / a, b, c", text(start, R.id.upercaseLetters));
                View b = start.findViewById(R.id.begin_btn);
                System.out.println("BEGIN " + b.getMeasuredWidth() + "x" + b.getMeasuredHeight() + " alpha " + b.getAlpha() + " idx " + lesson.currentIndex + " pager " + pager.getCurrentItem());
                tap(b);
                System.out.println("BEGIN idx " + lesson.currentIndex);
            } else if (game instanceof alphabet.abc.game.ChooseLetterGame || game instanceof app.learn.fragments.games.alphabet.play.letters.games.Analytics) {
                // the letter in one case; the right button holds it in the other (the repeat games ask one letter after the other)
                for (int letter = 0; letter < 3 && shown(lesson) == game; letter++) {
                    boolean oneIsRight = text(root, R.id.textButtonOne).equalsIgnoreCase(text(root, R.id.shortRuleTxt));
                    if (wrongFirst && letter == 0) tap(root.findViewById(oneIsRight ? R.id.buttonTwo : R.id.buttonOne));
                    tap(root.findViewById(oneIsRight ? R.id.buttonOne : R.id.buttonTwo));
                    idle(1000);
                }
            } else if (game instanceof alphabet.abc.game.VowelConsonantFragment) {
                alphabet.abc.game.VowelConsonantFragment sort = (alphabet.abc.game.VowelConsonantFragment) game;
                for (int letter = 0; letter < 3; letter++) {
                    boolean vowel = "AaEeIiOoUu".indexOf(alphabet.abc.game.VowelConsonantFragment.getItems(sort).get(sort.index).getLetter()) >= 0;
                    if (wrongFirst && letter == 0) tap(root.findViewById(vowel ? R.id.consonant_btn : R.id.vowel_btn));
                    tap(root.findViewById(vowel ? R.id.vowel_btn : R.id.consonant_btn));
                    idle(1000);
                }
            } else if (game instanceof alphabet.abc.game.WriteFirstLetterFragment) {
                // the word's first letter is blanked
                String word = ((alphabet.abc.game.WriteFirstLetterFragment) game).word;
                View grid = root.findViewById(R.id.grid_list);
                RecyclerView g = (RecyclerView) grid;
                System.out.println("WORD " + word + " " + text(root, R.id.write_txt) + " children " + g.getChildCount() + " items " + g.getAdapter().getItemCount());
                for (int i = 0; i < g.getChildCount(); i++) System.out.println(" CHILD '" + text(g.getChildAt(i), R.id.letter_text) + "' " + g.getChildAt(i).getMeasuredWidth() + "x" + g.getChildAt(i).getMeasuredHeight());
                if (wrongFirst) tap(item(grid, R.id.letter_text, word.substring(0, 1), false));
                tap(item(grid, R.id.letter_text, word.substring(0, 1), true));
            }
            idle(3000);
        }
        Fragment end = shown(lesson);
        System.out.println("END " + end);
        idle(3000);
        print(end.getView(), "");
        for (app.alphabet.model.data.AttemptRecord r : lesson.getAttemptRecords())
            System.out.println("REC game " + r.getLevel() + " right " + r.getStarCount() + " wrong " + r.getTimeLimit() + " acc " + r.getAccuracy() + " topic " + r.getId() + " sub " + r.getIndex() + " type " + r.getPoints());
        System.out.println("FLOWERS " + lesson.getFlowerCount() + " bees " + lesson.getBeeCount());
        View cont = end.getView().findViewById(R.id.continue_btn);
        System.out.println("CONT " + cont.getMeasuredWidth() + "x" + cont.getMeasuredHeight() + " alpha " + cont.getAlpha() + " click " + ((app.alphabet.rules.AlphabetRulesEndGameFragment) end).clickEnabled + " idx " + lesson.currentIndex + "/" + lesson.lessons.size() + " score " + lesson.lessons.get(lesson.currentIndex).getScore());
        tap(cont);
        idle(3000);
        System.out.println("FINISHING " + lesson.isFinishing());
        Thread.sleep(500);
        android.database.Cursor c = app.database.UserDataDbHelper.getInstance(lesson).query("select * from progressAbc");
        while (c != null && c.moveToNext()) { StringBuilder b = new StringBuilder("ROW"); for (int i = 0; i < c.getColumnCount(); i++) b.append(' ').append(c.getColumnName(i)).append('=').append(c.getString(i)); System.out.println(b); }
    }
}
