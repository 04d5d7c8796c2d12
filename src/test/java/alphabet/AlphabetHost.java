package alphabet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.norvotix.activities.baseGames.alphabetActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import app.alphabet.model.data.LessonData;
import app.alphabet.model.data.LessonList;
import app.database.AlphabetDatabase;

/** Opens the alphabet games' activity on the given lessons and shows the first one, as the activity does. */
public final class AlphabetHost {

    public static alphabetActivity open(LessonData... lessons) {
        return open(1, lessons);
    }

    /** gameTypeFlag 1: the letters, 2: the rules. */
    public static alphabetActivity open(int gameTypeFlag, LessonData... lessons) {
        Bundle state = new Bundle();
        state.putSerializable("alphabet_data_levels", new LessonList(new ArrayList<>(Arrays.asList(lessons))));
        state.putIntArray("AnswersInRow", new int[2]);
        state.putString("lastTitle", "");
        alphabetActivity activity = Robolectric.buildActivity(alphabetActivity.class, new android.content.Intent().putExtra("gameTypeFlag", gameTypeFlag)).create(state).start().resume().visible().get();
        activity.showGame(0);
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(alphabetActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(com.norvotix.R.id.mainContentFragments);
    }

    /** Rows of the alphabet database's Media table: {MediaID, TypeID, ParentMediaID, InfoS1, InfoS2}. */
    public static void media(android.content.Context context, Object[]... rows) {
        AlphabetDatabase db = AlphabetDatabase.getInstance(context);
        db.execute("CREATE TABLE IF NOT EXISTS Media (MediaID INTEGER, LanguageID INTEGER, TypeID INTEGER, ParentMediaID INTEGER, OrderID INTEGER, InfoS1 TEXT, InfoS2 TEXT, InfoS3 TEXT, InfoS4 TEXT, InfoS5 TEXT, InfoN1 INTEGER DEFAULT 0, InfoN2 INTEGER DEFAULT 0)");
        for (Object[] r : rows)
            db.database.execSQL("INSERT INTO Media (MediaID, LanguageID, TypeID, ParentMediaID, InfoS1, InfoS2) VALUES (?, ?, ?, ?, ?, ?)",
                    new Object[]{r[0], app.util.AppUtils.getLanguageId(context), r[1], r[2], r[3], r[4]});
    }
}
