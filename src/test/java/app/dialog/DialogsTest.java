/*
 * Robolectric tests drive the app's dialogs from a DashboardActivity. They cover promo code
 * submission and error mapping, the message dialog's buttons, which sections the level-up dialog
 * shows, hint prices from store product details, and the share-and-earn dialog posting an event.
 * Most tests call listener classes' onTap or static helpers directly instead of clicking, and read
 * shown text from ShadowDialog's latest dialog. The test object subscribes to the EventBus only
 * around the tap that should post, and collects the flags in events.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.norvotix.R;
import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.auth.DashboardActivity;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own freshly
     * set-up activity.
     */
    final DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Submitting a code here closes the promo dialog and shows the unexpected-error message in a
     * new dialog. The main looper is idled so the posted result runs before the checks.
     */
    @Test
    public void promoCodeIsRefusedWhereNothingCanCheckIt() {
        PromoCodeDialog promo = new PromoCodeDialog(activity);
        promo.show();
        promo.promoInput.setText("SPRING21");
        PromoCodeDialog.submit(promo);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(promo.dialog.isShowing());
        assertEquals(activity.getString(R.string.promo_code_result_unexpected_error_code), text(ShadowDialog.getLatestDialog(), R.id.message_txt));
    }

    @Test
    public void promoCodeErrorsMapToTheirMessages() {
        PromoCodeDialog promo = new PromoCodeDialog(activity);
        // parseResponse reads error.code from the reply: 2, 4 and 429 each map to their own
        // result, and a reply with no error key falls back to ANOTHER_ERROR. Mapping 429 also
        // shows the too-many-requests message dialog.
        assertEquals(PromoCodeDialog.PromoResult.INVALID, promo.parseResponse(error(2)));
        assertEquals(PromoCodeDialog.PromoResult.ALREADY_USED, promo.parseResponse(error(4)));
        assertEquals(PromoCodeDialog.PromoResult.MANY_REQUESTS, promo.parseResponse(error(429)));
        assertEquals(activity.getString(R.string.promo_code_result_many_equests_code), text(ShadowDialog.getLatestDialog(), R.id.message_txt));
        assertEquals(PromoCodeDialog.PromoResult.ANOTHER_ERROR, promo.parseResponse(new HashMap()));
    }

    /**
     * Builds a reply shaped {error: {code: code}} from raw HashMaps, the shape parseResponse
     * reads.
     */
    static HashMap error(int code) {
        HashMap error = new HashMap(), reply = new HashMap();
        error.put("code", code);
        reply.put("error", error);
        return reply;
    }

    @Test
    public void messageDialogButtonsReachTheirChoice() {
        final ArrayList<String> choices = new ArrayList<>();
        MessageDialog dialog = new MessageDialog(activity);
        // The order of the recorded choices shows which button reached which method: negative
        // first, then positive.
        dialog.showDialog("Title", "Message", "Left", "Right", false);
        dialog.setListeners(new MessageDialog.ChoiceListener() {
            public boolean onPositive() { return choices.add("positive"); }
            public boolean onNegative() { return choices.add("negative"); }
        });
        assertEquals("Left", text(dialog.dialog, R.id.leftTxt));
        // The listener works with a null view, so onTap does not read the tapped view. The
        // negative button also dismisses the dialog.
        new NegativeButtonListener(dialog).onTap(null);
        assertFalse(dialog.dialog.isShowing());
        new PositiveButtonListener(dialog).onTap(null);
        assertEquals(java.util.Arrays.asList("negative", "positive"), choices);
    }

    @Test
    public void levelUpDialogListsOnlyTheNewContent() {
        // Only the first count is non-zero, and only the alphabet line is visible while the words
        // line and the level chooser are gone.
        LevelUpDialog dialog = new LevelUpDialog(activity, 1, 0, 0);
        dialog.show(false);
        assertEquals(View.VISIBLE, dialog.dialog.findViewById(R.id.level_up_message_text_alphabet).getVisibility());
        assertEquals(View.GONE, dialog.dialog.findViewById(R.id.level_up_message_text_words).getVisibility());
        // with only the alphabet new there is no level to choose
        assertEquals(View.GONE, dialog.dialog.findViewById(R.id.level_up_choose_level_button_container).getVisibility());
    }

    @Test
    public void hintsDialogPricesTheStoreProducts() throws Exception {
        // Only the first product's id is one the hints dialog accepts, so a single hint item is
        // built, named by its formatted price.
        SkuDetails pack = new SkuDetails("{\"productId\":\"com.fel.all.gamepackage1\",\"type\":\"inapp\",\"price\":\"$1.99\","
                + "\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\",\"title\":\"t\",\"description\":\"d\"}");
        SkuDetails other = new SkuDetails("{\"productId\":\"com.fel.other\",\"type\":\"inapp\",\"price_amount_micros\":1,\"price_currency_code\":\"USD\"}");
        HintsDialog dialog = new HintsDialog(activity, new ArrayList<>(java.util.Arrays.asList(pack, other)), false);
        assertEquals(1, dialog.hintItems.size());
        assertEquals("$1.99", dialog.hintItems.get(0).getName());
        assertEquals(pack, dialog.hintItems.get(0).getDetails());
    }

    /**
     * Holds the flag of each MainActivityEventBus event delivered while this test object is
     * registered.
     */
    final ArrayList<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MainActivityEventBus event) {
        events.add(event.flag);
    }

    @Test
    public void shareAndEarnAsksTheMainScreenToShareTheInvite() {
        // The manager holds references to both dialogs, and the callback built on it must clear
        // both when the right button is tapped.
        DialogManager manager = new DialogManager();
        ShareEarnDialog dialog = new ShareEarnDialog(activity);
        manager.subscribeDialog = dialog;
        dialog.show();
        manager.basicDialog = dialog.getDismissAction();
        dialog.setCallback(new OfferDialogCallback(manager));
        assertTrue(text(dialog.getDialog(), R.id.messageTxt).length() > 0);
        // EventBus delivers on the posting thread by default, so flag 19 is already collected when
        // onTap returns. Registering only around the tap keeps other events out.
        EventBus.getDefault().register(this);
        new PromoRightButtonClick(dialog).onTap(null);
        EventBus.getDefault().unregister(this);
        assertEquals(Collections.singletonList(19), events);
        assertFalse(dialog.getDialog().isShowing());
        assertTrue(manager.basicDialog == null && manager.subscribeDialog == null);
    }
}
