/*
 * Dashboard behaviour layered on AuthActivity. It picks a discounted purchase offer from remote
 * config and loads it, requests missing vocabulary and phrase databases, runs the in-app update
 * check, prompt and install, decides when to open the NPS survey, and restyles the toolbar and
 * bottom navigation labels. The update steps share updateManager: connectBilling creates it,
 * queryPurchases and startPurchaseFlow use it only when it exists, and disposeBilling assumes it
 * exists. showInAppUpdate and showNpsIfDue return true when they open UI, so a caller can chain
 * them and stop at the first one shown.
 */
package app.auth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.activities.NPSActivity;
import com.norvotix.widgets.textview.TextViewCustom;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.events.OptionGroup;
import app.model2.GridItem;
import app.util.AppUtils;
import app.util.BillingManager;
import app.util.DownloadHelper;
import app.util.PreferenceStore;
import app.util.RemoteConfigReader;
import app.dialog.InfoDialogs;
import app.progress.EarningsManager;
import app.progress.LevelStateStore;
import app.progress.SubscriptionManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DashboardActivity extends AuthActivity {

    /**
     * Play Core update manager, null until connectBilling creates it.
     */
    public com.google.android.play.core.appupdate.AppUpdateManager updateManager;
    /**
     * Dashboard section id read by setUpToolbar; the initial -1 matches no case there.
     */
    public int toolbarMode = -1;
    /**
     * Millisecond time that showNpsIfDue subtracts from server time; the survey needs more than
     * 10,000 ms (10 s) to have passed since it.
     */
    public long openedAt;
    /**
     * showInAppUpdate needs updatePending true and updateDone false, and clears updatePending
     * itself; promptShown is set only by markPromptShown.
     */
    public boolean updatePending = false, updateDone = false, promptShown = false;

    @Override
    public void onAuthCompleted() {

    }

    @Override
    public void onAuthFailed() {

    }

    /**
     * Maps the remote-config offer name to an offer code, registers the listener for that code,
     * and asks the billing manager for the plain product plus its discounted SKU; any dialog comes
     * later from that listener's callback.
     */
    public void loadPurchaseOptions() {
        BillingManager manager = BillingManager.getInstance(this);
        // Weak handle given to whichever listener is registered below; SubscriptionDetailsListener
        // checks it is still set, and LifetimeSkuListener takes its Context from it.
        WeakReference weakReference = new WeakReference<>(this);
        int offer;
        RemoteConfigReader remoteConfigReader = new RemoteConfigReader();
        String npsOffer = remoteConfigReader.getNpsOffer(this);
        // Switching on a String needs npsOffer to be non-null; a name not listed maps to -1, and
        // no listener or billing request follows.
        switch (npsOffer) {
            case "year_30off":
                offer = 1;
                break;
            case "year_50off":
                offer = 2;
                break;
            case "lifetime_30off":
                offer = 3;
                break;
            case "lifetime_50off":
                offer = 4;
                break;
            case "6month_50off":
                offer = 0;
                break;
            default:
                offer = -1;
                break;
        }
        switch (offer) {
            case 0: {
                // Offer 0 pairs the 1-month subscription with the discounted 6-month SKU.
                manager.addSubscriptionsListener(new FlowerUpdateCallback(this, weakReference));
                List<String> skus = new ArrayList<>();
                skus.add("com.fel.all.subscription.1month");
                skus.add("com.fel.all.subscription.6month.50off");
                manager.setSkus(skus);
                break;
            }
            case 1:
            case 2: {
                // Offers 1 and 2 share this branch and pick the SKU from the string again, e.g.
                // "year_50off" gives offer 2 and the 12month.50off SKU.
                String sku = npsOffer.equals("year_30off") ?
                        "com.fel.all.subscription.12month.30off" :
                        "com.fel.all.subscription.12month.50off";
                manager.addSubscriptionsListener(new SubscriptionDetailsListener(this, weakReference));
                List<String> skus = new ArrayList<>();
                skus.add("com.fel.all.subscription.1month");
                skus.add(sku);
                manager.setSkus(skus);
                break;
            }
            case 3:
            case 4: {
                String sku = offer == 3 ? "com.fel.premium.lifetime.30off" :
                        "com.fel.premium.lifetime.50off";
                // Lifetime offers use addSkuListener and querySkuDetails instead of setSkus, so
                // results reach LifetimeSkuListener.onSkus, which needs both SKUs back.
                manager.addSkuListener(new LifetimeSkuListener(this, weakReference));
                List<String> skus = new ArrayList<>();
                skus.add("com.fel.premium.lifetime");
                skus.add(sku);
                manager.querySkuDetails(skus);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onResumeRefresh() {
        //no op
    }


    public void syncProgress() {
        LevelStateStore store = new LevelStateStore(this);
        store.resetLevelsState();
    }

    /**
     * For the default vocabulary (category 2) and phrases (category 3) groups, looks at each
     * choice whose level state is 2 and starts that category's download when either the
     * course-language or the UI-language database is absent. The loop goes on after a download
     * starts, so several such choices can each request the same category.
     */
    public void checkDownloadedContent() {
        int langId = AppUtils.getLanguageId(this);
        int uiLangId = AppUtils.getUiLanguageId(this);
        boolean isPremium = SubscriptionManager.getInstance(this).isActiveFor(langId);
        OptionGroup vocabularyGroup = AppUtils.loadDefaultCategory(this, 2, langId);
        int rank;
        // A null group skips only the vocabulary check; the phrases check below still runs.
        if (vocabularyGroup != null) {
            int limit = vocabularyGroup.getLimit();
            LevelStateStore store = new LevelStateStore(this);
            for (OptionGroup.Choice choice : vocabularyGroup.getChoices()) {
                rank = choice.getRank();
                int state = store.getGroupLevelState(langId, 2, limit, rank, isPremium);
                if (state == 2) {
                    // Both files must exist: langId 4 and uiLangId 1 need Words_4.db and
                    // Words_1.db in the app's database directory.
                    String filePath = getDatabasePath("Words_" + langId + ".db").toString();
                    String file2Path = getDatabasePath("Words_" + uiLangId + ".db").toString();
                    File vocFile = new File(filePath), voc2File = new File(file2Path);
                    if (!vocFile.exists() || !voc2File.exists()) {
                        // download the missing database files
                        WeakReference weakReference = new WeakReference<>(this);
                        DownloadHelper fileDownloader = DownloadHelper.getInstance(this, false);
                        fileDownloader.downloadLanguageFiles(2, new PurchaseSuccessCallback(this, weakReference));
                    }
                }
            }
        }
        OptionGroup phrasesGroup = AppUtils.loadDefaultCategory(this, 3, langId);
        if (phrasesGroup != null) {
            int limit = phrasesGroup.getLimit();
            LevelStateStore store = new LevelStateStore(this);
            for (OptionGroup.Choice choice : phrasesGroup.getChoices()) {
                rank = choice.getRank();
                int state = store.getGroupLevelState(langId, 3, limit, rank, isPremium);
                if (state == 2) {
                    String filePath = getDatabasePath("Phrases_" + langId + ".db").toString();
                    String file2Path = getDatabasePath("Phrases_" + uiLangId + ".db").toString();
                    File vocFile = new File(filePath), voc2File = new File(file2Path);
                    if (!vocFile.exists() || !voc2File.exists()) {
                        // download the missing database files
                        WeakReference weakReference = new WeakReference<>(this);
                        DownloadHelper fileDownloader = DownloadHelper.getInstance(this, false);
                        fileDownloader.downloadLanguageFiles(3, new PurchaseFailureCallback(this, weakReference));
                    }
                }
            }
        }
    }

    /**
     * The what's-new flag is stored before completeUpdate is called; updateManager must already
     * exist, or this throws NullPointerException.
     */
    public void disposeBilling() {
        PreferenceStore.setShowWhatsNewScreen(this, true);
        updateManager.completeUpdate();
    }

    /**
     * Creates the update manager on first use and passes a successful update-info result to
     * UpdateAvailableListener; any exception is dropped and no check happens.
     */
    public void connectBilling() {
        try {
            if (updateManager == null)
                updateManager = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(this);
            updateManager.getAppUpdateInfo().addOnSuccessListener(new UpdateAvailableListener(this));
        } catch (Exception ignored) {
        }

    }

    /**
     * Runs only while the survey count is 0; returns true only when it started the survey.
     */
    public boolean showNpsIfDue() {
        if (PreferenceStore.getShowSurveyCount(this) == 0) {
            int appOpenCount = PreferenceStore.getAppSessionCount(this);
            int[] bees = new EarningsManager().getCurrentCourseBees(this);
            long lastShownMillis = PreferenceStore.getSurveyLastShowTime(this);
            long nowMillis = AppUtils.getServerTime();
            RemoteConfigReader configReader = new RemoteConfigReader();
            // The remote-config thresholds are strict: with askAfterOpen 5, six sessions qualify
            // and five do not. The 20-day gap is 20*24*60*60*1000 = 1,728,000,000 ms, and a stored
            // time of 0 skips the gap test.
            int askAfterOpen = configReader.getNpsAfter(this),
                    askAfterBees = configReader.getNpsAfterBees(this);
            // at least 20 days since the survey was last shown
            if ((nowMillis - this.openedAt) > 10000 &&
                    appOpenCount > askAfterOpen &&
                    bees[1] > askAfterBees &&
                    (lastShownMillis == 0 ||
                            (nowMillis - lastShownMillis) > 20 * 24 * 60 * 60 * 1000L)) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                // Request code 987 tells the survey's result apart from the update flow's 55555.
                startActivityForResult(new Intent(this, NPSActivity.class), 987);
                // The show time is saved as soon as the survey starts, so the next 20-day gap
                // counts from this launch.
                PreferenceStore.setSurveyLastShowTime(this);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads update info again and passes it to UpdateDownloadedListener; before connectBilling has
     * run, it does nothing.
     */
    public void queryPurchases() {
        if (updateManager != null) {
            try {
                updateManager.getAppUpdateInfo().addOnSuccessListener(new UpdateDownloadedListener(this));
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * A null notification list counts as 0.
     */
    public int getDownloadCount() {
        ArrayList<GridItem> pending = AppUtils.getNotifications(this);
        return pending != null ? pending.size() : 0;
    }

    /**
     * Registers a new InstallStateListener before the flow starts, so it gets install state from
     * the start; each call adds one more listener, and any failure is dropped.
     */
    public void startPurchaseFlow(com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo) {
        if (updateManager != null) {
            try {
                InstallStateListener installStateUpdatedListener = new InstallStateListener(this);
                updateManager.registerListener(installStateUpdatedListener);
                updateManager.startUpdateFlowForResult(appUpdateInfo, 0, this, 55555);
            } catch (Exception ignore) {
            }
        }
    }

    public void markPromptShown() {
        this.promptShown = true;
    }

    /**
     * updatePending is cleared before the dialog opens, so a second call returns false until the
     * flag is set again; the dialog's button goes to ResumeCallback.
     */
    public boolean showInAppUpdate() {
        if (updatePending && !updateDone) {
            updatePending = false;
            InfoDialogs infoDialog = new InfoDialogs();
            infoDialog.setCallback(new ResumeCallback(this));
            infoDialog.showActionDialog(this, getString(R.string.in_app_update_title), getString(R.string.in_app_update_message), getString(R.string.in_app_update_button));
            return true;
        }
        return false;
    }

    /**
     * Views are looked up on every call, and most writes check for null because the current layout
     * may not hold every view.
     */
    public void setUpToolbar() {
        TextViewCustom tvTitle = findViewById(R.id.title_txt);
        ImageView sectionUmbra = findViewById(R.id.umbra_dash);
        RelativeLayout changeCourse = findViewById(R.id.dashboard_course_button),
                notificationsButton = findViewById(R.id.notifications_btn);
        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.collapsingToolbar);
        LinearLayout searchLayout = findViewById(R.id.search_edit_text_container),
                filterLayout = findViewById(R.id.filter_button_container);
        Log.d("fldfldrektorkt", "setUpToolbar " + toolbarMode);
        // A mode with no case, such as the initial -1, leaves every view unchanged.
        switch (toolbarMode) {
            case R.id.dash_menu_learn:
                if (filterLayout != null) filterLayout.setVisibility(View.GONE);
                if (searchLayout != null) searchLayout.setVisibility(View.GONE);
                if (tvTitle != null) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(getResources().getString(R.string.dash_menu_learn_tab));
                }

                if (sectionUmbra != null) {
                    sectionUmbra.setVisibility(View.INVISIBLE);
                }

                if (changeCourse != null) changeCourse.setVisibility(View.VISIBLE);
                if (notificationsButton != null) notificationsButton.setVisibility(View.VISIBLE);
                if (toolbarLayout != null) toolbarLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.dash_menu_review:
                if (filterLayout != null) filterLayout.setVisibility(View.GONE);
                if (searchLayout != null) searchLayout.setVisibility(View.GONE);
                if (tvTitle != null) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(getResources().getString(R.string.dash_menu_review_tab));
                }

                if (sectionUmbra != null) {
                    sectionUmbra.setVisibility(View.INVISIBLE);
                }

                if (changeCourse != null) changeCourse.setVisibility(View.VISIBLE);
                if (notificationsButton != null) notificationsButton.setVisibility(View.VISIBLE);
                if (toolbarLayout != null) toolbarLayout.setVisibility(View.VISIBLE);
                break;

            // Unlike learn and review, this section shows sectionUmbra and removes the collapsing
            // toolbar.
            case R.id.dash_menu_performance:
                if (filterLayout != null) filterLayout.setVisibility(View.GONE);
                if (searchLayout != null) searchLayout.setVisibility(View.GONE);
                if (tvTitle != null) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(getResources().getString(R.string.dash_menu_performance_tab));
                }

                if (sectionUmbra != null) {
                    sectionUmbra.setVisibility(View.VISIBLE);
                }
                if (changeCourse != null) changeCourse.setVisibility(View.VISIBLE);
                if (notificationsButton != null) notificationsButton.setVisibility(View.VISIBLE);
                if (toolbarLayout != null) toolbarLayout.setVisibility(View.GONE);
                break;

            // INVISIBLE hides the course button, the notification button and the toolbar but keeps
            // their space; the title is blanked, not hidden.
            case R.id.dash_menu_more:
                if (filterLayout != null) filterLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                if (tvTitle != null) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText("");
                }

                if (sectionUmbra != null) {
                    sectionUmbra.setVisibility(View.INVISIBLE);
                }
                if (changeCourse != null) {
                    changeCourse.setVisibility(View.INVISIBLE);
                }
                if (notificationsButton != null) {
                    notificationsButton.setVisibility(View.INVISIBLE);
                }
                if (toolbarLayout != null) toolbarLayout.setVisibility(View.INVISIBLE);
                break;

            // Search swaps the title for the search box; the notification button's animation is
            // cleared before it is hidden.
            case R.id.dash_menu_search:
                if (searchLayout != null) searchLayout.setVisibility(View.VISIBLE);
                if (tvTitle != null) tvTitle.setVisibility(View.GONE);

                if (sectionUmbra != null) {
                    sectionUmbra.setVisibility(View.INVISIBLE);
                }
                if (changeCourse != null) changeCourse.setVisibility(View.GONE);
                if (notificationsButton != null) {
                    notificationsButton.clearAnimation();
                    notificationsButton.setVisibility(View.GONE);
                }
                if (toolbarLayout != null) toolbarLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sets both labels of each bottom-navigation item from the small_text_size and
     * small_x_text_size dimensions, turned to dp by AppUtils.pxToDp and applied in sp; items whose
     * view or label is not found are skipped.
     */
    public void styleBottomNavText(BottomNavigationView bottomNavigationView) {
        for (int i = 0; i < bottomNavigationView.getMenu().size(); i++) {
            com.google.android.material.bottomnavigation.BottomNavigationItemView view = bottomNavigationView.findViewById(bottomNavigationView.getMenu().getItem(i).getItemId());
            // A font preference of 1 keeps the base size; any other value multiplies it by 1.2, so
            // 12 becomes 14.4.
            float multiplier = PreferenceStore.getTextFontDimension(this) == 1 ? 1.f : 1.2f;
            if (view != null) {
                TextView textView = view.findViewById(com.norvotix.R.id.largeLabel);
                if (textView != null)
                    textView.setTextSize(AppUtils.pxToDp(getResources().getDimensionPixelSize(R.dimen.small_text_size)) * multiplier);
                TextView textView2 = view.findViewById(com.norvotix.R.id.smallLabel);
                if (textView2 != null)
                    textView2.setTextSize(AppUtils.pxToDp(getResources().getDimensionPixelSize(R.dimen.small_x_text_size)) * multiplier);
            }
        }
    }
}
