/*
 * Shows one vocabulary item: the word, its description, an image, a phoneme (IPA) breakdown and a
 * speech-recognition exercise. onViewCreated reads the item from the arguments and sets up a
 * SpeechInput whose callbacks drive showSpeechLayout, submitSpeech and hideSpeechLayout, then
 * setupItemViews binds the views. One phoneme container is shared by two lists: the IPA characters
 * from findIpaCharacters and the recognised answers in speechList. speechListOpened and
 * phonemeOpened record which one it holds. Other parts of the screen are coordinated through
 * EventBus, where this fragment posts VocabularyEventBus flags 1 and 3 and, while started, reacts
 * to flags 4 and 6 that carry its item id.
 */
package app.games.endgame;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.baseGames.AbstractActivity;
import com.norvotix.activities.baseGames.wpActivity;
import com.norvotix.fragments.appGames.rootGames.objects.VocabularyEventBus;
import com.norvotix.widgets.imageView.ImageViewer;

import app.evretro.EvreTroListener;
import app.evretro.items.VocabularyItem;
import app.database.CoursesDatabase;
import app.dialog.InfoDialogs;
import app.dialog.MessageDialog;
import app.game.adapter.PhonemeAdapter;
import app.model.AnswerItem;
import app.model.AnswerList;
import app.model.TextItem;
import app.model3.Preferences;
import app.util.AppUtils;
import app.util.LanguageRegistry;
import app.util.PreferenceStore;
import app.util.SpeechInput;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment that represents a single vocabulary word item.
 * It handles displaying the word, image, pronunciation, and speech recognition for that item.
 */
public class VocabularyItemFragment extends Fragment implements SpeechInput.SpeechCallback {

    // --- Member Variables ---

    public View itemView;
    /**
     * The hosting activity, captured in onViewCreated. It is also cast to wpActivity for host and
     * to AbstractActivity for permission requests.
     */
    public Context context;
    /**
     * Set once the offline dialog has been shown, so repeated mic taps do not open it again. It is
     * cleared only through setInternetDialogShown.
     */
    public boolean internetDialogShown = false;
    /**
     * Selects the exercise variant. With 2, isAnswerCorrect uses exact matching and host codes use
     * 201; other values use edit distance and 301. The value 3 also replaces the description with
     * a formal or informal phrase label.
     */
    public int appId;
    public ConstraintLayout wordContainer;
    public VocabularyItem wpDescription;
    public ImageViewer imageViewer;
    public RelativeLayout phonemeContainer;
    public RecyclerView phonemeList;
    /**
     * Position read from the arguments. Item 0 at level 1 runs the image viewer after a 500 ms
     * delay in setupItemViews.
     */
    public int index;
    /**
     * phonemeOpened and speechListOpened say which list currently fills phonemeContainer. Both are
     * saved under keys that include the item id and are restored in onViewCreated.
     */
    public boolean phonemeOpened = false;
    public boolean moreInfoOpened = false;
    public boolean pendingFlag = false;
    public boolean speechListOpened = false;
    /**
     * True from onDestroyView until the next onViewCreated. showSpeechLayout and hideSpeechLayout
     * skip their view work while it is set.
     */
    public boolean destroyed;
    public EvreTroListener host;
    public Preferences settings;
    /**
     * Taken from host.getCurrentIndex(). Mode 0 hides the phoneme word, and mode 3 is the only
     * mode in which toggleSpeechList and the back-key handling act.
     */
    public Integer wpMode;

    /**
     * Recognised answers, newest first (see submitSpeech). It stays null until the first result or
     * a restored state.
     */
    public ArrayList<AnswerItem> speechList;

    public LinearLayout closeSpeechBtn;
    public ImageView normalSoundBtn, slowSoundBtn, micBtn;
    /**
     * Configured in onViewCreated to return one result in the app's language, with this fragment
     * as its callback.
     */
    public SpeechInput speechRecognizer;

    // --- Lifecycle Methods ---

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_vocabular_item_adapter, container, false);
    }

    @Override
    public void onDestroyView() {
        destroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            // The view must be focusable and focused for the key listener below to receive the
            // back key.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back is consumed only in mode 3, for an item with a phoneme image, while the
                    // phoneme container is visible. It then hides the container and runs the
                    // hiding branch of toggleSpeechList (a 500 ms fade, flag 1 false). Any other
                    // key or state returns false, so the activity handles it.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        boolean isPhoneMode = wpMode == 3 && wpDescription.getImage() != null;
                        if (isPhoneMode && phonemeContainer.getVisibility() == View.VISIBLE) {
                            phonemeContainer.setVisibility(View.INVISIBLE);
                            toggleSpeechList(true, false);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved for an item that never loaded. The keys with an item-id suffix must
        // match the ones onViewCreated reads back. The answers are wrapped in AnswerList so they
        // can be stored as a single Serializable.
        if (wpDescription != null) {
            outState.putInt("AppID", appId);
            outState.putSerializable("WPDescription", wpDescription);
            outState.putBoolean("phonemeOpened" + wpDescription.getId(), this.phonemeOpened);
            outState.putSerializable("speach_list", new AnswerList(speechList));
            outState.putBoolean("speachListState" + wpDescription.getId(), this.speechListOpened);
            outState.putBoolean("moreInfoOpened", this.moreInfoOpened);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception. Registration lasts only from onStart to onStop, so a stopped item receives no
        // bus events.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.context = getActivity();
        itemView = view;
        // Cleared here because a fragment can receive a new view after an earlier onDestroyView.
        destroyed = false;
        // The cast requires the activity to be a wpActivity. All view binding below runs only when
        // host is non-null.
        host = (wpActivity) context;
        settings = PreferenceStore.getExerciseSettings(context);

        if (host != null) {
            wpMode = host.getCurrentIndex();
            imageViewer = view.findViewById(R.id.imageView);
            phonemeContainer = view.findViewById(R.id.phoneme_container);
            // The phoneme container starts hidden; submitSpeech and toggleSpeechList make it
            // visible.
            phonemeContainer.setVisibility(View.INVISIBLE);
            phonemeList = view.findViewById(R.id.PhonemeList);
            phonemeList.setLayoutManager(new LinearLayoutManager(context));
            wordContainer = view.findViewById(R.id.wordContainer);

            // The arguments must be read before setupItemViews, which dereferences wpDescription.
            if (getArguments() != null) {
                wpDescription = (VocabularyItem) getArguments().getSerializable("WPDescription");
                appId = getArguments().getInt("AppID");
                index = getArguments().getInt("index");
            }

            speechRecognizer = new SpeechInput();
            // Only one result is requested, and onResults2 reads just the first entry.
            speechRecognizer.setMaxResults(1);
            LanguageRegistry languageCodeRegistar = new LanguageRegistry();
            int languageId = AppUtils.getLanguageId(getContext());
            // The recognizer language comes from looking up the app's language id in
            // LanguageRegistry. The same lookup decides whether the mic button gets a tap handler.
            String languageCode = languageCodeRegistar.findLanguage(languageId).getCode();
            speechRecognizer.setLanguage(languageCode);
            speechRecognizer.setCallback(this);

            // On recreation, the panel flags and answers are restored with the keys
            // onSaveInstanceState wrote, and the image is replayed with animation. The code is 201
            // for appId 2 and 301 otherwise, and the last argument is true only at level 1.
            if (savedInstanceState != null) {
                if (wpDescription != null) {
                    phonemeOpened = savedInstanceState.getBoolean("phonemeOpened" + wpDescription.getId());
                    AnswerList serializableList = (AnswerList) savedInstanceState.getSerializable("speach_list");
                    if (serializableList != null) {
                        this.speechList = serializableList.getItems();
                    }
                    speechListOpened = savedInstanceState.getBoolean("speachListState" + wpDescription.getId());
                    imageViewer.showWithAnimation(appId, appId == 2 ? 201 : 301, wpDescription.getGroupId(), wpDescription.getLevel() == 1);
                }
                // Read outside the item check because its key does not include the item id.
                moreInfoOpened = savedInstanceState.getBoolean("moreInfoOpened");
            }

            setupItemViews(view);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        Log.d("freojrfe", menuVisible + " ");
        super.setMenuVisibility(menuVisible);
        // When menu visibility turns on for a loaded item, the image viewer runs with no delay.
        // setupItemViews instead uses a 500 ms delay, and only for item 0 at level 1.
        if (menuVisible) {
            if (imageViewer != null && wpDescription != null) {
                imageViewer.runDelayed(0);
            }
        }
    }

    // --- UI Helper Methods ---

    public final void setupItemViews(View view) {
        final View optionsBtn = view.findViewById(R.id.optionsBtn);
        new TouchFeedbackListener(optionsBtn, true).setOnTapListener(new TouchFeedbackListener.OnTapListener() {
            @Override
            public boolean onTap(View v) {
                return true;
            }
        });
        // The tag is built from the item id, so each item's options button can be found by tag.
        optionsBtn.setTag("options_view_" + wpDescription.getId());

        if (wpDescription != null) {
            // Level 1 is passed as 1L and any other level as 0L, with code 201 for appId 2 and 301
            // otherwise.
            imageViewer.showWithResource(appId, (appId == 2 ? 201 : 301), wpDescription.getGroupId(), (wpDescription.getLevel() == 1) ? 1L : 0L);
            if (index == 0 && wpDescription.getLevel() == 1) {
                imageViewer.runDelayed(500);
            }
        }

        TextView parentWordTextView = view.findViewById(R.id.parent_word);
        final TextView wordDescriptionTextView = view.findViewById(R.id.wordDescription_txt);

        // The parent-language word is shown only when AppUtils.isSameLanguage is false. Otherwise
        // its view is set to GONE and takes no space.
        if (!AppUtils.isSameLanguage(context)) {
            parentWordTextView.setText(AppUtils.getParentValue(wpDescription));
        } else {
            parentWordTextView.setVisibility(View.GONE);
        }

        // The grey description joins up to three parts: the meaning when maxScore is non-zero, the
        // answer when count is neither 0 nor 4, and the phonetic when rank is neither 0 nor 5. For
        // example, meaning "m" with count 2 and rank 1 gives "m, phonetic, answer", while count 0
        // and rank 0 give just "m".
        String temp = "";
        if (wpDescription.getMaxScore() != 0) {
            if (wpDescription.getCount() == 0 && wpDescription.getRank() == 0) {
                temp = wpDescription.getMeaning();
            } else {
                temp = wpDescription.getMeaning();
            }
        }
        if (wpDescription.getCount() != 0 && wpDescription.getCount() != 4) {
            if (wpDescription.getRank() == 0 || wpDescription.getRank() == 5) {
                temp += (temp.isEmpty() ? "" : ", ") + wpDescription.getAnswer();
            } else {
                temp += (temp.isEmpty() ? "" : ", ") + wpDescription.getPhonetic() + ", " + wpDescription.getAnswer();
            }
        } else {
            if (wpDescription.getRank() != 0 && wpDescription.getRank() != 5) {
                temp += (temp.isEmpty() ? "" : ", ") + wpDescription.getPhonetic();
            }
        }
        // A non-empty result is wrapped in parentheses inside a light-grey font tag and parsed as
        // HTML. An empty result shows nothing.
        String spannedDesc = temp.isEmpty() ? "" : "<font color=#D0D0D0>  (" + temp + ")</font>";
        wordDescriptionTextView.setText(AppUtils.fromHtml(spannedDesc));

        TextView learnWordTextView = view.findViewById(R.id.learn_word);
        // The shown form depends on two settings, checked in order. getSmoothing() 1 with extra
        // present shows the formatted hint; otherwise getJavascript() 1 with sound present shows
        // the sound; otherwise the plain value is shown.
        if (settings.getSmoothing() == 1 && wpDescription.getExtra() != null) {
            learnWordTextView.setText(wpDescription.getFormattedHint());
        } else if (settings.getJavascript() == 1 && wpDescription.getSound() != null) {
            learnWordTextView.setText(wpDescription.getSound());
        } else {
            learnWordTextView.setText(AppUtils.getValue(wpDescription));
        }

        TextView phonemeWord = view.findViewById(R.id.phoneme_word);

        // Mode 0 hides the phoneme word but keeps its space. In other modes the first matching
        // source wins: the value when the JavaScript setting is 1 and sound exists, the sound when
        // the transition setting is 1, the image text between slashes, then the sound. If none
        // applies, the text is empty.
        if (wpMode == 0) {
            phonemeWord.setVisibility(View.INVISIBLE);
        } else {
            String phonemeWordString = "";
            if (settings.getJavascript() == 1 && wpDescription.getSound() != null) {
                phonemeWordString = AppUtils.getValue(wpDescription);
            } else if (settings.getTransition(context) == 1 && wpDescription.getSound() != null) {
                phonemeWordString = wpDescription.getSound();
            } else if (wpDescription.getImage() != null) {
                phonemeWordString = "/" + wpDescription.getImage() + "/";
            } else if (wpDescription.getSound() != null) {
                phonemeWordString = wpDescription.getSound();
            }
            phonemeWord.setText(phonemeWordString);
            // The tag is set only when there is text and an image string to split into phonemes.
            if (!phonemeWordString.isEmpty() && wpDescription.getImage() != null) {
                phonemeWord.setTag("phoneme_view_" + wpDescription.getId());
            }
        }

        int orientation = context.getResources().getConfiguration().orientation;
        int tabereteResource = context.getResources().getInteger(R.integer.tablete);

        if (imageViewer != null) {
            // The listener fires on every layout pass of the image viewer, not just once. It
            // therefore keeps adjusting the phoneme container while the container is visible and
            // the fragment is added.
            imageViewer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (phonemeContainer.getVisibility() == View.VISIBLE && isAdded()) {
                        // With the answer list showing, the container's top margin is half the
                        // item width plus the padding dimension. For example, a 1080 px wide item
                        // with 24 px padding gets 540 + 24 = 564 px. Otherwise the IPA list is
                        // recomputed.
                        if (speechListOpened) {
                            int topMargin = (int) getResources().getDimension(R.dimen.phoneme_container_padding);
                            int imageSize = (int) (itemView.getWidth() * 0.5);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) phonemeContainer.getLayoutParams();
                            layoutParams.setMargins(0, imageSize + topMargin, 0, 0);
                            phonemeContainer.setLayoutParams(layoutParams);
                            phonemeContainer.requestLayout();
                        } else {
                            findIpaCharacters(wpDescription.getImage());
                        }
                    }
                }
            });
        }

        // The sound and mic buttons are bound only in landscape when the tablete integer resource
        // is 0. Elsewhere these fields stay null, which is why updateMicIcons checks each one.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && tabereteResource == 0) {
            normalSoundBtn = view.findViewById(R.id.normal_sound_btn);
            slowSoundBtn = view.findViewById(R.id.slow_sound_btn);
            micBtn = view.findViewById(R.id.mic_btn);

            if (normalSoundBtn != null && slowSoundBtn != null && micBtn != null) {
                normalSoundBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.play));
                slowSoundBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.slow_play));
                micBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.mic));

                new TouchFeedbackListener(normalSoundBtn, true).setOnTapListener(new TouchFeedbackListener.OnTapListener() {
                    @Override
                    public boolean onTap(View v) {
                        return false;
                    }
                });
                new TouchFeedbackListener(slowSoundBtn, true).setOnTapListener(new TouchFeedbackListener.OnTapListener() {
                    @Override
                    public boolean onTap(View v) {
                        return false;
                    }
                });

                LanguageRegistry languageCodeRegistar = new LanguageRegistry();
                // Mic taps are handled only when the current language reports speech support.
                // Otherwise the button is made invisible but keeps its space.
                if (languageCodeRegistar.findLanguage(AppUtils.getLanguageId(context)).isSpeechSupported()) {
                    new TouchFeedbackListener(micBtn, true).setOnTapListener(new TouchFeedbackListener.OnTapListener() {
                        @Override
                        public boolean onTap(View v) {
                            // Without RECORD_AUDIO, the permission is requested using the item id
                            // as the request code. With it, checkSpeechAvailability runs its
                            // network and recognizer checks.
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions((AbstractActivity) context, new String[]{Manifest.permission.RECORD_AUDIO}, wpDescription.getId());
                            } else {
                                checkSpeechAvailability(context);
                            }
                            return false;
                        }
                    });
                } else {
                    micBtn.setVisibility(View.INVISIBLE);
                }
            }
        }

        // For appId 3, the description built above is replaced by the formal label when priority
        // is 0 and the informal label otherwise.
        if (appId == 3) {
            String description = "(" + getString(wpDescription.getPriority() == 0 ? R.string.vocabulary_phrase_description_formal : R.string.vocabulary_phrase_description_informal) + ")";
            String spannedDescription = "<font color=#D0D0D0>  " + description + "</font>";
            wordDescriptionTextView.setText(AppUtils.fromHtml(spannedDescription));
        }
    }

    /**
     * Mode 0 marks listening: the mic shows its active icon, and both play buttons are dimmed to
     * 60% and made unclickable. Any other value restores the plain mic icon, full opacity and
     * clicks. Buttons that are null, as outside landscape phones, are skipped.
     */
    public final void updateMicIcons(int mode) {
        if (micBtn != null) {
            if (mode == 0) {
                micBtn.setImageResource(R.drawable.mic_active_w);
            } else {
                micBtn.setImageResource(R.drawable.mic);
            }
        }
        if (normalSoundBtn != null) {
            if (mode == 0) {
                normalSoundBtn.setAlpha(0.6f);
                normalSoundBtn.setClickable(false);
            } else {
                normalSoundBtn.setAlpha(1.0f);
                normalSoundBtn.setClickable(true);
            }
        }
        if (slowSoundBtn != null) {
            if (mode == 0) {
                slowSoundBtn.setAlpha(0.6f);
                slowSoundBtn.setClickable(false);
            } else {
                slowSoundBtn.setAlpha(1.0f);
                slowSoundBtn.setClickable(true);
            }
        }
    }


    /**
     * Null or empty input is never correct. The expected translation is trimmed and stripped of
     * every character in the class, which holds ! and ? plus the range from apostrophe to period;
     * that range also covers parentheses, asterisk, plus, comma and hyphen.
     */
    public final boolean isAnswerCorrect(String possibleAnswer) {
        if (possibleAnswer != null && !possibleAnswer.isEmpty()) {
            String answer = wpDescription.getTranslation().trim().replaceAll("[!?,'-.]", "");
            // For appId 2, the spoken text is stripped the same way. It is accepted, ignoring
            // case, if it equals the answer, note plus answer, or note plus answer plus hint; note
            // and hint themselves are not stripped.
            if (appId == 2) {
                String elevenPossibleAnswer = possibleAnswer.trim().replaceAll("[!?,'-.]", "");
                if (answer.equalsIgnoreCase(elevenPossibleAnswer)) {
                    return true;
                } else if ((wpDescription.getNote() + answer).equalsIgnoreCase(elevenPossibleAnswer)) {
                    return true;
                } else if ((wpDescription.getNote() + answer + wpDescription.getHint()).equalsIgnoreCase(elevenPossibleAnswer)) {
                    return true;
                }
            } else {
                // Other apps allow a Levenshtein distance of up to 10% of the spoken length,
                // rounded. Four characters give round(0.4) = 0, so only a case-insensitive exact
                // match passes; fifteen give round(1.5) = 2. The spoken text is not stripped, so
                // its punctuation counts as edits.
                int distance = StringUtils.getLevenshteinDistance(possibleAnswer.toLowerCase(), answer.toLowerCase());
                int val = Math.round(possibleAnswer.length() * 0.10f);
                return distance <= val;
            }
        }
        return false;
    }

    /**
     * Splits on every comma without trimming. Empty pieces before or between commas are kept, but
     * a trailing empty piece is dropped: "a,,b" gives [a, , b], ",a" gives [, a], "a," gives [a]
     * and "" gives an empty list.
     */
    public final ArrayList<String> splitByComma(String text) {
        ArrayList<String> items = new ArrayList<>();
        String temp = "";
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != ',') {
                temp += text.charAt(i);
            } else {
                items.add(temp);
                temp = "";
            }
        }
        if (!temp.isEmpty()) {
            items.add(temp);
        }
        return items;
    }

    /**
     * Builds the IPA items for a string one character at a time. Each non-space character runs a
     * LIKE query on the IPA table, longest entries first, and splits each row's IPA column on
     * commas. Every piece equal to the character, ignoring case, is paired with that row's IPAID.
     * A character with no match adds nothing, and one matching several rows adds several items, so
     * list positions need not line up with the input.
     */
    public final ArrayList<TextItem> findIpaCharacters(String text) {
        ArrayList<TextItem> primatyList = new ArrayList<>();
        CoursesDatabase db = CoursesDatabase.getInstance(getActivity());
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != ' ') {
                // the character is placed inside a double-quoted literal, so its quotes are doubled
                String character = String.valueOf(text.charAt(i)).replace("\"", "\"\"");
                Cursor cursor2 = db.query("Select IPAID, IPA from IPA where IPA Like (\"%" + character + "%\") order by LENGTH(IPA) DESC");
                if (cursor2 != null) {
                    if (cursor2.getCount() > 0) {
                        cursor2.moveToFirst();
                        while (!cursor2.isAfterLast()) {
                            ArrayList<String> list = splitByComma(cursor2.getString(1));
                            for (int z = 0; z < list.size(); z++) {
                                if (list.get(z).equalsIgnoreCase(String.valueOf(text.charAt(i)))) {
                                    primatyList.add(new TextItem(cursor2.getInt(0), list.get(z)));
                                }
                            }
                            cursor2.moveToNext();
                        }
                    }
                    // Each cursor is closed before the next character's query is run.
                    cursor2.close();
                }
            } else {
                // A space adds a null entry that marks the gap between words.
                primatyList.add(null);
            }
        }
        // Only one trailing null is removed: "ab " ends with the items for b, while "ab  " keeps
        // one null.
        if (!primatyList.isEmpty() && primatyList.get(primatyList.size() - 1) == null) {
            primatyList.remove(primatyList.size() - 1);
        }

        return primatyList;
    }



    /**
     * Flag 1 true is posted first, even for empty speech. Non-empty speech is checked with
     * isAnswerCorrect, and a correct answer is reported to the host with 201 for appId 2 or 301
     * otherwise, and a final 1.
     */
    public final void submitSpeech(String speach) {
        EventBus.getDefault().post(new VocabularyEventBus(1, true));
        if (speach != null && !speach.isEmpty()) {
            boolean correct = isAnswerCorrect(speach);
            if (correct) {
                host.onCircleChanged(appId == 2 ? 201 : 301, wpDescription.getId(), wpDescription.getCategory(), 1);
            }

            AnswerItem item = new AnswerItem(wpDescription.getId(), speach, correct);
            if (speechList == null) {
                speechList = new ArrayList<>();
                speechList.add(item);
            } else {
                // Reversing around the add puts the new answer first: [B, A] becomes [A, B], then
                // [A, B, C], then [C, B, A].
                Collections.reverse(speechList);
                speechList.add(item);
                Collections.reverse(speechList);
            }
        }

        // The shared container now holds answers instead of phonemes. The adapter is built from
        // the current list, which is still null if no speech has ever been added.
        speechListOpened = true;
        phonemeOpened = false;
        PhonemeAdapter phonemeAdapter = new PhonemeAdapter(context, appId, null, speechList);
        phonemeList.setAdapter(phonemeAdapter);
        closeSpeechBtn = itemView.findViewById(R.id.closeSpeechBtn);


        phonemeList.setBackground(ContextCompat.getDrawable(context, R.drawable.rectangle_vocabular_list_speach_bacground));
        phonemeContainer.setVisibility(View.VISIBLE);

        // Closing hides the container without animation and posts flag 1 false.
        closeSpeechBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phonemeContainer.setVisibility(View.INVISIBLE);

                EventBus.getDefault().post(new VocabularyEventBus(1, false));
            }
        });
    }




    /**
     * A network status of 0 counts as offline. Online, an available recognizer is started and
     * host.onReset() is called; otherwise a dialog is shown in which only onNegative installs a
     * recognizer. Offline, the info dialog appears only while internetDialogShown is still false.
     */
    public final void checkSpeechAvailability(Context mContext) {
        if (AppUtils.getNetworkStatus(mContext) != 0) {
            if (speechRecognizer.isAvailable(context)) {
                speechRecognizer.startRecognizer(context);
                host.onReset();
            } else {
                MessageDialog message = new MessageDialog(context);
                message.setListeners(new MessageDialog.ChoiceListener() {
                    @Override
                    public boolean onNegative() {
                        speechRecognizer.installSpeechRecognizer(context);
                        return false;
                    }

                    @Override
                    public boolean onPositive() {
                        return false;
                    }
                });
                message.showDialog(getResources().getString(R.string.dialog_speech_recognizer_not_available_title),
                        getResources().getString(R.string.dialog_speech_recognizer_not_available_message),
                        getResources().getString(R.string.dialog_speech_recognizer_not_available_canclell_btn),
                        getResources().getString(R.string.dialog_speech_recognizer_not_available_install_btn), true);
            }
        } else {
            //internet connection
            if (!internetDialogShown) {
                internetDialogShown = true;
                InfoDialogs infoDialog = new InfoDialogs();
                infoDialog.setCallback(new InfoDialogs.InfoCallback() {
                    @Override
                    public void onConfirm() {
                    }
                });
                infoDialog.showInfoDialog(mContext, getResources().getString(R.string.internet_connection_title), getResources().getString(R.string.internet_connection_message));
            }
        }
    }

    // accessors used by the speech panel listeners
    static void toggleSpeechList(VocabularyItemFragment f, boolean isTrue, boolean close) { f.toggleSpeechList(isTrue, close); }
    /**
     * These helpers are package-private, so only classes in app.games.endgame can call them. The
     * setters change flags only, and the container's visibility has to be updated separately.
     */
    static void setSpeechListOpened(VocabularyItemFragment f, boolean opened) { f.speechListOpened = opened; }
    static void setPhonemeOpened(VocabularyItemFragment f, boolean opened) { f.phonemeOpened = opened; }
    static RelativeLayout getPhonemeContainer(VocabularyItemFragment f) { return f.phonemeContainer; }
    static boolean isSpeechListOpened(VocabularyItemFragment f) { return f.speechListOpened; }
    static boolean isPhonemeOpened(VocabularyItemFragment f) { return f.phonemeOpened; }
    static void toggleSpeechListFor(VocabularyItemFragment f, boolean isTrue, boolean close) { f.toggleSpeechList(isTrue, close); }
    static void submitSpeechFor(VocabularyItemFragment f, String speech) { f.submitSpeech(speech); }
    static void triggerHideSpeech(VocabularyItemFragment f) { f.hideSpeechLayout(); }
    static void setInternetDialogShown(VocabularyItemFragment f, boolean shown) { f.internetDialogShown = shown; }
    static int getAppId(VocabularyItemFragment f) { return f.appId; }
    static int getVocabularyIndex(VocabularyItemFragment f) { return f.index; }
    static Context getHostContext(VocabularyItemFragment f) { return f.context; }
    static View getItemView(VocabularyItemFragment f) { return f.itemView; }
    static ImageViewer getImageViewer(VocabularyItemFragment f) { return f.imageViewer; }
    static ConstraintLayout getWordContainer(VocabularyItemFragment f) { return f.wordContainer; }
    static VocabularyItem getWpDescription(VocabularyItemFragment f) { return f.wpDescription; }
    static void checkSpeechAvailabilityFor(VocabularyItemFragment f, Context context) { f.checkSpeechAvailability(context); }

    /**
     * Acts only in mode 3 for items that have a phoneme image. isTrue selects a 500 ms fade;
     * otherwise the fade lasts 0 ms.
     */
    public final void toggleSpeechList(boolean isTrue, boolean close) {
        if (wpMode != 3 || wpDescription.getImage() == null) {
            return;
        }

        long seconds = isTrue ? 500 : 0;
        // close true shows the IPA list. If findIpaCharacters returns items, it marks the phoneme
        // list open, wires the close button and the WordListHolder item listener, fades the
        // container in and posts flag 1 true. An empty list leaves everything as it was.
        if (close) {
            if (imageViewer == null) return;
            ArrayList<TextItem> ipaList = findIpaCharacters(wpDescription.getImage());
            if (ipaList != null && ipaList.size() > 0 && phonemeList != null) {
                speechListOpened = false;
                phonemeOpened = true;
                closeSpeechBtn = itemView.findViewById(R.id.closeSpeechBtn);
                if (closeSpeechBtn != null)
                    closeSpeechBtn.setOnClickListener(new VocabularyClickListener(this));
                PhonemeAdapter phonemeAdapter = new PhonemeAdapter(context, appId, ipaList, null);
                phonemeList.setAdapter(phonemeAdapter);
                phonemeAdapter.setListener(new WordListHolder(this, ipaList));
                phonemeList.setBackground(ContextCompat.getDrawable(context, R.drawable.rectangle_vocabular_list_speach_bacground));
                phonemeContainer.setVisibility(View.VISIBLE);
                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.scaleCurrentDuration(seconds);
                anim.setDuration(seconds);
                phonemeContainer.startAnimation(anim);
                EventBus.getDefault().post(new VocabularyEventBus(1, true));
            }
        } else {
            // close false fades the container out, sets it INVISIBLE right after starting the
            // fade, and posts flag 1 false.
            phonemeOpened = false;
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.scaleCurrentDuration(seconds);
            anim.setDuration(seconds);
            phonemeContainer.startAnimation(anim);
            phonemeContainer.setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(new VocabularyEventBus(1, false));
        }
    }


    /**
     * Delivered on the main thread. Every registered item receives each event, so flags 4 and 6
     * act only when the event id matches this item: flag 4 starts the mic flow (permission request
     * or availability check), and flag 6 hides the speech layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VocabularyEventBus event) {
        switch (event.getFlag()) {
            case 4:
                if (event.getWP_ID() == wpDescription.getId()) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((AbstractActivity) context, new String[]{Manifest.permission.RECORD_AUDIO}, wpDescription.getId());
                    } else {
                        checkSpeechAvailability(context);
                    }
                }
                break;
            case 6:
                if (event.getWP_ID() == wpDescription.getId()) {
                    hideSpeechLayout();
                }
                break;
            case 9:
                event.getWP_ID();
                wpDescription.getId();
                break;
        }
    }

    // --- Speech & Immersion Callbacks ---

    @Override
    public void onReady() {
        // The recognizer reports that it is ready, so the listening layout is shown.
        showSpeechLayout();
    }

    @Override
    public void onRecognitionError(int errorCode) {
        // Errors and stops both post flag 1 false and hide the listening layout, balancing the
        // flag 1 true posted by showSpeechLayout.
        EventBus.getDefault().post(new VocabularyEventBus(1, false));
        hideSpeechLayout();
    }

    @Override
    public void onStopped() {
        EventBus.getDefault().post(new VocabularyEventBus(1, false));
        hideSpeechLayout();
    }

    @Override
    public void onResults2(Bundle results) {
        // "results_recognition" is the key SpeechRecognizer uses for its result list. A non-empty
        // first result is recorded through submitSpeech before the layout is hidden; with no
        // usable result, flag 1 false is posted instead.
        ArrayList<String> list = results.getStringArrayList("results_recognition");
        if (list != null && !list.isEmpty() && !String.valueOf(list.get(0)).isEmpty()) {
            submitSpeech(String.valueOf(list.get(0)));
            hideSpeechLayout();
        } else {
            EventBus.getDefault().post(new VocabularyEventBus(1, false));
            hideSpeechLayout();
        }
    }

    public final void hideSpeechLayout() {
        // Flag 3 false is posted even when the view is already gone.
        EventBus.getDefault().post(new VocabularyEventBus(3, false));
        if (!destroyed && itemView != null) {
            final RelativeLayout speechContainer = itemView.findViewById(R.id.speechContainer);
            // Nothing changes unless the container is visible. It stays visible during the 300 ms
            // fade and is set GONE only in onAnimationEnd, while the mic icons are restored at
            // once.
            if (speechContainer != null && speechContainer.getVisibility() == View.VISIBLE) {
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(300);
                speechContainer.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        speechContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                updateMicIcons(1);
            }
        }
    }

    /**
     * Posts flags 1 and 3 true, fades the speech container in over 300 ms and switches the mic to
     * its active state. Nothing happens after onDestroyView.
     */
    public final void showSpeechLayout() {
        if (!destroyed) {
            EventBus.getDefault().post(new VocabularyEventBus(1, true));
            EventBus.getDefault().post(new VocabularyEventBus(3, true));
            if (itemView != null) {
                final RelativeLayout speechContainer = itemView.findViewById(R.id.speechContainer);
                if (speechContainer != null) {
                    speechContainer.setBackground(appId == 2 ? getResources().getDrawable(R.drawable.words_speech_container_background) : getResources().getDrawable(R.drawable.words_speech_container_background));
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(300);
                    speechContainer.startAnimation(anim);
                    speechContainer.setVisibility(View.VISIBLE);
                    updateMicIcons(0);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only this fixed request code is handled here. If the first permission was granted, the
        // mic flow continues with checkSpeechAvailability.
        if (requestCode == 52701) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkSpeechAvailability(getContext());
            }
        }
    }


}
