/*
 * Builds one example page from its arguments. The Document fills the texts in setupViews, which
 * also gives each button its own tap handler, each holding this fragment. The accessors below
 * expose the flags and tip view that those handlers work with, and the info, auto-play and tip
 * flags survive a restore through onSaveInstanceState. The microphone path runs startSpeech, then
 * the SpeechInput callbacks onReady, then onResults2 or onRecognitionError, and finally onStopped.
 * A result goes to submitSpeech, and hideSpeech fades the listening layer out. An EventBus event
 * with the granted-permission flag and this page's word id starts listening.
 */
package alphabet.rules.playback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.norvotix.R;
import com.norvotix.activities.baseGames.AbstractActivity;
import com.norvotix.fragments.appGames.alphabet_games.objects.AlphabetVocabularEventBus;
import com.norvotix.fragments.appGames.alphabet_games.utils.BeginRule;
import com.norvotix.fragments.appGames.alphabet_games.utils.EndRule;
import com.norvotix.widgets.textview.TextViewCustom;

import alphabet.adapters.SpeakRulesAdapter;
import app.alphabet.model.search.Document;
import app.alphabet.model.search.Excerpt;
import app.dialog.InfoDialogs;
import app.dialog.MessageDialog;
import app.util.AppUtils;
import app.util.LanguageRegistry;
import app.util.SpeechInput;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page of the rules intro pager showing one example word of a rule: the rule, its phoneme, the word
 * with its rule part coloured, its transcription and translation. The word and the phoneme can be
 * played, and the word can be said into the microphone; each attempt is listed, coloured when the
 * word was recognised.
 */
public class RulesExamplesFragment extends Fragment implements SpeechInput.SpeechCallback {

    /** Plays a media's sound through the host activity's player. */
    public class SoundPlayback {
        /**
         * Plays only when the host is an AbstractActivity; otherwise the call does nothing.
         */
        public void play(int mediaId, boolean slow, long delay) {
            if (getActivity() instanceof AbstractActivity)
                ((AbstractActivity) getActivity()).showScorePopup(mediaId, slow, delay);
        }
    }

    public final SoundPlayback soundPlayer = new SoundPlayback();
    /**
     * Page index from the arguments; 0 is the first example, which starts with the tip shown.
     */
    public int position;
    /** The example word's media id; also the base of its microphone permission request code. */
    public int wordData;
    public String formula;
    public Document currentWord;
    /**
     * infoClicked, autoPlayed and tipShown are saved and restored. listSpeaking blocks a second
     * no-network dialog until it is cleared through setListSpeaking. destroyed is set in
     * onDestroyView and checked before speech callbacks touch the view.
     */
    public boolean infoClicked, autoPlayed, tipShown, listSpeaking, destroyed;
    public View rootView, tipView;
    /**
     * Newest attempt first; saved with the state so the list survives a restore.
     */
    public ArrayList<Excerpt> spokenWords = new ArrayList<>();
    public SpeakRulesAdapter spokenAdapter;
    public SpeechInput speechRecognizer;

    /**
     * Static setter that also returns the value it set, so a caller can use it inside an
     * expression.
     */
    public static boolean setListSpeaking(RulesExamplesFragment fragment, boolean speaking) {
        fragment.listSpeaking = speaking;
        return speaking;
    }

    public Document getCurrentWord() {
        return currentWord;
    }

    /** The phoneme's media id, whose sound is the rule's example sound. */
    public int getExampleId() {
        // 0 when no Document was passed in the arguments.
        return currentWord != null ? currentWord.getPageCount() : 0;
    }

    public boolean hasCorrectWords() {
        // True when the word's size, read in onViewCreated, is positive; it stays 0 without
        // arguments or a Document.
        return wordData > 0;
    }

    public boolean hasAutoPlayed() {
        return autoPlayed;
    }

    public void setAutoPlayed(boolean played) {
        autoPlayed = played;
    }

    public boolean isInfoClicked() {
        return infoClicked;
    }

    public void setInfoClicked(boolean clicked) {
        infoClicked = clicked;
    }

    public View getTipView() {
        return tipView;
    }

    public boolean isTipShown() {
        return tipShown;
    }

    public void setTipShown(boolean shown) {
        tipShown = shown;
    }

    public Animation.AnimationListener getTipHideListener() {
        // Builds a new listener on each call, bound to the tip view. The cast requires the tip
        // container to be a RelativeLayout, and tipView is null until setupViews has run.
        return new FadeOutAnimationListener(this, (RelativeLayout) tipView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alphabet_rules_learn_examples, container, false);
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
        // While the page is stopped, a permission event is not delivered here, so it cannot start
        // listening.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // hideSpeech and onReady check this flag before touching views, since speech callbacks can
        // arrive after the view is gone.
        destroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("infoIsClicked", infoClicked);
        outState.putBoolean("autoPlayed", autoPlayed);
        outState.putBoolean("tipShown", tipShown);
        // The list is stored as a Serializable, so each Excerpt must be serializable too.
        outState.putSerializable("spokenWords", spokenWords);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        if (getArguments() != null) {
            position = getArguments().getInt("Position");
            formula = getArguments().getString("Formula");
            currentWord = (Document) getArguments().getSerializable("RulesLearnObject");
            if (currentWord != null) {
                // wordData takes the Document's size; permission events are matched on it, and
                // hasCorrectWords tests it.
                wordData = currentWord.getSize();
            }
        }
        // The tip shows on the first example until it is tapped away.
        tipShown = position == 0;
        // Saved values override the defaults above, so a tip dismissed before the restore stays
        // hidden.
        if (savedInstanceState != null) {
            infoClicked = savedInstanceState.getBoolean("infoIsClicked");
            autoPlayed = savedInstanceState.getBoolean("autoPlayed");
            tipShown = savedInstanceState.getBoolean("tipShown");
            ArrayList<Excerpt> saved = (ArrayList<Excerpt>) savedInstanceState.getSerializable("spokenWords");
            // A missing saved list keeps the empty one.
            if (saved != null) spokenWords = saved;
        }

        speechRecognizer = new SpeechInput();
        // Only the top recognition result is requested, and onResults2 reads just the first entry.
        speechRecognizer.setMaxResults(1);
        // The recognizer language follows the app's language id, looked up through
        // LanguageRegistry.
        speechRecognizer.setLanguage(new LanguageRegistry().findLanguage(AppUtils.getLanguageId(getContext())).getCode());
        speechRecognizer.setCallback(this);

        // Runs after the flags are restored, because the views' visibility is set from them.
        setupViews(getContext(), view);

        // The word plays once the page is the one shown; a page built beside it waits until then.
        if (isMenuVisible()) {
            // The task receives savedInstanceState here but null from setMenuVisibility; it runs
            // 300 ms after the post.
            new Handler().postDelayed(new DelayedAutoPlayTask(this, savedInstanceState), 300);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Acts only after onViewCreated has set rootView; an earlier call is covered by the
        // isMenuVisible check in onViewCreated.
        if (menuVisible && rootView != null) {
            new Handler().postDelayed(new DelayedAutoPlayTask(this, null), 300);
        }
    }

    public void setupViews(Context context, View view) {
        RelativeLayout contentLayout = view.findViewById(R.id.table_container);
        RelativeLayout ruleLayout = view.findViewById(R.id.rule_info_container);
        TextViewCustom longRule = view.findViewById(R.id.longRuleTxt);
        TextViewCustom shortRule = view.findViewById(R.id.shortRuleTxt);
        TextViewCustom phoneme = view.findViewById(R.id.fonetic_txt);
        LinearLayout phonemeLayout = view.findViewById(R.id.phoneme_container);
        TextViewCustom word = view.findViewById(R.id.word_txt);
        TextViewCustom transcription = view.findViewById(R.id.transcription_txt);
        TextViewCustom translation = view.findViewById(R.id.translation_txt);
        BeginRule beginRule = view.findViewById(R.id.begin_rule);
        EndRule endRule = view.findViewById(R.id.end_rule);
        ListView spokenList = view.findViewById(R.id.speech_list);
        tipView = view.findViewById(R.id.tip_container);

        if (currentWord != null) {
            // An empty or missing URL falls back to the formula argument as the long rule text.
            longRule.setTextHtml(currentWord.getUrl() != null && !currentWord.getUrl().isEmpty() ? currentWord.getUrl() : formula);
            shortRule.setText(currentWord.getSnippet() != null ? currentWord.getSnippet().getName() : formula);
            phoneme.setText("/" + currentWord.getLanguage() + "/");
            word.setTextHtml(currentWord.getSummary());
            // The transcription comes from the Document's public audio field.
            transcription.setText(currentWord.audio);
            translation.setText(currentWord.getPublisher());
        }

        // Without info the rule and phoneme show; with it only the short rule does.
        ruleLayout.setVisibility(infoClicked ? View.INVISIBLE : View.VISIBLE);
        shortRule.setVisibility(infoClicked ? View.VISIBLE : View.INVISIBLE);
        phoneme.setVisibility(infoClicked ? View.INVISIBLE : View.VISIBLE);
        phonemeLayout.setVisibility(infoClicked ? View.INVISIBLE : View.VISIBLE);
        // GONE takes the hidden tip out of the layout, while the rule views use INVISIBLE and keep
        // their space.
        tipView.setVisibility(tipShown ? View.VISIBLE : View.GONE);

        // Placing the markers needs measured sizes, which exist only after layout, so the rule
        // views are handed to a global layout listener.
        endRule.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, endRule, longRule, beginRule));

        // Built after spokenWords was restored, so earlier attempts are listed at once.
        spokenAdapter = new SpeakRulesAdapter(context, spokenWords);
        spokenList.setAdapter(spokenAdapter);

        // Each button gets a TouchFeedbackListener with its own tap handler; the info and hint
        // handlers are also given the rule views.
        new TouchFeedbackListener(view.findViewById(R.id.play_sound_btn), true).setOnTapListener(new ExceptionPostTouchListener(this));
        new TouchFeedbackListener(view.findViewById(R.id.play_slow_btn), true).setOnTapListener(new CorrectPostTouchListener(this));
        new TouchFeedbackListener(view.findViewById(R.id.phoneme_sound_btn), true).setOnTapListener(new EventBusTouchListener(this));
        new TouchFeedbackListener(view.findViewById(R.id.mic_btn), true).setOnTapListener(new RecordAudioPermissionListener(this, context));
        new TouchFeedbackListener(view.findViewById(R.id.optionsBtn), true).setOnTapListener(new InfoPopupTouchListener(this, context, ruleLayout, shortRule, phoneme, phonemeLayout, contentLayout));
        new TouchFeedbackListener(view.findViewById(R.id.easy_hint_btn), true).setOnTapListener(new RuleHintTouchListener(this, ruleLayout, shortRule, phoneme, context, position));
        new TouchFeedbackListener(tipView, true).setOnTapListener(new ShowTipTouchListener(this));
        // The listening layer takes a plain click listener instead of a TouchFeedbackListener.
        view.findViewById(R.id.speechContainer).setOnClickListener(new SoundClickListener(this));
    }

    /**
     * Sets the brackets under the long rule: each runs from its side to the middle of the text and
     * is as high as the text.
     */
    public void placeRuleMarkersFor(TextViewCustom textView, BeginRule beginRule, EndRule endRule) {
        // Both markers get the same span; e.g. text 300 px wide and 40 px high gives each
        // updateRule the values 0, 150 and 40.
        float half = textView.getWidth() / 2f;
        beginRule.updateRule(0, half, textView.getHeight());
        endRule.updateRule(0, half, textView.getHeight());
    }

    /** Listens for the word when there is a network and a recognizer, else says what is missing. */
    public void startSpeech(Context context) {
        // Status 0 leads to the internet-connection dialog; any other value tries the recognizer.
        if (AppUtils.getNetworkStatus(context) != 0) {
            if (speechRecognizer.isAvailable(context)) {
                speechRecognizer.startRecognizer(context);
            } else {
                MessageDialog message = new MessageDialog(context);
                message.setListeners(new MessageDialog.ChoiceListener() {
                    @Override
                    public boolean onNegative() {
                        // Only the negative choice starts the recognizer install; the positive one
                        // does nothing more.
                        speechRecognizer.installSpeechRecognizer(context);
                        return false;
                    }

                    @Override
                    public boolean onPositive() {
                        return false;
                    }
                });
                message.showDialog(getString(R.string.dialog_speech_recognizer_not_available_title),
                        getString(R.string.dialog_speech_recognizer_not_available_message),
                        getString(R.string.dialog_speech_recognizer_not_available_canclell_btn),
                        getString(R.string.dialog_speech_recognizer_not_available_install_btn), true);
            }
        } else if (!listSpeaking) {
            // Set before the dialog opens, so repeated offline taps open only one dialog;
            // StopSoundCallback is handed this fragment.
            listSpeaking = true;
            InfoDialogs infoDialog = new InfoDialogs();
            infoDialog.setCallback(new StopSoundCallback(this));
            infoDialog.showInfoDialog(context, getString(R.string.internet_connection_title), getString(R.string.internet_connection_message));
        }
    }

    /** Stops listening and fades the listening layer out. */
    public void hideSpeech(Context context) {
        // onStopped passes null, and that lets its call skip this stop and go on to the fade.
        if (context != null && speechRecognizer.recognizer != null) {
            // Stopping reports back through onStopped, which hides the layer.
            speechRecognizer.stopRecognizer(context);
            return;
        }
        // Nothing is faded once the view is destroyed, and only a layer that is showing is faded.
        if (!destroyed && rootView != null) {
            RelativeLayout speechContainer = rootView.findViewById(R.id.speechContainer);
            if (speechContainer.getVisibility() == View.VISIBLE) {
                AlphaAnimation anim = new AlphaAnimation(1.f, 0.f);
                anim.setDuration(300L);
                // FadeOutAnimationListener is given the container for the end of the 300 ms fade.
                anim.setAnimationListener(new FadeOutAnimationListener(this, speechContainer));
                speechContainer.startAnimation(anim);
            }
        }
    }

    /** Lists the heard text first; it is coloured when it is the example word. */
    public void submitSpeech(String heard) {
        // The target is the Document's author field; without a Document no attempt counts as
        // correct.
        String target = currentWord != null ? currentWord.getAuthor() : null;
        // Both sides are cleaned and compared ignoring case; e.g. heard "Cat!" against target
        // "cat" gives "Cat" and "cat", a match.
        boolean correct = target != null && clean(heard).equalsIgnoreCase(clean(target));
        // Index 0 puts the newest attempt on top; the second value is 1 for a match and 0
        // otherwise.
        spokenWords.add(0, new Excerpt(heard, correct ? 1 : 0));
        spokenAdapter.notifyDataSetChanged();
    }

    public static String clean(String text) {
        // Trims first, then removes every ! ? , . ' and -, while inner spaces stay; e.g. "
        // don't-stop. " becomes "dontstop".
        return text.trim().replaceAll("[!?,.'-]", "");
    }

    /**
     * MAIN delivery means startSpeech always runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlphabetVocabularEventBus event) {
        // The microphone permission was granted for this page's word.
        if (event.getFlag() == AlphabetVocabularEventBus.FLAG_PERMISSION_GRANTED && event.getWordId() == wordData) {
            // Matching on wordData means other registered pages ignore an event meant for a
            // different word.
            startSpeech(getContext());
        }
    }

    @Override
    public void onReady() {
        // Shows the listening layer only while the view still exists.
        if (!destroyed && rootView != null) {
            rootView.findViewById(R.id.speechContainer).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopped() {
        // A null context makes hideSpeech skip stopping and go straight to the fade.
        hideSpeech(null);
    }

    @Override
    public void onResults2(Bundle results) {
        // The key is the value of SpeechRecognizer.RESULTS_RECOGNITION.
        ArrayList<String> list = results.getStringArrayList("results_recognition");
        // An empty first result is not listed, but the layer is hidden either way.
        if (list != null && !list.isEmpty() && !String.valueOf(list.get(0)).isEmpty()) {
            submitSpeech(String.valueOf(list.get(0)));
        }
        // With a context and a live recognizer this only stops it, and the fade follows from
        // onStopped.
        hideSpeech(getContext());
    }

    @Override
    public void onRecognitionError(int error) {
        // An error ends listening the same way a result does, without listing anything.
        hideSpeech(getContext());
    }
}
