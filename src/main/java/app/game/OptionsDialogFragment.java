/*
 * Shows an options panel as a fragment, reading isKnow, infoIsClicked and AppID from its
 * arguments. For appId 1 it shows an info switch, and otherwise a Lottie toggle for isKnow.
 * Cancel, report, the background image and the back key all close it through dismissFragment,
 * which removes it with slide animations and reports the current choice to the dismiss listener.
 * The listener classes reach its fields through the static accessors at the end.
 */
package app.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;

import app.util.TouchFeedbackListener;

public class OptionsDialogFragment extends Fragment {

    /**
     * dismissFragment calls the boolean form with the current choice; DelayedCloseTask calls the
     * no-argument form after a report tap.
     */
    public interface OnOptionDismissListener {
        void onOptionDismissed();
        void onOptionDismissed(boolean isKnow);
    }

    /**
     * SwitchCheckListener calls the boolean form with the new switch state; DelayedCloseTask calls
     * the no-argument form.
     */
    public interface OnOptionChangeListener {
        void onOptionSelected();
        void onOptionSelected(boolean isClicked);
    }


    //layout
    public ImageView hintBackground;

    /**
     * isKnow backs the Lottie toggle and infoIsClicked backs the switch. dismissFragment reports
     * one or the other depending on appId.
     */
    public boolean isKnow, infoIsClicked;
    public int appId = 2;

    //listeners
    public ListenerHolder listeners;


    public void setHideListener(OnOptionDismissListener listener) {
        ListenerHolder.setHideListener(getOrCreateListeners(), listener);
    }

    public void setInfoListener(OnOptionChangeListener listener) {
        ListenerHolder.setInfoListener(getOrCreateListeners(), listener);
    }

    /**
     * The holder stays null until the first setter runs, which is why every reader checks
     * getListeners for null.
     */
    public final ListenerHolder getOrCreateListeners() {
        if (listeners != null) {
            return listeners;
        }

        listeners = new ListenerHolder();
        return listeners;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_options_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();


        // Taking focus in touch mode lets the root view receive the back key. The key listener is
        // attached again on each resume.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener(this));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getContext() == null) {
            return;
        }

        if (getArguments() != null) {
            isKnow = getArguments().getBoolean("isKnow", false);
            // Missing keys fall back in different ways: isKnow to false, infoIsClicked to its
            // current field value, and AppID to 2.
            infoIsClicked = getArguments().getBoolean("infoIsClicked", infoIsClicked);
            appId = getArguments().getInt("AppID", 2);
        }

        //visuals
        hintBackground = view.findViewById(R.id.backgroundImage);
        RelativeLayout knowLayout = view.findViewById(R.id.hideBtn);
        RelativeLayout infoLayout = view.findViewById(R.id.infoBtn);

        LinearLayout infoBtn = view.findViewById(R.id.reportBtn);
        LinearLayout cancelBtn = view.findViewById(R.id.cancelBtn);
        TextView isKnowTitleTxt = view.findViewById(R.id.isKnowTitleTxt);
        // Only appId 2 gets the word title and any other value gets the phrase title. For appId 1
        // the row is hidden below, while appId 3, for example, shows the isKnow row with the
        // phrase title.
        isKnowTitleTxt.setText(appId == 2 ? getResources().getString(R.string.vocabulary_options_hide_word_title) : getResources().getString(R.string.vocabulary_options_hide_phrase_title));

        if(appId == 1){
            knowLayout.setVisibility(View.GONE);

            SwitchCompat infoSwitch = view.findViewById(R.id.infoSwitch);
            // The state is set before the change listener is attached, so this initial value is
            // not reported as a change.
            infoSwitch.setChecked(this.infoIsClicked);
            infoSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this));

            new TouchFeedbackListener(infoLayout, true).setOnTapListener(new SwitchClickListener(this, infoSwitch));
        }
        else {
            infoLayout.setVisibility(View.GONE);

            LottieAnimationView isKnowLottieView = view.findViewById(R.id.lottieSwitch);
            isKnowLottieView.setAnimation(isKnow ? "on.json" :  "off.json");
            new TouchFeedbackListener(knowLayout, true).setOnTapListener(new LottieClickListener(this, isKnowLottieView));
        }

        new TouchFeedbackListener(cancelBtn, true).setOnTapListener(new ActivityCloseListener(this));
        new TouchFeedbackListener(infoBtn, true).setOnTapListener(new InfoClickListener(this));

        if (hintBackground != null) {
            hintBackground.setAlpha(0f);
            // Hidden at first, the background fades in over 200 ms after a 350 ms delay.
            hintBackground.animate().alpha(1f).setDuration(200).setStartDelay(350).start();
            hintBackground.setOnClickListener(new BackgroundClickListener(this));
        }
    }

    /**
     * Returns at once for a null activity. The listener is told after commit, with infoIsClicked
     * for appId 1 and isKnow otherwise. An exception anywhere, for example from commit, is
     * swallowed and leaves the listener uncalled.
     */
    public final void dismissFragment(FragmentActivity activity) {
        if (activity == null) {
            return;
        }

        try {
            if (hintBackground != null) {
                hintBackground.setAlpha(0f);
                hintBackground.animate().alpha(0f).setDuration(100).start();
            }

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            transaction.remove(this);
            transaction.commit();

            if(listeners != null && ListenerHolder.getHideListener(listeners) != null) {
                ListenerHolder.getHideListener(listeners).onOptionDismissed(appId == 1 ? infoIsClicked : isKnow);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The static accessors dereference the holder without a check, so callers must pass one that
     * is not null. The setters return the listener they stored.
     */
    static class ListenerHolder {
        public OnOptionDismissListener hideListener;
        public OnOptionChangeListener infoListener;

        public static OnOptionChangeListener getInfoListener(ListenerHolder holder) {
            return holder.infoListener;
        }

        public static OnOptionDismissListener getHideListener(ListenerHolder holder) {
            return holder.hideListener;
        }

        public static OnOptionChangeListener setInfoListener(ListenerHolder holder, OnOptionChangeListener listener) {
            holder.infoListener = listener;
            return listener;
        }

        public static OnOptionDismissListener setHideListener(ListenerHolder holder, OnOptionDismissListener listener) {
            holder.hideListener = listener;
            return listener;
        }
    }

    public static boolean isInfoClicked(OptionsDialogFragment fr){
        return fr.infoIsClicked;
    }

    public static boolean setInfoClicked(OptionsDialogFragment fr, boolean value){
        fr.infoIsClicked = value;
        return value;
    }

    public static boolean isKnowOption(OptionsDialogFragment fr){
        return fr.isKnow;
    }

    public static boolean setKnowOption(OptionsDialogFragment fr, boolean value){
        fr.isKnow = value;
        return value;
    }

    public static void dismissWithActivity(OptionsDialogFragment fr, FragmentActivity activity){
        fr.dismissFragment(activity);
    }

    public static ListenerHolder getListeners(OptionsDialogFragment fr){
        return fr.listeners;
    }
}
