/*
 * Presents the user's locally stored course progress, plus a flowers entry, as a selectable list
 * and moves the chosen entries to remote user data. onViewCreated wires the views, registers this
 * fragment as listener on the shared SyncManager2 instance, builds the adapter and fills it
 * through loadItems. It then either loads the flowers balance when the list is empty or posts a
 * delayed refresh. Item state lives in each MenuEntry's mode and enabled flag, and updateUi
 * derives the select-all checkbox, the button alpha and the button's slide-in from them.
 * startTransfer hands course ids to the sync manager, whose callbacks reach the UI thread through
 * small runnables.
 */
package app.more.menu;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.Application;

import app.animation.HeightAnimation;
import app.auth.AuthActivity;
import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.dialog.InfoDialogs;
import app.lessons.model.ProgressEvent;
import app.progress.CourseRepository;
import app.progress.CourseStatusStore;
import app.progress.phrases.PhraseLookup;
import app.store.adapter.TransferItemsAdapter;
import app.store.model.MenuEntry;
import app.sync.SyncManager2;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TransferFragment extends BaseMoreMenuFragment implements SyncManager2.SyncListener {
    /**
     * Status message: it shows the in-progress text while a sync runs and the no-data text when
     * there is nothing to move.
     */
    public TextView contentText;
    public RecyclerView recyclerView;
    /**
     * Created in onViewCreated; the loaders and startTransfer read and write course status through
     * it, so they need onViewCreated to have run.
     */
    public CourseStatusStore store;
    public TransferItemsAdapter adapter;
    /**
     * Only handed to the adapter constructor; later changes go through adapter.updateItem and are
     * read back with getItemList.
     */
    public ArrayList<MenuEntry> items = new ArrayList<>();
    public ProgressBar progressBar;
    public CardView coursesContainer;
    public RelativeLayout allDataContainer, progressContainer;
    public CheckBox checkBox;
    public LinearLayout transferButtonLayout;
    /**
     * Pixel size read from R.dimen.action_bar_dash_size in onViewCreated and passed to every
     * HeightAnimation; it is 0 before then.
     */
    public int actionBarDashSize = 0;
    public ArrayList<Integer> ids = new ArrayList<>();
    /**
     * Signed-in user taken from the hosting AuthActivity; its uid roots every remote path, and
     * both flower loaders return early while it is null.
     */
    public com.google.firebase.auth.FirebaseUser userProfile;

    /**
     * Shared SyncManager2.INSTANCE; its public syncRunning flag picks the initial texts, the
     * common item mode and how mapStatus reads stored statuses.
     */
    public SyncManager2 syncManager;

    /**
     * Whether the button was last animated open. showButton and hideButton return early when it
     * already matches, so repeated updateUi calls start no new animation.
     */
    public boolean visible = false;

    // Accessors used by the listener and runnable classes of this package
    public static TransferItemsAdapter getAdapter(TransferFragment fragment) { return fragment.adapter; }
    public static SyncManager2 getSyncManager(TransferFragment fragment) { return fragment.syncManager; }
    public static CourseStatusStore getStore(TransferFragment fragment) { return fragment.store; }
    public static RelativeLayout getProgressContainer(TransferFragment fragment) { return fragment.progressContainer; }
    public static TextView getContentText(TransferFragment fragment) { return fragment.contentText; }
    public static CheckBox getCheckBox(TransferFragment fragment) { return fragment.checkBox; }
    public static void callUpdateUi(TransferFragment fragment) { fragment.updateUi(); }
    public static void callOnSyncFinished(TransferFragment fragment) { fragment.onSyncFinished(); }
    public TransferItemsAdapter getAdapter() { return adapter; }
    public SyncManager2 getSyncManager() { return syncManager; }
    public CourseStatusStore getStore() { return store; }
    public CardView getCoursesContainer() { return coursesContainer; }
    public TextView getContentText() { return contentText; }
    public void callUpdateUi() { updateUi(); }
    public void callHideButton() { hideButton(); }
    public void callStartTransfer() { startTransfer(); }
    public void callLoadActivities(Context context) { loadActivities(context); }
    public void callLoadFlowers(Context context) { loadFlowers(context); }

    /**
     * Must run after recyclerView is found. Installs a fresh adapter over items and ids and lets
     * MenuEntryClickListener react to row taps.
     */
    public final void setupAdapter() {
        adapter = new TransferItemsAdapter(getContext(), items, ids);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new MenuEntryClickListener(this));
    }

    /**
     * Collapses the button with a 600 ms height animation only while it is shown; if the layout is
     * still null, visible stays true.
     */
    public final void hideButton() {
        if (!visible) return;

        if (transferButtonLayout != null) {
            Log.d("oirejniorvhnreo", "hide: " + actionBarDashSize);
            if (visible) {
                HeightAnimation heightAnimation = new HeightAnimation(transferButtonLayout, actionBarDashSize, 0);
                heightAnimation.setDuration(600);
                heightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                transferButtonLayout.startAnimation(heightAnimation);
                visible = false;
            }
        }

    }

    /**
     * Counterpart of hideButton. With no layout found the flag stays false, so a later call can
     * still open the button.
     */
    public final void showButton() {
        if (visible) return;

        if (transferButtonLayout != null) {
            Log.d("oirejniorvhnreo", "show: " + actionBarDashSize);
            HeightAnimation heightAnimation = new HeightAnimation(transferButtonLayout, actionBarDashSize, 1);
            heightAnimation.setDuration(600);
            heightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            transferButtonLayout.startAnimation(heightAnimation);
            visible = true;
        }
    }

    /**
     * Connection type 0 skips the transfer and shows the internet-connection dialog instead.
     */
    public final void startTransfer() {
        int con_state = AppUtils.getConnectionType(getContext());
        if (con_state != 0) {
            if (adapter != null && getContext() != null) {
                // A copy is walked while updateItem runs, but it holds the same MenuEntry objects,
                // so setMode changes the entries getItemList returned.
                ArrayList<MenuEntry> items = new ArrayList<>(adapter.getItemList());
                ArrayList<Integer> languageIds = new ArrayList<>();

                for (int i = 0; i < items.size(); i++) {
                    MenuEntry item = items.get(i);

                    Log.d("jebrvkregfdfer", item.getIndex() + " " + item.isEnabled());
                    // mode - 1=in progress, 3=completed
                    // size - 1=courses, 2-other activity items -  flowers

                    if (item.isEnabled()) {
                        // For example, an enabled course in mode 0 gets mode 1, its id joins
                        // languageIds and its stored status becomes 1; a course in mode 3 is
                        // skipped.
                        if (item.getSize() == 1) {// Transfer only courses which are not completed
                            if (item.getMode() != 3) {
                                languageIds.add(item.getIndex());
                                if (adapter != null) {
                                    item.setMode(1);
                                    adapter.updateItem(item);
                                }

                                store.updateOldPhraseStatus(getContext(), item.getIndex(), 1);
                            }
                        } else if (item.getSize() == 2) {
                            if (item.getMode() != 3 && item.getMode() != 2) {
                                if (adapter != null) {
                                    item.setMode(1);
                                    adapter.updateItem(item);
                                }

                                loadFlowersFromFirebase();
                            }
                        }
                    } else {
                        // A disabled entry still in mode 0 moves to mode 2 and is redrawn; other
                        // disabled entries keep their mode.
                        if (item.getMode() == 0 && adapter != null) {
                            item.setMode(2);
                            adapter.updateItem(item);
                        }
                    }
                }

                // Only collected course ids start SyncManager2, with the fixed arguments 3 and 4;
                // a selected flowers entry alone only runs its Firebase transaction.
                if (!languageIds.isEmpty()) {
                    if (progressBar != null)
                        progressBar.setProgress(0);

                    Log.d("jebrvkregfdfer", "Start transferring progress");
                    // The context must be an AuthActivity, or this cast throws; markBackground is
                    // called before the sync starts.
                    Application application = (Application) ((AuthActivity) getContext()).getApplication();

                    if (application != null)
                        application.markBackground();

                    syncManager.startSync(getContext(), languageIds, 3, 4);
                }
            }
        } else {
            InfoDialogs infoDialogs = new InfoDialogs();
            infoDialogs.showInfoDialog(getContext(), getResources().getString(R.string.internet_connection_title),
                    getResources().getString(R.string.internet_connection_message));
        }
    }

    /**
     * Runs a Firebase transaction on the user's earnings/v_1/flowers node, with TransactionHandler
     * receiving this fragment. Skipped without a context or a signed-in user.
     */
    public final void loadFlowersFromFirebase() {
        if (getContext() != null && userProfile != null) {
            final com.google.firebase.database.DatabaseReference items = com.google.firebase.database.FirebaseDatabase.getInstance("https://userdata.example").getReference("v_1")
                    .child(userProfile.getUid())
                    .child("earnings")
                    .child("v_1")
                    .child("flowers");
            items.runTransaction(new TransactionHandler(this));
        }
    }

    /**
     * Reached from onSyncNext after syncRunning is cleared. runOnUiThread moves the final screen
     * update to the main thread, whichever thread delivered the callback.
     */
    public final void onSyncFinished() {
        PreferenceStore.disableDashTabApp(getActivity(), 3);

        EventBus.getDefault().post(new ProgressEvent(3, 101));

        if (getContext() != null)
            ((Activity) getContext()).runOnUiThread(new TransferFinishRunnable(this));
    }

    /**
     * Only entries in mode 0 count: total is their number and enabled is how many of them are
     * enabled. For example, modes [0,0,3] with one enabled mode-0 entry give total 2 and enabled
     * 1. The button is then shown, the container made visible, the checkbox cleared and the alpha
     * kept at 1.
     */
    public final void updateUi() {
        ArrayList<MenuEntry> courses;
        int total = 0;
        int enabled = 0;

        if (adapter != null) {
            courses = new ArrayList<>(adapter.getItemList());

            if (!courses.isEmpty()) {
                // Count items in mode 0 and the enabled ones among them
                for (int i = 0; i < courses.size(); i++) {
                    if (courses.get(i).getMode() == 0) {
                        total++;

                        if (courses.get(i).isEnabled())
                            enabled++;
                    }
                }
            }
        }

        // All three views come from onViewCreated; before that this method changes nothing.
        if (checkBox != null && allDataContainer != null && transferButtonLayout != null) {
            Log.d("jreniruvnerv", total + " " + enabled);

            if (total == 0) {
                // setChecked fires the checkbox listener only when the state actually changes, and
                // that listener rewrites entry modes, so this method can alter the modes it just
                // counted.
                checkBox.setChecked(false);

                if (allDataContainer.getVisibility() == View.VISIBLE)
                    allDataContainer.setVisibility(View.GONE);

                // The exact-value checks switch only between the two alphas this class uses, 1 and
                // 0.7.
                if (transferButtonLayout.getAlpha() == 1f)
                    transferButtonLayout.setAlpha(.7f);

                hideButton();
            } else {
                showButton();

                if (allDataContainer.getVisibility() == View.GONE)
                    allDataContainer.setVisibility(View.VISIBLE);

                if (total == enabled) {// every item is enabled
                    checkBox.setChecked(true);

                    if (transferButtonLayout.getAlpha() == .7f)
                        transferButtonLayout.setAlpha(1f);

                } else {
                    checkBox.setChecked(false);

                    if (enabled > 0) {
                        if (transferButtonLayout.getAlpha() == .7f)
                            transferButtonLayout.setAlpha(1f);
                    } else {
                        if (transferButtonLayout.getAlpha() == 1f)
                            transferButtonLayout.setAlpha(.7f);
                    }
                }
            }
        }
    }


    // region Override
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_transfer_progress_layout, container, false);
    }

    /**
     * Selects menu page 23 and routes Back releases to menu action 19; focus is requested so the
     * key listener receives the key.
     */
    @Override
    public void onResume() {
        super.onResume();
        showMenuPage(23);

        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();

            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            handleMenuAction(19);
                            return true;
                        }
                    }

                    return false;
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a context nothing is wired, and updateUi later finds null views and a null
        // adapter and does nothing.
        if (getContext() == null) return;

        ids = AppUtils.getLanguageIds(getContext());
        actionBarDashSize = getResources().getDimensionPixelSize(R.dimen.action_bar_dash_size);

        // The hosting activity must be an AuthActivity; a null current user disables both flower
        // loaders.
        userProfile = ((AuthActivity) getContext()).getCurrentUser();

        store = new CourseStatusStore();

        syncManager = SyncManager2.INSTANCE;
        // From here on, the sync callbacks below arrive on this fragment.
        syncManager.setListener(this);

        checkBox = view.findViewById(R.id.checkbox);
        progressBar = view.findViewById(R.id.transferProgress);
        contentText = view.findViewById(R.id.transferContentTxt);
        coursesContainer = view.findViewById(R.id.coursesContainer);
        progressContainer = view.findViewById(R.id.progressContainer);
        // The progress panel starts visible only when a sync is already running as the view is
        // built.
        progressContainer.setVisibility((!syncManager.syncRunning) ? View.GONE : View.VISIBLE);

        allDataContainer = view.findViewById(R.id.allDataContainer);
        recyclerView = view.findViewById(R.id.transferRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);

        if (progressBar != null) {
            progressBar.setProgress(0);

            // Both progress views start at zero and carry tags that identify them.
            progressBar.setTag("transferProgressTag");
        }

        TextView progressCount = view.findViewById(R.id.transferProgressTxt);

        if (progressCount != null) {
            progressCount.setText("0%");
            progressCount.setTag("transferProgressCountTag");
        }

        if (contentText != null) {
            contentText.setText(getResources().getString(syncManager.syncRunning ? R.string.transfer_message_in_progress : R.string.transfer_message));
        }

        if (allDataContainer != null) {// All checkboxes are checked-unchecked by click on container
            TouchFeedbackListener allDataListener = new TouchFeedbackListener(allDataContainer, true);
            allDataListener.setOnTapListener(new TouchFeedbackListener.OnTapListener() {
                @Override
                public boolean onTap(View view) {
                    if (checkBox != null) {
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }
                    }
                    return false;
                }
            });
        }

        if (checkBox != null) {//Checked all checkboxes by checking the checkbox
            Drawable drawableCheck = ContextCompat.getDrawable(getContext(), R.drawable.check_box_levels_drawable);
            AppUtils.tintDrawableForTheme(getContext(), drawableCheck);

            checkBox.setButtonDrawable(drawableCheck);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override//isChecked = true, then change courses mode to selected = 2
                //isChecked = false, then change courses mode to unselected = 0
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ArrayList<MenuEntry> course = null;

                    if (adapter != null)
                        course = new ArrayList<>(adapter.getItemList());

                    // With no adapter or an empty list, neither the alpha nor the modes change.
                    if (course == null || course.isEmpty()) return;

                    //Change checkbox and mode of courses
                    if (isChecked)
                        transferButtonLayout.setAlpha(1f);
                    else
                        transferButtonLayout.setAlpha(.7f);

                    int mode = (isChecked) ? 2 : 0;

                    for (int i = 0; i < course.size(); i++) {
                        // Completed entries (mode 3) keep their mode; all others become 2 when
                        // checked or 0 when cleared. For example, modes [0,3,1] become [2,3,2] on
                        // check.
                        if (course.get(i).getMode() != 3) {
                            course.get(i).setMode(mode);

                            if (adapter != null) {
                                adapter.updateItem(course.get(i));
                            }
                        }
                    }
                }
            });
        }

        transferButtonLayout = view.findViewById(R.id.transferBtn);

        if (transferButtonLayout != null) {
            transferButtonLayout.setAlpha(.7f);

            // Zero height matches the initial visible = false, so the first showButton animates
            // the button open.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) transferButtonLayout.getLayoutParams();// Make it invisible
            params.height = 0;
            transferButtonLayout.setLayoutParams(params);

            TouchFeedbackListener transferButtonLayoutListener = new TouchFeedbackListener(transferButtonLayout, true);
            transferButtonLayoutListener.setOnTapListener(new TouchFeedbackListener.OnTapListener() {
                @Override
                public boolean onTap(View view) {// Start transferring process
                    startTransfer();
                    return false;
                }
            });
        }

        // setupAdapter must come first, because loadItems pushes entries into the adapter through
        // updateItem.
        setupAdapter();// Create adapter
        loadItems(getContext());// Fill itemList

        // An empty adapter hides the course card and fetches the flowers balance; otherwise
        // ContextRefreshRunnable runs after 300 ms on this thread's looper.
        if (adapter != null && adapter.getItemCount() == 0) {
            if (coursesContainer != null) {
                coursesContainer.setVisibility(View.GONE);
            }

            loadFlowers(getContext());// Load flowers balance
        } else {
            new Handler().postDelayed(new ContextRefreshRunnable(this), 300);
        }

        // Runs last so the checkbox and button reflect the entries just loaded.
        updateUi();
    }

    // endregion

    public final void loadActivities(Context context) {
        // For each course name from the store, maps it to a phrase index and asks once for the
        // last two answers under activity/v_1/<course>/answers, ordered by time. With no course
        // names, the card is hidden and the no-data message shown.
        if (context == null) return;

        UserDataDbHelper userData = UserDataDbHelper.getInstance(context);

        final com.google.firebase.database.DatabaseReference allCourses = com.google.firebase.database.FirebaseDatabase.getInstance("https://userdata.example")
                .getReference("v_1")
                .child(userProfile.getUid())
                .child("activity")
                .child("v_1");

        PhraseLookup mapping = new PhraseLookup();
        ArrayList<String> courseList = store.getCourseNames(context);

        if (!courseList.isEmpty()) {
            for (int i = 0; i < courseList.size(); i++) {
                String course = courseList.get(i);
                int courseId = mapping.toPhraseIndex(course);

                long courseDownloadedTimestamp = store.getLastTimestamp(context, courseId);
                int courseDB = store.getOldPhraseStatus(userData, courseId);

                final int items_id = i;
                final Context contextInit = context;
                final ArrayList<String> coursesListInit = courseList;
                final int courseIdInit = courseId;
                final int courseDBInit = courseDB;
                final long courseDownloadedTimestampInit = courseDownloadedTimestamp;
                final UserDataDbHelper userDataInit = userData;

                // FlagSyncListener gets the local status, last download timestamp, helper, course
                // id, loop index and full name list to process the reply.
                allCourses.child(course).child("answers").orderByChild("time").limitToLast(2).addListenerForSingleValueEvent(new FlagSyncListener(this,
                        contextInit,
                        courseDBInit,
                        courseDownloadedTimestampInit,
                        userDataInit,
                        courseIdInit,
                        items_id,
                        coursesListInit));
            }
        } else {//Hide all courses and nothing to upload
            if (coursesContainer != null) {
                coursesContainer.setVisibility(View.GONE);
            }

            if (contentText != null) {
                contentText.setText(getResources().getString(R.string.transfer_no_data));
            }

            updateUi();
        }
    }

    /**
     * Online, reads the flowers node once and passes the reply to FlowerBalanceListener with the
     * store's common mode. Offline, hides the card and button and shows the dialog only when the
     * list is empty.
     */
    public final void loadFlowers(Context context) {
        if (userProfile == null) return;

        if (AppUtils.getConnectionType(context) != 0) {
            com.google.firebase.database.Query flowersLink = com.google.firebase.database.FirebaseDatabase.getInstance("https://userdata.example").getReference("v_1")
                    .child(userProfile.getUid())
                    .child("earnings")
                    .child("v_1")
                    .child("flowers");

            int mode = store.getCourseMode(context, syncManager.syncRunning);

            flowersLink.addListenerForSingleValueEvent(new FlowerBalanceListener(this, context, mode));
        } else {//Hide all courses and nothing to upload
            if (coursesContainer != null) {
                coursesContainer.setVisibility(View.GONE);
            }

            hideButton();
            updateUi();

            if (adapter != null && adapter.getItemCount() == 0) {
                InfoDialogs infoDialogs = new InfoDialogs();
                infoDialogs.showInfoDialog(getContext(), getResources().getString(R.string.internet_connection_title),
                        getResources().getString(R.string.internet_connection_message));
            }
        }
    }

    /**
     * Builds a flowers entry (type 2) from the stored flag and the common mode, then one course
     * entry (type 1) per OldPhrases row, highest status first.
     */
    public final void loadItems(Context context) {
        LearningDatabase userData = UserDataDbHelper.getInstance(context);
        int mode = store.getCourseMode(context, syncManager.syncRunning);

        //Here mode is "common" mode - for all courses
        // mode - 1=in progress, 3=completed
        // size - 1=courses, 2-other activity items -  flowers
        int type = 2;

        // Locked when the common mode is 1; in mode 3 the description names the active course id
        // instead of the plain flowers text.
        MenuEntry items = new MenuEntry(R.drawable.flowers_24,
                getResources().getString(R.string.transfer_item_flowers_name, String.valueOf(store.getStoredFlag(context))),                                                  //title
                (mode == 3) ? getResources().getString(R.string.transfer_item_description_sync_flowers, String.valueOf(store.getActiveCourseId(context))) : getResources().getString(R.string.transfer_item_flowers_description), //description
                (mode == 1),             //is locked
                type,              //item type - 2
                mode,         //item mode - common
                store.getStoredFlag(context)          //flowers to sync
        );

        // In mode 3 the flowers entry is passed to the adapter before any course and items is
        // cleared; otherwise it is held back.
        if (adapter != null && mode == 3) {
            adapter.updateItem(items);
            items = null;
        }

        CourseRepository repo = new CourseRepository(context);
        final ArrayList<Integer> existCoursesIDs = repo.getCourseIds();

        String query = "Select courseID, status from OldPhrases order by status desc";
        // size - 1=courses, 2-other activity items -  flowers
        type = 1;

        Cursor data = userData.query(query);

        if (data != null) {
            if (data.getCount() > 0) {
                String message = getResources().getString(R.string.transfer_item_description_not_sync);
                String messageSync = getResources().getString(R.string.transfer_item_description_sync);

                //Load and verify items
                data.moveToFirst();

                while (!data.isAfterLast()) {
                    // Rows whose course id is missing from CourseRepository are skipped.
                    if (existCoursesIDs.indexOf(data.getInt(0)) != -1) {
                        mode = mapStatus(data.getInt(1));

                        // The held-back flowers entry goes to updateItem just before the first
                        // course whose mapped mode is not 3. For example, statuses [3,3,0] pass it
                        // after the two completed courses.
                        if (mode != 3 && items != null) {
                            if (adapter != null) {
                                adapter.updateItem(items);
                                items = null;
                            }
                        }

                        // The mapped mode is written back, so stored statuses 1 and 2 become 0
                        // when no sync is running.
                        store.updateOldPhraseStatus(getContext(), data.getInt(0), mode);

                        MenuEntry item;

                        // The description checks the raw stored status 3, not the mapped mode.
                        item = new MenuEntry(data.getInt(0),                                                                                                        //index
                                getResources().getIdentifier("flag_" + data.getInt(0), "drawable", context.getPackageName()),                     //icon
                                getResources().getString(R.string.transfer_item_name, AppUtils.getLanguageTitle(context, data.getInt(0))),        //title
                                (data.getInt(1) == 3) ? messageSync : message,                                                                    //description
                                false,                      //is locked
                                type,                    //item type - 1
                                mode               //item mode - from database
                        );

                        if (adapter != null) {
                            adapter.updateItem(item);
                        }
                    }

                    data.moveToNext();
                }

                // Reached when every listed course maps to mode 3. When the table has no rows, the
                // flowers entry is never added unless the common mode was 3.
                if (items != null) {// Add flowers if still pending
                    if (adapter != null)
                        adapter.updateItem(items);
                }
            }

            data.close();
        }
    }

    // region Sync Manager 2 Listener
    @Override
    public boolean onSyncStarted(int sync, int step) {
        // Only logs; the start of a sync changes nothing on screen.
        Log.d("firebaseSynchron", "onStartUpload " + sync + " " + step);
        return false;
    }

    /**
     * This callback and onSyncStepChecked both pass their result to onSyncResult.
     */
    @Override
    public boolean onSyncStep(int result, int code) {
        Log.d("firebaseSynchron", "onCancel " + result + " " + code);
        onSyncResult(result);
        return false;
    }

    @Override
    public boolean onSyncStepChecked(int result, int code, boolean exist) {
        Log.d("firebaseSynchron", "onUploaded " + result + " " + code);
        onSyncResult(result);
        return false;
    }

    /**
     * Overloads the no-argument onSyncFinished. This one only shows transfer progress, while the
     * completion work runs from onSyncNext.
     */
    @Override
    public boolean onSyncFinished(int sync, int step) {
        if (getContext() != null)
            ((Activity) getContext()).runOnUiThread(new ShowTransferProgress(this));

        Log.d("firebaseSynchron", "onStartDownload " + sync + " " + step);
        return false;
    }

    @Override
    public boolean onSyncError(int sync, int step) {
        Log.d("firebaseSynchron", "onDownloaded " + sync + " " + step);
        return false;
    }

    /**
     * Clears the shared syncRunning flag before finishing, so mapStatus and the texts read it as
     * idle afterwards.
     */
    @Override
    public boolean onSyncNext(int sync, int step) {
        Log.d("firebaseSynchron", "onEndSuccessfully " + sync + " " + step);
        syncManager.syncRunning = false;
        onSyncFinished();
        return false;
    }

    /**
     * Passes a per-item result to ItemSyncRunnable on the UI thread; the result is dropped when
     * the fragment has no context.
     */
    public final void onSyncResult(int result) {
        if (getContext() != null)
            ((Activity) getContext()).runOnUiThread(new ItemSyncRunnable(this, result));
    }

    // endregion

    public final int mapStatus(int mode) {
        // With no sync running, statuses 1 and 2 become 0 and others pass through (3 stays 3).
        // During a sync, 1 and 3 are kept and everything else becomes 2; for example, 0 becomes 2.
        if (!syncManager.syncRunning) {
            if (mode == 1 || mode == 2) {
                mode = 0;
            }
        } else {
            mode = (mode == 3 || mode == 1) ? mode : 2;
        }

        return mode;
    }

}
