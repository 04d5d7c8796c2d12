/*
 * Shows a cancellable, untitled dialog that plays a Lottie loading animation; dismiss closes it
 * when it is showing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;

public class ProgressDialog {
    /**
     * Replaced on every show call and null before the first one, which dismiss tolerates.
     */
    private Dialog dialog;

    public void show(Context context) {
        // The context must be an Activity for the cast. Nothing is shown while the activity is
        // finishing.
        if (((Activity) context).isFinishing()) {
            return;
        }
        dialog = new Dialog(context);

        // Without a window the dialog is left unshown, though it is still stored in the field.
        if (dialog.getWindow() == null) return;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);


        LottieAnimationView loadingLottie = dialog.findViewById(R.id.loadingLottie);
        // The animation starts only when the layout contains the view.
        if (loadingLottie != null) {
            loadingLottie.setAnimation("pizza_loading.json");
            loadingLottie.playAnimation();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
