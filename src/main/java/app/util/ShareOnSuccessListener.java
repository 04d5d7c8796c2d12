/*
 * Opens the system share chooser once Firebase has built the short dynamic link. The chooser gets
 * a referral subject and a message containing that link. With useResult, the chooser starts
 * through startActivityForResult with request code 888, so the calling activity receives the
 * result.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norvotix.R;

public class ShareOnSuccessListener implements com.google.android.gms.tasks.OnSuccessListener<com.google.firebase.dynamiclinks.ShortDynamicLink> {
    public final RewardManager owner;
    public final Context context;
    public final boolean useResult;

    public ShareOnSuccessListener(RewardManager manager, Context context, boolean result) {
        this.owner = manager;
        this.context = context;
        this.useResult = result;
    }

    @Override
    public void onSuccess(com.google.firebase.dynamiclinks.ShortDynamicLink result) {
        Uri url = result.getShortLink();
        // With no short link, nothing is shown.
        if (url != null) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                String subject = context.getResources().getString(R.string.share_app_refer_title);
                // The link fills the message string's format argument.
                String text = context.getResources().getString(R.string.share_app_refer_message, url.toString());
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                // This branch casts context to Activity, so useResult needs an Activity context;
                // any other context throws, and the catch below discards the exception.
                if (useResult) {
                    ((Activity) context).startActivityForResult(Intent.createChooser(shareIntent, context.getResources().getString(R.string.more_menu_item_share)), 888);
                } else {
                    context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.more_menu_item_share)));
                }

            } catch (Exception ex) {
            }
        }
    }
}
