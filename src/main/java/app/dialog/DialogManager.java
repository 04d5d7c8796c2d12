/*
 * Decides when each of several promotional and reminder popups may open and tracks the ones that
 * are open. The basicDialog field is one shared slot: canShowPopup asks that it be empty and that
 * the dialog-priority preference be off, and each show method that opens a dialog stores that
 * dialog's dismiss action in it and registers a callback. The callback classes use the static
 * setters to write null back into the slot and the dialog field, which frees the slot for the next
 * popup. dismissMainDialog runs whatever action is in the slot, and hasOpenDialog reports whether
 * eight of the dialog fields are non-null.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;

import com.norvotix.R;
import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

import app.animation2.DashboardCache;
import app.auth.AuthActivity;
import app.course.model.LevelRecord;
import app.notification.OfferManager;
import app.progress.EarningsManager;
import app.progress.SubscriptionManager;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.RewardManager;
import app.util.RemoteConfigReader;

public class DialogManager {

    /**
     * Shared slot holding the dismiss action of the popup now shown; while it is non-null
     * canShowPopup returns false, and the callbacks reset it to null.
     */
    public DialogAction basicDialog;
    public ShareEarnDialog subscribeDialog;
    public HotOfferDialog offerDialog;
    public FreeTrialDialog bannerDialog;
    public RegisterDialog promoDialog;
    public LevelUpDialog hintsDialog;
    public DialogPlaceholder quickDialog;
    public ReferDialog lifeTimeDialog;
    public ReferDialog2 offerPromptDialog;
    public ServiceDialog loginPromptDialog;

    /**
     * Runs only for users isSubscriptionBlocked reports as blocked, and chooses one of two delayed
     * tasks: the hot-offer task, or the trial-offer task when no hot offer applies. Handler() with
     * no arguments binds to the calling thread's Looper, so this must be called on a thread that
     * has one.
     */
    public void showRemindPopup(Context context, boolean healOnly) {
        if (!isSubscriptionBlocked(context)) return;

        long now = AppUtils.getServerTime();
        int bees = new EarningsManager().getTotalBees(context);
        OfferManager om = new OfferManager(context);

        Log.d("fomrem", bees + " " + om.getOfferType() + " " + PreferenceStore.isHotOfferState(context));

        // The 1500 ms delay is used only when healOnly is true; otherwise the task is posted with
        // zero delay.
        long delay = 1500;
        if (bees >= 50 && om.getOfferType() == 7 && PreferenceStore.isHotOfferState(context)) {
            // The flag is cleared before posting, so a second call cannot show the hot offer
            // again.
            PreferenceStore.setHotOfferState(context, false);
            new Handler().postDelayed(new SetupTask(this, context, healOnly), healOnly ? delay : 0);
        } else {
            long trialTime = PreferenceStore.getTrialOffer(context);
            // Example: trial time stored at T and now at T+25h gives 25h, at least the 24h of
            // DAY_IN_MILLIS, so the stored time is reset to 0 and the task is posted; 0 then fails
            // the trialTime > 0 test on later calls.
            if (trialTime > 0 && now - trialTime >= DateUtils.DAY_IN_MILLIS) {
                PreferenceStore.setTrialOffer(context, 0);
                new Handler().postDelayed(new AltSetupTask(this, context, healOnly), healOnly ? delay : 0);
            }
        }
    }

    /**
     * Needs at least one referral and a free slot.
     */
    public void showOfferPrompt(final Context context) {
        if (PreferenceStore.getReferredCount(context) <= 0 || !canShowPopup(context))
            return;

        offerPromptDialog = new ReferDialog2(context);
        offerPromptDialog.show(true);
        // The dismiss action goes into the shared slot only after show, and the callback that
        // clears the slot is set last.
        basicDialog = offerPromptDialog.getDismissAction();
        offerPromptDialog.setCallback(new OfferPromptCallback(this));
    }

    public final boolean canShowPopup(Context context) {
        return basicDialog == null && !PreferenceStore.isDialogPriorityState(context);
    }

    /**
     * Returns false for level 5, for level 4, or for level 1 with status at least 12, and true for
     * every other case. Example: level 1 with status 11 gives true, level 1 with status 12 gives
     * false, level 2 gives true.
     */
    public final boolean isSubscriptionBlocked(Context context) {
        LevelRecord subscription = SubscriptionManager.getInstance(context)
                .getSubscriptionStatus(AppUtils.getLanguageId(context));
        return subscription.getLevel() != 5
                && (!(subscription.getLevel() == 1) || !(subscription.getStatus() >= 12))
                && !(subscription.getLevel() == 4);
    }

    /**
     * Does not consult canShowPopup, so it can open while another popup holds the slot. The
     * context must be an AuthActivity, or the cast throws ClassCastException.
     */
    public void showLoginPrompt(final Context context) {
        RewardManager refer = new RewardManager();
        if (!refer.isReferAvailable(context) || ((AuthActivity) context).isSignedIn())
            return;

        // The remote reward string is put into both the title and the message format strings.
        String bonus = new RemoteConfigReader().getReferrerReward(context);
        loginPromptDialog = new ServiceDialog(context);
        loginPromptDialog.show(
                R.drawable.signin,
                context.getResources().getString(R.string.dialog_refer_login_title, bonus),
                context.getResources().getString(R.string.dialog_refer_login_message, bonus),
                context.getResources().getString(R.string.dialog_refer_login_button_no),
                context.getResources().getString(R.string.dialog_refer_login_button_login)
        );

        basicDialog = loginPromptDialog.createAction();
        loginPromptDialog.setCallbacks(new LoginPromptCallback(this));
    }

    /**
     * Only runs the stored action and leaves the slot as it is; the dialog's callback is what sets
     * it back to null.
     */
    public void dismissMainDialog() {
        if (basicDialog != null) basicDialog.execute();
    }

    /**
     * With keepVisible false, the popup opens only when the first-open timestamp is positive and
     * at least one whole day has passed; the integer division drops partial days. Example: start
     * at T and now at T+23h gives 0 days, so it returns; T+30h gives 1 day, so it shows. With
     * keepVisible true it never shows and only stores -1, which makes the start > 0 test fail from
     * then on.
     */
    public void showPromoPopup(Context context, boolean keepVisible) {
        if (!canShowPopup(context))
            return;

        long start = PreferenceStore.getFirstOpenAppTimestamp(context);
        if (!keepVisible) {
            if (!(start > 0) || (int) ((AppUtils.getServerTime() - start) / DateUtils.DAY_IN_MILLIS) < 1)
                return;

            promoDialog = new RegisterDialog(context);
            promoDialog.show(true);
            basicDialog = promoDialog.createAction();
            promoDialog.setCallback(new PromoDismissListener(this, context));
        } else if (start != -1) {
            PreferenceStore.setFirstOpenAppTimestamp(context, -1);
        }
    }

    /**
     * Cycle value 2 marks the popup as already shown. It is written before the dialog opens, so
     * the popup appears at most once.
     */
    public void showSubscribePopup(final Context context, boolean trialActive) {
        if (!canShowPopup(context))
            return;

        if (PreferenceStore.getShareAndEarnDialogCycle(context) == 2)
            return;

        long firstActivatedTrialTime = PreferenceStore.getTrialDialogShowedTime(context);
        // The elapsed time must be strictly more than 3 days: shown at T, now at exactly T+3 days
        // gives false, and one millisecond later gives true.
        boolean isTrialActivationLapsed = firstActivatedTrialTime > 0 && AppUtils.getServerTime() - firstActivatedTrialTime > DateUtils.DAY_IN_MILLIS * 3;

        if (!trialActive || !isTrialActivationLapsed)
            return;

        PreferenceStore.setShareAndEarnDialogCycle(context, 2);
        subscribeDialog = new ShareEarnDialog(context);
        subscribeDialog.show();
        basicDialog = subscribeDialog.getDismissAction();
        subscribeDialog.setCallback(new OfferDialogCallback(this));
    }

    /**
     * Needs a signed-in user who has not been informed yet, plus a free slot; the context must be
     * an AuthActivity.
     */
    public void showLifeTimePopup(final Context context) {
        RewardManager refer = new RewardManager();

        if (!((AuthActivity) context).isSignedIn() || !refer.isNotInformed(context) || !canShowPopup(context))
            return;

        lifeTimeDialog = new ReferDialog(context);
        lifeTimeDialog.show(true);
        basicDialog = lifeTimeDialog.createAction();
        lifeTimeDialog.setCallback(new LifeTimeDialogCallback(this));
    }

    /**
     * For blocked users only: when OfferManager reports that its return prompt was due, it posts
     * event code 3 and sets the dashboard tutorial value to -1.
     */
    public void markSubscriptionSeen(final Context context) {
        if (!isSubscriptionBlocked(context))
            return;

        OfferManager om = new OfferManager(context);

        if (om.showReturnPromptIfDue()) {
            EventBus.getDefault().post(new MainActivityEventBus(3));
            PreferenceStore.setTutorialValue(context, DashboardCache.TUTORIAL_KEY, -1);
        }
    }

    public void showHintsPopup(final Context context) {
        if (!canShowPopup(context) || !PreferenceStore.isUserLevelsAvailable(context))
            return;

        // Remaining-level counts for categories 1, 2 and 3; the dialog opens only if at least one
        // of them is positive.
        int forests = AppUtils.getLevelsRemaining(context, 1);
        int chasms = AppUtils.getLevelsRemaining(context, 2);
        int peaks = AppUtils.getLevelsRemaining(context, 3);

        if (forests > 0 || chasms > 0 || peaks > 0) {
            hintsDialog = new LevelUpDialog(context, forests, chasms, peaks);
            hintsDialog.show(true);
            // This dialog supplies its dismiss action through createController, but it goes into
            // the same shared slot.
            basicDialog = hintsDialog.createController();
            hintsDialog.setCallback(new BannerDialogCallback(this));
        }
    }

    /**
     * Ignores basicDialog and loginPromptDialog, so a login prompt alone gives false.
     */
    public boolean hasOpenDialog() {
        return promoDialog != null
                || offerDialog != null
                || bannerDialog != null
                || subscribeDialog != null
                || hintsDialog != null
                || quickDialog != null
                || lifeTimeDialog != null
                || offerPromptDialog != null;
    }

    /**
     * These static accessors are how the callback classes write into the manager's fields; each
     * setter returns the value it has just stored.
     */
    public static DialogAction setBasicDialog(DialogManager host, DialogAction basicDialog) {
        host.basicDialog = basicDialog;
        return host.basicDialog;
    }

    public static ShareEarnDialog setSubscribeDialog(DialogManager host, ShareEarnDialog subscribeDialog) {
        host.subscribeDialog = subscribeDialog;
        return host.subscribeDialog;
    }

    public static HotOfferDialog setOfferDialog(DialogManager host, HotOfferDialog offerDialog) {
        host.offerDialog = offerDialog;
        return host.offerDialog;
    }

    public static HotOfferDialog getOfferDialog(DialogManager host) {
        return host.offerDialog;
    }

    public static FreeTrialDialog setBannerDialog(DialogManager host, FreeTrialDialog bannerDialog) {
        host.bannerDialog = bannerDialog;
        return host.bannerDialog;
    }

    public static FreeTrialDialog getBannerDialog(DialogManager host) {
        return host.bannerDialog;
    }

    public static RegisterDialog setPromoDialog(DialogManager host, RegisterDialog promoDialog) {
        host.promoDialog = promoDialog;
        return host.promoDialog;
    }

    public static LevelUpDialog setHintsDialog(DialogManager host, LevelUpDialog hintsDialog) {
        host.hintsDialog = hintsDialog;
        return host.hintsDialog;
    }

    public static ReferDialog setLifeTimeDialog(DialogManager host, ReferDialog lifeTimeDialog) {
        host.lifeTimeDialog = lifeTimeDialog;
        return host.lifeTimeDialog;
    }

    public static ReferDialog2 setOfferPromptDialog(DialogManager host, ReferDialog2 offerPromptDialog) {
        host.offerPromptDialog = offerPromptDialog;
        return host.offerPromptDialog;
    }

    public static ServiceDialog setLoginPromptDialog(DialogManager host, ServiceDialog loginPromptDialog) {
        host.loginPromptDialog = loginPromptDialog;
        return host.loginPromptDialog;
    }
}
