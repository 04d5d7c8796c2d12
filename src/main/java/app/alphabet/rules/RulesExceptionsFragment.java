/*
 * A sorting game in which the player assigns each word to a rule list or an exception list. On a
 * fresh start it loads three random TypeID 14 words and three to five random TypeID 16 words,
 * shuffled, into gameItems and plays the first; initViews binds a touch-frozen horizontal pager to
 * gameItems and two vertical lists to correctItems and excepItems. The inherited index selects the
 * current word: answer and hint taps copy it to the top of a list, showNextItem advances index and
 * the pager, and passing the last word calls finishGame(121). The three lists survive recreation
 * through the saved-state Bundle.
 */
package app.alphabet.rules;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AlphabetDatabase;
import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.alphabet.model.search.Token;
import app.alphabet.model.search.TokenList;
import alphabet.adapters2.ExceptionGameAdapter;
import alphabet.adapters2.ExceptionResultAdapter;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import com.norvotix.R;
import com.norvotix.widgets.recyclerviewpager.RecyclerViewPager;
import com.norvotix.widgets.textview.TextViewCustom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * index, start, score, parentMediaId and pronunciation are inherited; index must stay below
 * gameItems.size() for any method that reads the current word.
 */
public class RulesExceptionsFragment extends AlphabetGameFragment {

    /**
     * Activity captured in onViewCreated; used as the Context for the database, adapters and
     * layout managers.
     */
    public Context activity2;
    public RecyclerViewPager viewPager;

    /**
     * Words to sort, in play order; the entry at index is the current word. Starts empty so size
     * checks work before anything is loaded.
     */
    public ArrayList<Token> gameItems = new ArrayList<>();
    /**
     * Words placed in the rule list, newest first; backs the rules RecyclerView.
     */
    public ArrayList<Token> correctItems = new ArrayList<>();
    /**
     * Words placed in the exception list, newest first; backs the exceptions RecyclerView.
     */
    public ArrayList<Token> excepItems = new ArrayList<>();

    public View rootView;

    /**
     * Assigned in initViews and null before it, which is why updateButtonVisibility checks them.
     */
    public LinearLayout ruleButton, exceptionButton;

    // Accessors used by the listener classes of this fragment
    public static ArrayList getGameItems(RulesExceptionsFragment fragment) {
        return fragment.gameItems;
    }

    public static LinearLayout getRuleButton(RulesExceptionsFragment fragment) {
        return fragment.ruleButton;
    }

    public static LinearLayout getExceptionButton(RulesExceptionsFragment fragment) {
        return fragment.exceptionButton;
    }

    /** The subtopic that wrong exception words are stored under. */
    public static int getExceptionCount(RulesExceptionsFragment fragment) {
        return fragment.start;
    }

    /** The game id the hint counters are updated for. */
    public static int getHintCount(RulesExceptionsFragment fragment) {
        return fragment.score;
    }

    public static void setButtonVisibility(RulesExceptionsFragment fragment, boolean show) {
        fragment.updateButtonVisibility(show);
    }

    public static void saveWrongExceptionStatic(RulesExceptionsFragment fragment, int wordId, int subtopicId) {
        fragment.saveWrongException(wordId, subtopicId);
    }

    /** A right rule word goes into the rules list. */
    public static void handleExceptionAnswer(RulesExceptionsFragment fragment, LinearLayout button, ExceptionResultAdapter adapter) {
        // Delegates to addToRules, so the current word is appended to correctItems and the game
        // advances.
        fragment.addToRules(button, adapter);
    }

    /** A right exception word goes into the exceptions list. */
    public static void handleRuleAnswer(RulesExceptionsFragment fragment, LinearLayout button, ExceptionResultAdapter adapter) {
        // Delegates to addToExceptions, so the current word goes to excepItems and the game
        // advances.
        fragment.addToExceptions(button, adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alphabet_rules_exceptions_game, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each list is wrapped in a TokenList so the Bundle can store it as Serializable;
        // onViewCreated reads the same three keys back.
        outState.putSerializable("excGameData", new TokenList(gameItems));
        outState.putSerializable("correctListData", new TokenList(correctItems));
        outState.putSerializable("excepListData", new TokenList(excepItems));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity2 = getActivity();
        rootView = view;

        if (savedInstanceState != null) {
            // Each key is restored on its own; a missing entry leaves that list as it was.
            TokenList temp = (TokenList) savedInstanceState.getSerializable("excGameData");
            if (temp != null)
                gameItems = temp.getTokens();

            temp = (TokenList) savedInstanceState.getSerializable("correctListData");
            if (temp != null)
                correctItems = temp.getTokens();

            temp = (TokenList) savedInstanceState.getSerializable("excepListData");
            if (temp != null)
                excepItems = temp.getTokens();
        } else {
            // Loading only happens when gameItems is empty, so a view recreated on the same
            // fragment instance keeps its words instead of drawing new ones.
            if (gameItems == null || gameItems.size() == 0) {
                gameItems = new ArrayList<>();
                correctItems = new ArrayList<>();
                excepItems = new ArrayList<>();

                // 3 random items of type 14 plus 3 to 5 random items of type 16
                int maxSize = 3 + new Random().nextInt(3);


                // nextInt(3) yields 0 to 2, so maxSize is 3 to 5; with maxSize 5 and enough rows
                // the game has 8 words, fewer if the database holds fewer matches. The outer order
                // by random() mixes the two groups.
                String query = "Select * from (Select * from (Select MediaID, ParentMediaID, TypeID, InfoS1 From Media Where TypeID = 14 and ParentMediaID in (select MediaID from Media where LanguageID = " + AppUtils.getLanguageId(activity2) + " and TypeID = 11 and ParentMediaID = " + parentMediaId + ") order by random() Limit 3) UNION All Select * from (Select MediaID, ParentMediaID, TypeID, InfoS1 From Media Where TypeID = 16 and ParentMediaID in (select MediaID from Media where  LanguageID = " + AppUtils.getLanguageId(activity2) + " and TypeID = 11 and ParentMediaID = " + parentMediaId + ")order by random() Limit " + maxSize + ")) order by random()";

                Cursor cursor = AlphabetDatabase.getInstance(activity2).query(query);

                if (cursor != null) {
                    // A null or empty cursor leaves gameItems empty, and nothing is played.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        while (!cursor.isAfterLast()) {
                            // Columns are read in select order MediaID, ParentMediaID, TypeID,
                            // InfoS1; the TypeID in the third slot is what getEnd is later
                            // compared with 14.
                            gameItems.add(new Token(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3), true));

                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }

                if (gameItems != null && gameItems.size() > 0) {
                    // Notifies the activity with the first word's start value, as the sound button
                    // does, only on a fresh load and not on restore.
                    notifyActivity(gameItems.get(0).getStart(), false, 0L);
                }
            }
        }

        // Runs on both paths, after the lists are final, because the adapters are built from them.
        initViews();
    }

    /**
     * Needs rootView and the three lists set first, as onViewCreated ensures.
     */
    public void initViews() {
        final ImageView soundButton = rootView.findViewById(R.id.sound_btn);
        final ImageView soundSlowButton = rootView.findViewById(R.id.sound_slow_btn);
        TextViewCustom rule = rootView.findViewById(R.id.rule_txt);
        ruleButton = rootView.findViewById(R.id.rule_btn);
        exceptionButton = rootView.findViewById(R.id.exception_btn);
        LinearLayout skipButton = rootView.findViewById(R.id.skip_btn);
        final ImageView easyHintButton = rootView.findViewById(R.id.easy_hint_btn);

        // Pronunciation is wrapped in slashes, e.g. ai shows as /ai/.
        rule.setText(String.valueOf("/" + pronunciation + "/"));

        viewPager = rootView.findViewById(R.id.viewpager);

        ExceptionGameAdapter adapter = new ExceptionGameAdapter(activity2, gameItems);
        viewPager.setAdapter(adapter);

        // Returns to the saved position after recreation; the bound skips the jump once index has
        // run past the last word.
        if (viewPager.getAdapter() != null && index < viewPager.getAdapter().getItemCount()) {
            viewPager.jumpToPage(index);
        }

        // Frozen so touch input cannot scroll between words.
        viewPager.setLayoutFrozen(true);
        viewPager.setHasFixedSize(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity2, LinearLayoutManager.HORIZONTAL, false);

        viewPager.setLayoutManager(layoutManager);
        viewPager.setLayoutFrozen(true);

        // On each page change the button matching the new word's type gets openTutorialForView
        // with false.
        viewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(int oldPosition, int newPosition) {
                updateButtonVisibility(false);
            }
        });

        final LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity2, LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerRule = rootView.findViewById(R.id.recycler_rules);
        recyclerRule.setLayoutManager(layoutManager1);
        final ExceptionResultAdapter adapter1 = new ExceptionResultAdapter(activity2, correctItems);
        recyclerRule.setAdapter(adapter1);

        final LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity2, LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerException = rootView.findViewById(R.id.recycler_exceptions);
        recyclerException.setLayoutManager(layoutManager2);
        final ExceptionResultAdapter adapter2 = new ExceptionResultAdapter(activity2, excepItems);
        recyclerException.setAdapter(adapter2);

        // The answer buttons appear 1000 ms after setup, posted on a Handler for the calling
        // thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ruleButton.setVisibility(View.VISIBLE);
                exceptionButton.setVisibility(View.VISIBLE);
            }
        }, 1000);

        // Rule button taps go to AnswerTapListener with the rules adapter; a new listener object
        // is created for every tap.
        TouchFeedbackListener feedbackListener = new TouchFeedbackListener(ruleButton, true);
        feedbackListener.setOnTapListener(new TouchFeedbackListener.OnTapListener() {
            @Override
            public boolean onTap(View v) {
                new AnswerTapListener(RulesExceptionsFragment.this, adapter1).onTap(v);
                return false;
            }
        });

        TouchFeedbackListener feedbackListener1 = new TouchFeedbackListener(exceptionButton, true);
        feedbackListener1.setOnTapListener(new TouchFeedbackListener.OnTapListener() {
            @Override
            public boolean onTap(View v) {
                new SecondAnswerTapListener(RulesExceptionsFragment.this, adapter2).onTap(v);
                return false;
            }
        });

        TouchFeedbackListener feedbackListener2 = new TouchFeedbackListener(easyHintButton, true);
        feedbackListener2.setOnTapListener(new TouchFeedbackListener.OnTapListener() {
            @Override
            public boolean onTap(View v) {
                // After the last word index equals gameItems.size(), so the hint does nothing.
                if (index >= gameItems.size())
                    return false;
                gameItems.get(index).setFlag(false);

                // The hint answers for the player: a TypeID 14 word goes to the rules list,
                // anything else, such as 16, to the exceptions list, and either call advances the
                // game.
                if (gameItems.get(index).getEnd() == 14) {
                    addToRules(ruleButton, adapter1);
                } else {
                    addToExceptions(exceptionButton, adapter2);
                }


                return false;
            }
        });

        TouchFeedbackListener feedbackListener3 = new TouchFeedbackListener(skipButton, true);
        feedbackListener3.setOnTapListener(new TouchFeedbackListener.OnTapListener() {
            @Override
            public boolean onTap(View v) {
                new ExitTapListener(RulesExceptionsFragment.this).onTap(v);
                return false;
            }
        });

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded because index can reach gameItems.size() after the last answer.
                if (index < gameItems.size())
                    notifyActivity(gameItems.get(index).getStart(), false, 0L);
            }
        });

        soundSlowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the normal sound button except for true as the second argument.
                if (index < gameItems.size())
                    notifyActivity(gameItems.get(index).getStart(), true, 0L);
            }
        });
    }

    /**
     * Picks the button for the current word by type, ruleButton for 14 and exceptionButton
     * otherwise, and passes show to openTutorialForView; nothing happens past the last word or
     * before initViews.
     */
    public final void updateButtonVisibility(boolean show) {
        if (index < gameItems.size()) {
            if (gameItems.get(index).getEnd() == 14) {
                if (ruleButton != null)
                    openTutorialForView(ruleButton, show);
            } else {
                if (exceptionButton != null)
                    openTutorialForView(exceptionButton, show);
            }
        }
    }

    /**
     * Advances index and clears the new current word's flag; once index reaches the size, e.g. 5
     * to 6 with six words, it calls finishGame(121) and does not scroll.
     */
    public final void showNextItem() {
        index++;
        if (index < gameItems.size())
            gameItems.get(index).setFlag(false);
        else
            finishGame(121);

        if (index < gameItems.size())
            viewPager.scrollToPage(index);
    }

    // Stores an exception word that was answered wrongly.
    public final void saveWrongException(int wordId, int subtopicId) {
        // Each call adds one row to alphabetWrongExceptions holding the word id and subtopic id.
        LearningDatabase database = UserDataDbHelper.getInstance(activity2);
        ContentValues values = new ContentValues();
        values.put("ExcWordID", wordId);
        values.put("ExcSubtopicID", subtopicId);
        database.insert("alphabetWrongExceptions", null, values);
    }

    /**
     * Requires index < gameItems.size(), since it reads the current word; the copy is a new Token
     * with flag true, so the gameItems entry is untouched.
     */
    public final void addToRules(LinearLayout layout, ExceptionResultAdapter resultAdapter) {
        // reversed around the add so the new item ends up first
        Collections.reverse(correctItems);
        // Worked case: correctItems [B, A] reverses to [A, B], gains C as [A, B, C], and reverses
        // back to [C, B, A].
        correctItems.add(new Token(gameItems.get(index).getStart(), gameItems.get(index).getLength(), gameItems.get(index).getEnd(), gameItems.get(index).getText(), true));

        flashBackground(layout, R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_true, true);

        Collections.reverse(correctItems);
        resultAdapter.notifyDataSetChanged();

        // Called last because it increments index, which the copy above reads.
        showNextItem();
    }

    /**
     * Mirror of addToRules for excepItems and the exceptions adapter, with the same index
     * precondition and newest-first order.
     */
    public final void addToExceptions(LinearLayout layout, ExceptionResultAdapter resultAdapter) {
        // reversed around the add so the new item ends up first
        Collections.reverse(excepItems);
        excepItems.add(new Token(gameItems.get(index).getStart(), gameItems.get(index).getLength(), gameItems.get(index).getEnd(), gameItems.get(index).getText(), true));

        flashBackground(layout, R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_true, true);

        Collections.reverse(excepItems);
        resultAdapter.notifyDataSetChanged();

        showNextItem();
    }
}
