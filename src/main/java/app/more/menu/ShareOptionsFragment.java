/*
 * Shows a bottom sheet of share options over a dimmed background and removes itself after sliding
 * out. onViewCreated fades the background in and posts ShareOptionsEnterAnimator 10 ms later so
 * the container has a measured height to slide from, then wires both share buttons and cancel.
 * Cancel and the back key both go through dismissOptions, which animates out over
 * removePanelDuration and then posts DismissFragmentRunnable to remove the fragment. setAnimated
 * must be called before the view is created, because the enter durations read isShowAnimated.
 */
package app.more.menu;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvotix.R;

public class ShareOptionsFragment extends Fragment {

    public View shareBackground;
    public View shareContainer;

    /**
     * Exit time in milliseconds; the removal runnable is delayed by the same amount so the
     * fragment goes away as the slide ends, and it also serves as the background fade-in time.
     */
    public final int removePanelDuration = 310;
    public final int addPanelDuration = 300;
    public final int startPanelDuration = 0;

    public boolean isShowAnimated = true;

    /**
     * Exposes the main container so the enter animator can position it.
     */
    public static View getShareContainer(ShareOptionsFragment fragment) {
        return fragment.shareContainer;
    }

    /**
     * Indicates whether animations should be rendered or skipped.
     */
    public static boolean isAnimated(ShareOptionsFragment fragment) {
        return fragment.isShowAnimated;
    }

    /**
     * Closes the fragment with its exit animation.
     */
    public static void dismissOptions(ShareOptionsFragment fragment) {
        fragment.animateDismiss();
    }

    /**
     * Slides the panel out of view and removes the fragment once complete.
     */
    public final void animateDismiss() {
        shareBackground.animate().alpha(0).setDuration(removePanelDuration).start();

        // Example: a panel at Y 1200 and 600 pixels high gets a translationY target of 1800.
        shareContainer.animate().translationY(shareContainer.getY() + shareContainer.getHeight()).setDuration(removePanelDuration).start();

        // Remove the fragment once the exit animation has run
        new Handler().postDelayed(new DismissFragmentRunnable(ShareOptionsFragment.this), removePanelDuration);
    }

    public final void enableBackKey() {
        if (getView() != null) {
            // Focus in touch mode is required for the root view's OnKeyListener to receive the
            // back key.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new ShareBackKeyListener(ShareOptionsFragment.this));
        }
    }

    public void setAnimated(boolean flag) {
        isShowAnimated = flag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_and_earn_options, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        enableBackKey();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        shareBackground = view.findViewById(R.id.share_option_background_container);
        shareBackground.setAlpha(0);
        // With animation off the duration is 0, so the background reaches full opacity at once.
        shareBackground.animate().alpha(1).setDuration(isShowAnimated ? removePanelDuration : 0).start();

        shareContainer = view.findViewById(R.id.share_option_main_container);

        // Allow the layout to settle before animating the panel into view
        new Handler().postDelayed(new ShareOptionsEnterAnimator(ShareOptionsFragment.this), 10);

        View textButton = view.findViewById(R.id.share_text_button);
        textButton.setOnClickListener(new ShareOptionClickListener(ShareOptionsFragment.this));

        // Both buttons use the same listener class, so they start the same share flow.
        View saveLaterButton = view.findViewById(R.id.share_option_button);
        saveLaterButton.setOnClickListener(new ShareOptionClickListener(ShareOptionsFragment.this));

        View cancelButton = view.findViewById(R.id.share_cancel_button);
        cancelButton.setOnClickListener(new ShareCancelListener(ShareOptionsFragment.this));
    }
}
