/*
 * Runnable that resizes the owner's web view to a height given in dp, at full parent width.
 */
package app.more.menu;

import android.widget.LinearLayout;

public class LayoutResizer implements Runnable {

    public final RestorePurchaseFragment owner;
    public final float heightDp;

    public LayoutResizer(RestorePurchaseFragment owner, float heightDp) {
        this.owner = owner;
        this.heightDp = heightDp;
    }

    @Override
    public void run() {
        // Height in pixels is dp times density plus 60, so 200 dp at density 2 gives 460. Does
        // nothing when the web view is null.
        if (RestorePurchaseFragment.accessWebView(owner) != null)
            RestorePurchaseFragment.accessWebView(owner).setLayoutParams(
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) (heightDp * owner.getResources().getDisplayMetrics().density) + 60
                    )
            );
    }
}
