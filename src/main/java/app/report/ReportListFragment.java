/*
 * Builds the list of things a user can report about either a grammar rule (appId 1, from
 * rulesData) or a vocabulary word (any other appId, from wpDescription). The list is shown in a
 * RecyclerView, and a tapped row opens a ReportItemFragment. onViewCreated reads AppID, rulesData
 * and wpDescription from the arguments, then calls showReportItems, which turns buildReportItems'
 * rows into a ReportAdapter with LearnMenuItemListener attached. The static openReportItem and
 * requestClose forward to openItemFragment and postCloseEvents for the listener classes in this
 * package. Back navigation is wired both to the toolbar button (LearnMenuTouchListener) and to key
 * events on the root view (LearnMenuBackKeyListener, set in onResume).
 */
package app.report;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.activities.baseGames.AbstractActivity;
import com.norvotix.fragments.appGames.rootGames.objects.VocabularyEventBus;
import com.norvotix.pojo.MainActivityEventBus;

import app.alphabet.model.search.Document;
import app.evretro.items.VocabularyItem;
import ui.adapter.ReportAdapter;
import app.model2.ListItem;
import app.util.AppUtils;
import app.util.MediaFiles;
import app.util.TouchFeedbackListener;
import app.dialog.InfoDialogs;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ReportListFragment extends Fragment {

    /**
     * Assigned in onViewCreated before showReportItems runs, so buildReportItems can use it.
     */
    public Context context;

    /**
     * 1 selects the rule rows; 2 adds the word-meaning header and rows 4 to 6; any other value
     * uses the formality header.
     */
    public int appId;

    public RecyclerView recyclerView;

    /**
     * Read only when appId is not 1; null when the argument key is missing.
     */
    public VocabularyItem wpDescription;

    /**
     * Read only when appId is 1; null when the argument key is missing.
     */
    public Document rulesData;

    public ReportListFragment() {
        // Required empty public constructor
    }

    /**
     * Rows are added in display order, and the first constructor argument is the row code. For
     * example, appId 3 with a null formality name, an empty translation, a null image, an empty
     * sound and no bitmap gives just two rows: 101 and 9.
     */
    public final ArrayList<ListItem> buildReportItems() {
        ArrayList<ListItem> items = new ArrayList<>();

        // App 1 reports a grammar rule, every other app reports a vocabulary item
        if (appId == 1) {
            // The header row, code 0, takes its text from AppUtils.getParentMediaInfo2 applied to
            // rulesData's page count.
            String formattedDate = AppUtils.getParentMediaInfo2(context, rulesData.getPageCount());
            items.add(new ListItem(0, rulesData.getIndex(), formattedDate));

            // The language value is wrapped in slashes, so a value x is shown as "/x/".
            items.add(new ListItem(
                    10,
                    rulesData.getIndex(),
                    getResources().getString(R.string.report_rule_phoneme_text),
                    "/" + rulesData.getLanguage() + "/"));

            items.add(new ListItem(
                    11,
                    rulesData.getPageCount(),
                    getResources().getString(R.string.report_rule_phoneme_audio_text),
                    rulesData.getPageCount()));

            items.add(new ListItem(
                    12,
                    rulesData.getIndex(),
                    getResources().getString(R.string.report_rule_short_rule_text),
                    rulesData.getSnippet().getName()));

            items.add(new ListItem(
                    13,
                    rulesData.getIndex(),
                    getResources().getString(R.string.report_rule_long_rule_text),
                    rulesData.getUrl()));

            items.add(new ListItem(
                    102,
                    rulesData.getSize(),
                    getResources().getString(R.string.report_rule_word_text),
                    rulesData.getAuthor()));

            items.add(new ListItem(
                    14,
                    rulesData.getSize(),
                    getResources().getString(R.string.report_rule_word_audio_text),
                    rulesData.getSize()));

            items.add(new ListItem(
                    2,
                    rulesData.getSize(),
                    getResources().getString(R.string.report_rule_phoneme_of_word_title),
                    rulesData.getSummary()));

            // Row 101 is added only when the publisher is non-null and non-empty, so rule lists
            // have either 10 or 11 rows.
            if (rulesData.getPublisher() != null && !rulesData.getPublisher().isEmpty()) {
                items.add(new ListItem(
                        101,
                        rulesData.getSize(),
                        getResources().getString(R.string.report_rule_translation_of_word_title),
                        rulesData.getPublisher()));
            }

            // Rows 15 and 9 use the three-argument constructor and carry only a title, with no
            // value.
            items.add(new ListItem(
                    15,
                    rulesData.getIndex(),
                    getResources().getString(R.string.report_rule_incorrect_title)));

            items.add(new ListItem(
                    9,
                    rulesData.getPageCount(),
                    getResources().getString(R.string.report_wp_else_wrong_text)));
        } else {
            // For appId 2 the header is added when either lookup returns non-null; for other apps
            // it needs formalityName, while addressingType may still be null.
            if (appId == 2) {
                String wordMeaning = AppUtils.getWordMeaning(context, wpDescription.getId());
                String emptyString = AppUtils.getEmptyString(context, wpDescription.getId());
                if (wordMeaning != null || emptyString != null)
                    items.add(new ListItem(0, wpDescription.getId(), wordMeaning, emptyString));
            } else {
                String formalityName = AppUtils.getFormalityName(context, wpDescription.getId());
                String addressingType = AppUtils.getAddressingType(context, wpDescription.getId());
                Log.d("vejnrioenvre", formalityName + " " + addressingType);
                if (formalityName != null) {
                    items.add(new ListItem(0, wpDescription.getId(), formalityName, addressingType));
                }
            }

            // This row is added for every word, with no condition, unlike the rows after it.
            items.add(new ListItem(
                    101,
                    wpDescription.getId(),
                    getResources().getString(R.string.report_wp_native_language_text),
                    AppUtils.joinFields(wpDescription)));

            if (wpDescription.getTranslation() != null && !wpDescription.getTranslation().isEmpty()) {
                items.add(new ListItem(
                        102,
                        wpDescription.getId(),
                        getResources().getString(R.string.report_wp_course_language_text),
                        AppUtils.buildFullText(wpDescription)));
            }

            // Only a null image is excluded here, so an empty image value still produces row 2,
            // unlike translation and sound, which must also be non-empty.
            if (wpDescription.getImage() != null) {
                items.add(new ListItem(
                        2,
                        wpDescription.getId(),
                        getResources().getString(R.string.report_wp_transcription_text),
                        wpDescription.getImage()));
            }

            if (wpDescription.getSound() != null && !wpDescription.getSound().isEmpty()) {
                items.add(new ListItem(
                        3,
                        wpDescription.getId(),
                        getResources().getString(R.string.report_wp_transliteration_text),
                        wpDescription.getSound()));
            }

            // Rows 4, 5 and 6 apply only to appId 2, and each appears only when its counter getter
            // is non-zero; the value shown comes from a different getter.
            if (appId == 2) {
                if (wpDescription.getMaxScore() != 0) {
                    items.add(new ListItem(
                            4,
                            wpDescription.getId(),
                            getResources().getString(R.string.report_wp_part_of_speech_text),
                            wpDescription.getMeaning()));
                }

                if (wpDescription.getRank() != 0) {
                    items.add(new ListItem(
                            5,
                            wpDescription.getId(),
                            getResources().getString(R.string.report_wp_gender_text),
                            wpDescription.getPhonetic()));
                }

                if (wpDescription.getCount() != 0) {
                    items.add(new ListItem(
                            6,
                            wpDescription.getId(),
                            getResources().getString(R.string.report_wp_number_text),
                            wpDescription.getAnswer()));
                }
            }

            // The bitmap is loaded only to test that it exists and is not kept; when it does, rows
            // 7 and 8 are added together.
            if (MediaFiles.loadBitmap(context, appId, wpDescription.getGroupId()) != null) {
                items.add(new ListItem(
                        7,
                        wpDescription.getId(),
                        getResources().getString(R.string.report_wp_audio_text),
                        wpDescription.getOrder()));

                items.add(new ListItem(
                        8,
                        wpDescription.getId(),
                        getResources().getString(R.string.report_wp_image_text),
                        wpDescription.getGroupId()
                ));
            }

            // Every word list ends with this title-only row.
            items.add(new ListItem(
                    9,
                    wpDescription.getId(),
                    getResources().getString(R.string.report_wp_else_wrong_text)
            ));
        }

        return items;
    }

    /**
     * Does nothing until the RecyclerView has been found. Each call builds a new adapter, and the
     * tap listener is attached after setAdapter.
     */
    public final void showReportItems() {
        if (recyclerView != null) {
            ArrayList<ListItem> reportData = buildReportItems();

            ReportAdapter adapter = new ReportAdapter(context, appId, reportData);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            adapter.setListener(new LearnMenuItemListener(this));
        }
    }

    /**
     * Both events go to the default EventBus before this fragment is removed from its activity.
     */
    public final void postCloseEvents() {
        EventBus.getDefault().post(new VocabularyEventBus(1, false));
        EventBus.getDefault().post(new MainActivityEventBus(7));

        AppUtils.removeFragment(getActivity(), this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.report_wp_fragment_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView is null when the fragment has no view, and the key listener needs one.
        if (getView() == null) {
            return;
        }

        // The root view must be focusable in touch mode and hold focus to receive key events,
        // which LearnMenuBackKeyListener depends on.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new LearnMenuBackKeyListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();

        recyclerView = view.findViewById(R.id.rapportRecyclerView);

        // Without arguments no rows are built and the RecyclerView stays empty.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            appId = arguments.getInt("AppID");

            rulesData = arguments.containsKey("rulesData") ? (Document) arguments.getSerializable("rulesData") : null;
            wpDescription = arguments.containsKey("wpDescription") ? (VocabularyItem) arguments.getSerializable("wpDescription") : null;

            showReportItems();
        }

        LinearLayout linearLayout = view.findViewById(R.id.toolbarContainerMain);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.words_circle_background_color));

        TextView titleText = view.findViewById(R.id.title_txt);
        titleText.setText(getResources().getString(R.string.report_title_text));

        View closeBtn = view.findViewById(R.id.back_btn);

        TouchFeedbackListener closeBtnFeedback = new TouchFeedbackListener(closeBtn, true);
        closeBtnFeedback.setOnTapListener(new LearnMenuTouchListener(this));
    }

    /**
     * With no network (state 0) this only shows a dialog. Otherwise it passes the current rule or
     * item, plus the tapped row, on to ReportItemFragment.
     */
    // Accessors used by the listener classes of this package
    public static void openReportItem(ReportListFragment fragment, ListItem item) {
        fragment.openItemFragment(item);
    }

    public static void requestClose(ReportListFragment fragment) {
        fragment.postCloseEvents();
    }

    public final void openItemFragment(ListItem item) {
        if (AppUtils.getNetworkState(context) == 0) {

            InfoDialogs dialog = new InfoDialogs();
            dialog.showInfoDialog(context,
                    getResources().getString(R.string.internet_connection_title),
                    getResources().getString(R.string.internet_connection_message));

            return;
        }

        try {
            Bundle bundle = new Bundle();
            bundle.putInt("AppID", appId);
            bundle.putSerializable("rulesData", rulesData);
            bundle.putSerializable("wpDescription", wpDescription);
            bundle.putSerializable("reportData", item);

            Fragment rapportFragment = new ReportItemFragment();

            rapportFragment.setArguments(bundle);

            // The host activity is resolved the same way as in ReportItemFragment; a failed cast
            // or transaction is caught below and only printed.
            FragmentTransaction transaction = (context instanceof AbstractActivity ? (AbstractActivity) context : (MainActivity) context)
                    .getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
            // add, unlike replace, keeps this list under the item screen;
            // ReportItemFragment.showReportFragment later replaces the whole container.
            transaction.add(R.id.popup_menu_container, rapportFragment, "rapportItemFragment");
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
