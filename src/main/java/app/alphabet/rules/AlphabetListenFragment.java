/*
 * Runs a listen-and-find round in which up to ten words are shown as chips in a RecyclerView and
 * their sounds are asked one at a time in shuffled order, and the player taps the chip that
 * matches each sound. gameWords holds the chips in display order and soundWords the order in which
 * sounds are asked. index points at the current sound, and indexSize counts the sounds still to
 * find, which indexView shows. onViewCreated either restores both lists from the saved Bundle or
 * builds them fresh, then setupViews wires the adapter, layout and buttons. Correct taps go
 * through processLetterTap, which advances index, queues the next sound and ends the game after
 * the last one.
 */
package app.alphabet.rules;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import alphabet.adapters2.ListenFindAdapter;
import app.alphabet.model.search.Marker;
import app.alphabet.model.search.Option;
import app.alphabet.model.search.OptionList;
import app.alphabet.model.search.SpanList;
import app.database.AlphabetDatabase;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;
import java.util.Collections;

public class AlphabetListenFragment extends AlphabetGameFragment {

    public Context context;
    public View rootView;

    public RecyclerView recyclerView;
    public TextViewCustom indexView;

    /**
     * Display order of the options; a tap position passed to processLetterTap indexes into this
     * list, so it must stay in step with the adapter.
     */
    public ArrayList<Option> gameWords;
    /**
     * Ask order of the sounds, shuffled apart from gameWords so the sounds do not follow the chip
     * order; index points into this list.
     */
    public ArrayList<Marker> soundWords = new ArrayList<>();

    // Accessors used by the listener classes of this fragment
    public static void setCurrentHighlight(AlphabetListenFragment fragment, boolean flag) {
        fragment.highlightCurrentWord(flag);
    }

    /**
     * Returns the context captured in onViewCreated, which is null before that method has run.
     */
    public static Context getContext(AlphabetListenFragment fragment) {
        return fragment.context;
    }

    /**
     * Lets listener classes route a chip tap into processLetterTap, which holds all the round's
     * scoring rules.
     */
    public static void handleLetterTap(AlphabetListenFragment fragment, Context context, LinearLayout curView, TextViewCustom labelView, int position) {
        fragment.processLetterTap(context, curView, labelView, position);
    }

    /**
     * Needs rootView, context and gameWords set, so onViewCreated calls it only after either
     * restoring or building the lists.
     */
    public void setupViews() {
        ImageView hintButton = rootView.findViewById(R.id.easy_hint_btn);
        ImageView soundBtn = rootView.findViewById(R.id.sound_btn);
        ImageView soundBtnSlow = rootView.findViewById(R.id.sound_slow_btn);

        // Shows indexSize, the count of sounds still to find, which processLetterTap and the hint
        // decrement.
        indexView = rootView.findViewById(R.id.index_l);
        String size = Integer.toString(indexSize);
        indexView.setText(size);
        recyclerView = rootView.findViewById(R.id.grid_list);

        ListenFindAdapter adapter = new ListenFindAdapter(context, gameWords);

        recyclerView.setAdapter(adapter);
        ChipsLayoutManager.Builder chipsBuilder = ChipsLayoutManager.newBuilder(context);
        chipsBuilder.setChildGravity(1);
        chipsBuilder.setScrollingEnabled(true);
        chipsBuilder.setGravityResolver(new GridSpanLookup(this));
        chipsBuilder.setOrientation(1);
        ChipsLayoutManager.StrategyBuilder strategyBuilder = chipsBuilder.setRowStrategy(6);
        strategyBuilder.withLastRow(true);
        ChipsLayoutManager layoutManager = strategyBuilder.build();

        recyclerView.setLayoutManager(layoutManager);

        // Posted 100 ms later rather than run now, so it runs after the list has had a chance to
        // lay out its child views.
        new Handler().postDelayed(new ScrollHighlightTask(this), 100);

        adapter.setItemClickListener(new SingleItemClickListener(this));
        new TouchFeedbackListener(hintButton, true).setOnTapListener(new HintClickListener(this));
        new TouchFeedbackListener(soundBtn, true).setOnTapListener(new SoundClickListener(this));
        new TouchFeedbackListener(soundBtnSlow, true).setOnTapListener(new SlowSoundClickListener(this));
    }


    /**
     * Linear scan of gameWords by id, returning false for a null or empty list. While the round is
     * built, this keeps a word already taken from repeatWords from being added a second time.
     */
    public boolean hasWrongWord(int MarkID) {
        if (gameWords != null && gameWords.size() > 0) {
            for (Option item : gameWords) {
                if (item.getId() == MarkID) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alphabet_rules_listen_find, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both lists are wrapped so they can be stored as Serializable; the keys must match the
        // ones read back in onViewCreated.
        outState.putSerializable("ListGameWords", new OptionList(gameWords));
        outState.putSerializable("ListSoundWordID", new SpanList(soundWords));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();
        rootView = view;

        // On restore the saved lists are used as they are, and no first sound is requested here.
        if (savedInstanceState != null) {
            OptionList optionList = (OptionList) savedInstanceState.getSerializable("ListGameWords");
            if (optionList != null) {
                gameWords = optionList.getOptions();
            }

            SpanList listWords = (SpanList) savedInstanceState.getSerializable("ListSoundWordID");
            if (listWords != null) {
                soundWords = listWords.getSpans();
            }

        } else {

            // A fresh build starts from an empty option list with index at the first sound.
            gameWords = new ArrayList<>();
            index = 0;

            // at most 10 words per round, repeat words first
            int size = 10;
            if (repeatWords != null && !repeatWords.isEmpty()) {

                // Builds a quoted, comma-separated id list for the IN clause; for repeat media ids
                // 12 and 40 it gives '12', '40'.
                String inRange = "";
                for (int i = 0; i < repeatWords.size(); i++) {
                    inRange += "'" + Integer.toString(repeatWords.get(i).getMediaId()) + "'";
                    if (i < repeatWords.size() - 1) {
                        inRange += ", ";
                    }
                }

                // Column 0 is the media id and column 1 the text shown on the chip, and the code
                // reads them in that order.
                String query = "Select MediaID, InfoS1 FROM Media WHERE TypeID = 14 AND LanguageID = " + AppUtils.getLanguageId(context) + " AND  MediaID in(" + inRange + ")";
                Cursor cursor = AlphabetDatabase.getInstance(context).query(query);
                if (cursor != null) {
                    // This holds the number of rows the query returned.
                    int columns = cursor.getCount();
                    if (columns > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            // Only the first size rows become options; any extra rows are stepped
                            // over so the cursor still reaches its end and is closed.
                            if (size > 0) {
                                gameWords.add(new Option(cursor.getInt(0), cursor.getString(1), true));
                                // Repeat words get 0 as the second Marker value, whereas words
                                // from the main list carry their parent media id.
                                soundWords.add(new Marker(cursor.getInt(0), 0));
                                size--;
                            }
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }
            }

            // fill the remaining slots with words not already taken
            if (size > 0) {
                // Tops up the round from words, skipping any id already in gameWords; with 3
                // repeat words found, size is 7 here, so at most 7 more are added.
                for (int i = 0; i < words.size(); i++) {
                    if (!hasWrongWord(words.get(i).getMediaId())) {
                        if (size > 0) {
                            size--;
                            gameWords.add(new Option(words.get(i).getMediaId(), words.get(i).getWord(), true));
                            soundWords.add(new Marker(words.get(i).getMediaId(), words.get(i).getParentMediaId()));
                        } else break;
                    }
                }
            }

            // The two lists are shuffled on their own, so the chip layout gives no clue to the ask
            // order.
            Collections.shuffle(soundWords);
            Collections.shuffle(gameWords);

            // indexSize starts as the number of sounds, and the first sound is requested at once.
            indexSize = soundWords.size();
            notifyActivity(soundWords.get(0).getId(), false, 0L);
        }

        setupViews();
    }

    /**
     * Finds the chip whose id matches the current sound and assumes that child i of the
     * RecyclerView shows gameWords position i. If no child view exists at that index, nothing is
     * highlighted. It stops after the first match.
     */
    public final void highlightCurrentWord(boolean flag) {
        if (recyclerView != null) {
            for (int i = 0; i < gameWords.size(); i++) {
                if (index < soundWords.size()) {
                    if (gameWords.get(i).getId() == soundWords.get(index).getId()) {
                        if (i < recyclerView.getChildCount()) {
                            RecyclerView.ViewHolder currHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                            if (currHolder != null) {
                                openTutorialForView(currHolder.itemView, flag);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only on an enabled chip while sounds remain. A match disables the chip, lowers
     * indexSize, scores with type 1, advances index and asks for the next sound after 500 ms. A
     * miss flashes the wrong background and reports the expected id without advancing anything.
     */
    public final void processLetterTap(Context context, LinearLayout curView, TextViewCustom labelView, int position) {
        if (gameWords.get(position).isEnabled()) {
            if (index < soundWords.size()) {
                if (indexSize > 0) {
                    if (gameWords.get(position).getId() == soundWords.get(index).getId()) {
                        // The option is found again by the current sound's id, so the chip
                        // disabled is the one whose id matched, even if other chips share that id.
                        for (int i = 0; i < gameWords.size(); i++) {
                            Option field = gameWords.get(i);

                            if (field.getId() == soundWords.get(index).getId()) {
                                gameWords.get(i).setEnabled(false);
                                curView.setClickable(false);
                                indexSize = indexSize - 1;
                                String size = Integer.toString(indexSize);
                                indexView.setText(size);
                                animateBackground(curView, labelView, 1);
                                onCorrectAnswer(field.getId(), 1);
                                index++;
                                new Handler().postDelayed(new ReplayRunnable(this), 500);
                                // With ten sounds, the tenth correct tap moves index from 9 to 10,
                                // which equals the size and ends the game; the queued
                                // ReplayRunnable then finds no sound to play.
                                if (index == soundWords.size()) {
                                    finishGame(105);
                                }
                                break;
                            }
                        }
                    } else {
                        AppUtils.transitionBackground(context, curView, R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_wrong, 500);
                        onWrongAnswer(soundWords.get(index).getId());
                    }
                }
            }
        }
    }
}
