/*
 * Runs a two-choice rule exercise: it shows the word from parentInfo with an optional mark over
 * some of its characters, the pronunciation, and two buttons. One button holds the correct word
 * mediaInfo1 and the other a distractor found by PhonemeFinder. Which button gets the correct word
 * is drawn once as randomId. That choice and the distractor are saved and restored with the
 * instance state, so a recreated view keeps the same layout. Taps on the buttons and the hint go
 * to listener objects that read this fragment's public fields and call its inherited scoring and
 * finishing methods.
 */
package app.alphabet.rules;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.alphabet.model.search.Snippet;
import app.learning.exercise.PhonemeFinder;
import app.learning.exercise.StepSession;
import app.util.TouchFeedbackListener;

import java.util.Random;

/**
 * @class ChooseWordFragment
 * @brief This class is child of AlphabetGameFragment.
 */

public class ChooseWordFragment extends AlphabetGameFragment {

    public Context context;
    public View rootView;

    /**
     * randomId is 1 when button one holds the correct word and 2 when button two does; it stays 0
     * until onViewCreated sets it.
     */
    public int wrongWordId = 0, randomId = 0;
    public String wrongWord = "";
    // The media type of the words the distractor is looked for among (14, the rule words).
    public int mediaType = 14;

    public LinearLayout buttonOneLayout;
    public LinearLayout buttonTwoLayout;

    public TextViewCustom longRuleText, shortRuleText, phoneticText;

    public Snippet wordEntry;

    // Accessors used by the listener classes of this fragment
    public static LinearLayout getButtonOneLayout(ChooseWordFragment fragment) {
        return fragment.buttonOneLayout;
    }

    public static LinearLayout getButtonTwoLayout(ChooseWordFragment fragment) {
        return fragment.buttonTwoLayout;
    }

    public static int getRandomId(ChooseWordFragment fragment) {
        return fragment.randomId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alphabet_rules_chose_word, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("wrongWordID", wrongWordId);
        outState.putString("WrongWord", wrongWord);
        outState.putInt("randomId", randomId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();
        rootView = view;

        if (savedInstanceState != null) {
            wrongWordId = savedInstanceState.getInt("wrongWordID");
            wrongWord = savedInstanceState.getString("WrongWord");
            randomId = savedInstanceState.getInt("randomId");
        } else {
            PhonemeFinder phonemeFinder = new PhonemeFinder();

            // The result is read as an id at index 0 and the distractor word at index 1; when it
            // is null the distractor stays the empty string with id 0.
            String[] obj = phonemeFinder.findPhonemeWord(context, mediaType, mediaInfo1, parentMediaId, parentInfo, pronunciation);

            if (obj != null) {
                wrongWord = obj[1];
                wrongWordId = Integer.parseInt(obj[0]);

            }

            Random rand = new Random();
            // nextInt(2) yields 0 or 1, so randomId becomes 1 or 2 with equal chance.
            randomId = rand.nextInt(2) + 1;
        }

        initViews();
    }

    public void initViews() {

        LinearLayout layoutButtonHelp = rootView.findViewById(R.id.button_tutorial);
        layoutButtonHelp.setVisibility(View.INVISIBLE);

        longRuleText = rootView.findViewById(R.id.longRuleTxt);
        shortRuleText = rootView.findViewById(R.id.shortRuleTxt);
        phoneticText = rootView.findViewById(R.id.fonetic_txt);

        TextViewCustom buttonOneText = rootView.findViewById(R.id.textButtonOne);
        TextViewCustom buttonTwoText = rootView.findViewById(R.id.textButtonTwo);


        ImageView hintBtn = rootView.findViewById(R.id.easy_hint_btn);
        RelativeLayout layoutSpecialRel = rootView.findViewById(R.id.table_container);

        buttonOneLayout = rootView.findViewById(R.id.buttonOne);
        buttonTwoLayout = rootView.findViewById(R.id.buttonTwo);


        phoneticText.setText(String.valueOf("/" + pronunciation + "/"));
        shortRuleText.setVisibility(View.VISIBLE);
        longRuleText.setVisibility(View.INVISIBLE);

        StepSession table = new StepSession(context);
        // The word from parentInfo becomes a Snippet whose fields decide whether, where and which
        // mark showWordWithAccents draws.
        wordEntry = table.toStressedText(parentInfo);
        showWordWithAccents(context, rootView, shortRuleText, wordEntry);

        // The button texts follow randomId, and the tutorial is opened over the button that holds
        // the correct word.
        if (randomId == 1) {
            buttonOneText.setText(mediaInfo1);
            buttonTwoText.setText(wrongWord);

            openTutorialWithView(buttonOneLayout, layoutSpecialRel, true);
        } else if (randomId == 2) {
            buttonOneText.setText(wrongWord);
            buttonTwoText.setText(mediaInfo1);

            openTutorialWithView(buttonTwoLayout, layoutSpecialRel, true);
        }


        //----------------------------------------------------------------------------------------//
        //onTouch customize version
        TouchFeedbackListener touchListenerOne = new TouchFeedbackListener(buttonOneLayout, true);
        // Both answer listeners judge by comparing their own button's text with mediaInfo1, so the
        // button holding the correct word wins on whichever side randomId put it.
        touchListenerOne.setOnTapListener(new HtmlAnswerClickListener(this, buttonOneText));

        //onTouch customize version
        TouchFeedbackListener touchListenerTwo = new TouchFeedbackListener(buttonTwoLayout, true);
        touchListenerTwo.setOnTapListener(new AnswerClickListener(this, buttonTwoText));

        //onTouch customize version
        TouchFeedbackListener touchHintBtn = new TouchFeedbackListener(hintBtn, true);
        touchHintBtn.setOnTapListener(new HintClickListener2(this));
    }


    /**
     * Shows the word on one line. When the Snippet's getStart value, used as the mark type, is
     * above 0, it adds an accent (type 1) or a cross (type 2) image to special_rel_container,
     * placed over the characters from index getEnd up to, but not including, index getCount.
     */
    public void showWordWithAccents(Context context, View rootView, TextView textView, Snippet word) {

        if (word != null) {
            String corectWord = word.getName();
            int type = word.getStart();
            int start = word.getEnd();
            int end = word.getCount();


            textView.setMaxLines(1);
            textView.setText(corectWord);

            if (type > 0) {
                Rect boundsBegin = new Rect();
                Rect bounds = new Rect();
                float width = 0;
                float xPosition = 0;
                int beginWidth = 0;

                Paint text1 = textView.getPaint();

                if (start > 0) {
                    text1.getTextBounds(corectWord, 0, start, boundsBegin);
                    // beginWidth is the pixel extent of the characters before start and offsets
                    // the mark horizontally; it stays 0 when start is 0.
                    beginWidth = boundsBegin.left + boundsBegin.width();
                }
                Paint text = textView.getPaint();
                text.getTextBounds(corectWord, start, end, bounds);
                // The average character width of the marked span is only a fallback; when the
                // accent_w drawable loads, its intrinsic width replaces it.
                width = bounds.width() / (end - start);

                Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.accent_w);
                if (drawable != null) {
                    width = drawable.getIntrinsicWidth();
                }
                // Centres the mark over the span; for example beginWidth 40, bounds.left 1, a span
                // 10 pixels wide and a mark 12 wide give 40 + 1 + (5 - 6) = 40.
                xPosition = beginWidth + bounds.left + ((bounds.width() / 2) - (width / 2));

                RelativeLayout awesomeL = rootView.findViewById(R.id.special_rel_container);
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) awesomeL.getLayoutParams();

                Paint.FontMetrics fm = text.getFontMetrics();
                // k is the gap between the font's top and its ascent; the negative bottom margin
                // moves the container down by k pixels.
                int k = (int) Math.abs(fm.top) - (int) Math.abs(fm.ascent);


                lp2.setMargins(0, 0, 0, -k);

                awesomeL.setLayoutParams(lp2);

                RelativeLayout.LayoutParams params = null;
                ImageView imageView = new ImageView(context);

                imageView.setScaleType(ImageView.ScaleType.CENTER);


                if (type == 1) {
                    imageView.setImageResource(R.drawable.accent);
                } else if (type == 2) {
                    imageView.setImageResource(R.drawable.cross);
                }

                imageView.setTag(position + 800);
                awesomeL.addView(imageView);
                // The view is added before its layout params are read, so they are the
                // RelativeLayout params the container created; the mark is then sized as a square
                // whose side is the mark width.
                params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.setMargins(Math.round(xPosition), 0, 0, 0);
                params.width = Math.round(width);
                params.height = Math.round(width);

                imageView.setLayoutParams(params);
            }
        }
    }


}
