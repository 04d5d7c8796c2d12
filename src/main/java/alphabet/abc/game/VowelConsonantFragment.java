/*
 * Runs a sorting game: the player assigns each item shown in a horizontal pager to a vowel group
 * or a consonant group. onViewCreated either restores the pager items, both sorted lists and the
 * button labels from the Bundle, or builds a fresh shuffled item list from letterItems and reads
 * the labels from the database. initViews then binds the pager, the two vertical group lists and
 * the buttons. The inherited index points at the current pager item; checkAnswer advances it on
 * each right answer, appends the item to the chosen group's list and ends the game after the last
 * item. Static accessors expose fields and checkAnswer to other classes.
 */
package alphabet.abc.game;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.utils.SpeedyLinearLayoutManager;
import com.norvotix.widgets.recyclerviewpager.RecyclerViewPager;
import com.norvotix.widgets.textview.TextViewCustom;

import alphabet.adapters.VocabLetterAdapter;
import alphabet.adapters.VowelConsonantAdapter;
import app.alphabet.model.data.LetterWord;
import app.alphabet.model.data.LetterWordList;
import app.database.AlphabetDatabase;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class VowelConsonantFragment extends BaseAlphabetGame {

    /**
     * Button labels come from the MediaTranslations rows with MediaID 56 (vowel) and 55
     * (consonant) in the UI language, and they are saved across recreation.
     */
    public String vowelName;
    public String consonantName;
    public RecyclerView vowelList;
    public RecyclerView consonantList;
    public LinearLayout vowelButton;
    public LinearLayout consonantButton;
    public RecyclerViewPager pager;
    public View rootView;
    public Context context;
    /**
     * True when the view was rebuilt from a saved Bundle; setRestored lets other classes change
     * it.
     */
    public boolean restored = false;
    /**
     * Pager items in shuffled order; index points into this list, and the game ends when index
     * reaches its size.
     */
    public ArrayList<LetterWord> items = new ArrayList<>();
    /**
     * Items already sorted into each group; checkAnswer appends to them, and they are saved so a
     * recreated view still shows earlier answers.
     */
    public ArrayList<LetterWord> vowelLetters = new ArrayList<>();
    public ArrayList<LetterWord> consonantLetters = new ArrayList<>();

    public static RecyclerViewPager getPager(VowelConsonantFragment fragment) {
        return fragment.pager;
    }

    public static Context getFragmentContext(VowelConsonantFragment fragment) {
        return fragment.context;
    }

    public static ArrayList<LetterWord> getItems(VowelConsonantFragment fragment) {
        return fragment.items;
    }

    public static boolean isRestored(VowelConsonantFragment fragment) {
        return fragment.restored;
    }

    public static LinearLayout getVowelButton(VowelConsonantFragment fragment) {
        return fragment.vowelButton;
    }

    public static LinearLayout getConsonantButton(VowelConsonantFragment fragment) {
        return fragment.consonantButton;
    }

    /**
     * Returns the value it stores, so a caller can set the flag and test it in one expression.
     */
    public static boolean setRestored(VowelConsonantFragment fragment, boolean restored) {
        fragment.restored = restored;
        return restored;
    }

    /**
     * Static forwarder to the final instance method, so other classes can trigger an answer check.
     */
    public static void checkAnswer(VowelConsonantFragment fragment, View v, String answer, String vowelText, int status) {
        fragment.checkAnswer(v, answer, vowelText, status);
    }

    /**
     * Inflate fragment's main view
     *
     * @param inflater           inflater
     * @param container          view container
     * @param savedInstanceState bundle
     * @return View for current fragment
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alphabet_abc_vowel_consonant, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must stay identical to the ones read back in onViewCreated; vowelButtoonName
        // is spelled the same way in both places.
        outState.putSerializable("vowelItems", new LetterWordList(items));
        outState.putSerializable("vowelLettersList", new LetterWordList(vowelLetters));
        outState.putSerializable("consLettersList", new LetterWordList(consonantLetters));
        outState.putString("vowelButtoonName", vowelName);
        outState.putString("consonantButtonName", consonantName);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        rootView = view;

        if (savedInstanceState != null) {

            // Each list below is replaced only when its entry is present, so a missing key leaves
            // the empty list created at field initialization.
            restored = true;
            LetterWordList savedLetters = (LetterWordList) savedInstanceState.getSerializable("vowelItems");
            if (savedLetters != null) {
                items = savedLetters.getWords();
            }

            LetterWordList vowelLets = (LetterWordList) savedInstanceState.getSerializable("vowelLettersList");

            if (vowelLets != null) {
                vowelLetters = vowelLets.getWords();
            }

            LetterWordList consLets = (LetterWordList) savedInstanceState.getSerializable("consLettersList");

            if (consLets != null) {
                consonantLetters = consLets.getWords();
            }

            vowelName = savedInstanceState.getString("vowelButtoonName");
            consonantName = savedInstanceState.getString("consonantButtonName");

        } else {

            int first;

            items = new ArrayList<>();

            Random random = new Random();

            // Each letter item except the one whose image name is vowelcons becomes a pager item.
            // nextInt(2)+1 gives 1 or 2, picking the alternate letter or the main letter at
            // random. For example, three items with one vowelcons yield two pager items.
            for (int i = 0; i < letterItems.size(); i++) {

                first = random.nextInt(2) + 1;

                if (!letterItems.get(i).getImageName().equals("vowelcons")) {
                    if (first == 1) {
                        items.add(new LetterWord(letterItems.get(i).getId(), letterItems.get(i).getAltLetter(), letterItems.get(i).getImageName(), false));
                    } else if (first == 2) {
                        items.add(new LetterWord(letterItems.get(i).getId(), letterItems.get(i).getLetter(), letterItems.get(i).getImageName(), false));
                    }
                }
            }

            // Reads both button labels in one query on MediaIDs 55 and 56; a missing row leaves
            // its name null.
            String sql = "Select MediaID, Info from MediaTranslations where LanguageID = " + AppUtils.getUiLanguageId(context) + " and (MediaID = 55 or MediaID = 56)";

            Cursor cursor = AlphabetDatabase.getInstance(context).query(sql);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {

                        if (cursor.getInt(0) == 56) {  //vowel
                            vowelName = cursor.getString(1);
                        }

                        if (cursor.getInt(0) == 55) {
                            consonantName = cursor.getString(1); //consonant
                        }

                        cursor.moveToNext();
                    }
                }
                // The cursor is closed whether or not it returned rows.
                cursor.close();
            }

            // Shuffling after filtering makes the pager order random, and the first shuffled
            // item's id is forwarded before the views are built.
            Collections.shuffle(items);

            forwardToActivity(items.get(0).getId(), false, 0);
        }

        // Runs in both branches, so restored lists and fresh lists are bound to new adapters the
        // same way.
        initViews();


    }

    public void initViews() {

        vowelList = rootView.findViewById(R.id.recycler_vowel);
        consonantList = rootView.findViewById(R.id.recycler_consonant);

        vowelButton = rootView.findViewById(R.id.vowel_btn);
        consonantButton = rootView.findViewById(R.id.consonant_btn);

        TextViewCustom vowelText = rootView.findViewById(R.id.vowel_txt);
        TextViewCustom consonantText = rootView.findViewById(R.id.consonant_txt);
        ImageView soundBtn = rootView.findViewById(R.id.sound_btn);
        vowelText.setText(vowelName);
        consonantText.setText(consonantName);
        ImageView easyHintBtn = rootView.findViewById(R.id.easy_hint_btn);

        // checkAnswer appends to vowelLetters and consonantLetters and then calls
        // notifyDataSetChanged on these adapters to show the new entries.
        vowelList.setLayoutManager(new SpeedyLinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        VocabLetterAdapter vowelAdapter = new VocabLetterAdapter(context, vowelLetters, true);
        vowelList.setAdapter(vowelAdapter);

        consonantList.setLayoutManager(new SpeedyLinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        VocabLetterAdapter consonantAdapter = new VocabLetterAdapter(context, consonantLetters, true);
        consonantList.setAdapter(consonantAdapter);

        pager = rootView.findViewById(R.id.viewpager);
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new PagerPaddingListener(this));

        pager.setSinglePageFling(true);
        pager.setLayoutManager(new SpeedyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        pager.setHasFixedSize(true);
        pager.setAdapter(new VowelConsonantAdapter(context, pager, items));
        pager.suppressLayout(true);
        pager.addOnScrollListener(new PagerScrollScaler(this));
        pager.addOnPageChangedListener(new PagerPageListener(this));
        pager.addOnLayoutChangeListener(new PagerLayoutListener(this));

        new TouchFeedbackListener(soundBtn, true).setOnTapListener(new ResetClickListener(this));

        new TouchFeedbackListener(vowelButton, true).setOnTapListener(new VowelClickListener(this));

        new TouchFeedbackListener(consonantButton, true).setOnTapListener(new ConsonantClickListener(this));

        new TouchFeedbackListener(easyHintBtn, true).setOnTapListener(new VowelConsonantClickListener(this));

        //highlight the button for the current item
        playCurrent(true);
    }


    /**
     * Highlights the vowel or consonant button matching the type of the current item
     *
     * @param startWithForward flag passed on to highlightView
     */
    public final void playCurrent(boolean startWithForward) {

        // Guards against index reaching the end, which happens once the last item has been
        // answered right.
        if (index < items.size()) {
            String correct = items.get(index).getWord();

            // Items whose word is vowel or vowelcons (case ignored) open the tutorial on the vowel
            // button; any other word opens it on the consonant button.
            boolean playVowel = correct.equalsIgnoreCase("vowel") || correct.equalsIgnoreCase("vowelcons");

            openTutorialAt(playVowel ? vowelButton : consonantButton, items.get(index).getId(), startWithForward);
        }
    }

    /**
     * Checks the chosen group against the type of the current item and records a right or wrong answer
     *
     * @param v         tapped button
     * @param answer    type of the current item
     * @param vowelText group that was chosen
     * @param status    answer mode passed on to handleRightAnswer; 2 also completes the step
     */
    public final void checkAnswer(View v, String answer, String vowelText, int status) {

        // An answer is right when the trimmed type equals the chosen group exactly, or is
        // vowelcons, which fits either group. For example, " vowel " with vowelText "vowel" is
        // right, and "consonant" with "vowel" is wrong.
        if (answer.trim().equals(vowelText) || answer.trim().equals("vowelcons")) {

            // Any chosen group other than vowel (case ignored) sends the item to the consonant
            // list.
            if (vowelText.equalsIgnoreCase("vowel")) {
                // The item is added only when the list's adapter exists, so the list and what the
                // adapter shows stay in step.
                if (vowelList.getAdapter() != null) {
                    vowelLetters.add(items.get(index));

                    vowelList.getAdapter().notifyDataSetChanged();
                }
            } else {
                if (consonantList.getAdapter() != null) {
                    consonantLetters.add(items.get(index));

                    consonantList.getAdapter().notifyDataSetChanged();

                }
            }

            animateBackground(v, R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_true, true);

            // The id is read before index moves on, so the answer is recorded for the item that
            // was just sorted.
            handleRightAnswer(items.get(index).getId(), status);

            index++;

            //if end of game
            if (index == items.size()) {

                // With five items, the fifth right answer makes index 5 and ends the game here.
                endGame(finalStep);
            }

            //move to next position
            if (pager.getAdapter() != null && index < pager.getAdapter().getItemCount()) {
                // The scroll is skipped once index reaches the adapter's item count, so the last
                // answer does not scroll past the end.
                pager.smoothScrollToPosition(index);
            }

        } else {

            animateBackground(v, R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_wrong, true);
            // A wrong answer leaves index unchanged, so the same item stays current.
            handleWrongAnswer(items.get(index).getId());
        }

        // With status 2, the tutorial is closed and reopened on the button for the current item,
        // which after a right answer is the next item; past the last item, playCurrent does
        // nothing.
        if (status == 2) {

            closeTutorial(status);
            playCurrent(true);
        }
    }


}
