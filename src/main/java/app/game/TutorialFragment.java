/*
 * Base fragment that shows a tutorial overlay step through a DashboardCache helper and removes it
 * again. The openTutorial variants all go through openTutorial. It first closes any current
 * tutorial, then creates a fresh helper and asks it to show a TutorialStep built from the current
 * tutorialType and tutorialId fields; the helper's answer becomes offsetApplied. offsetApplied is
 * saved across recreation under "tutorialOffset", and the tutorial is also closed when the view is
 * destroyed. The CloseListener is told when a tutorial closes with a result other than -1, or,
 * through onTutorialResult, for tutorial ids 201 and 301.
 */
package app.game;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.animation.OverlayView;
import app.animation2.DashboardCache;
import app.animation2.TutorialStep;

import androidx.fragment.app.Fragment;

import com.norvotix.widgets.textview.TextViewCustom;

import java.util.ArrayList;

public abstract class TutorialFragment extends Fragment {

    public DashboardCache tutorialHelper;
    public int tutorialType = 1;
    public int tutorialCounter = 0;
    public int tutorialLevel = 0;
    public int tutorialId = 0;
    public boolean offsetApplied = true;
    public interface CloseListener { void onClose(); }
    public CloseListener closeListener;

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * The listener is notified only when requestCode is not -1. Both codes are then passed to the
     * helper whatever the tutorial id.
     */
    public void onTutorialResult(int resultCode, int requestCode) {
        // Only tutorials 201 and 301 notify the listener
        if (requestCode != -1 && closeListener != null) {
            if (tutorialId == 201 || tutorialId == 301) {
                closeListener.onClose();
            }
        }
        if (tutorialHelper != null) {
            tutorialHelper.updateTutorial(getActivity(), tutorialId, resultCode, requestCode);
        }
    }

    @Override
    public void onDestroyView() {
        Log.d("uhrtluhegui", "onDestroy");
        // Passing -1 closes the tutorial without notifying the listener, so destroying the view is
        // silent.
        closeTutorial(-1);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("tutorialOffset", offsetApplied);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tutorialHelper = new DashboardCache();


        if (savedInstanceState != null) {
            // Restores the flag written in onSaveInstanceState. The helper is created anew above,
            // so the flag is the only tutorial state restored here.
            offsetApplied = savedInstanceState.getBoolean("tutorialOffset");
        }
    }

    public boolean openTutorialForView(View view, boolean openSettingsIfNeeded)
    {
        // The four wrappers differ only in the optional caret view and index they pass. The index
        // goes into the pullingTime argument, -1 means no index, and cornerRadius is always null.
        return openTutorial(view, null, null, -1, openSettingsIfNeeded);
    }

    public boolean openTutorialWithView(View view, View carretView, boolean openSettingsIfNeeded)
    {
        return openTutorial(view, carretView, null, -1, openSettingsIfNeeded);
    }

    public boolean openTutorialForText(View view, TextViewCustom textView, int index, boolean openSettingsIfNeeded)
    {
        return openTutorial(view, textView, null, index, openSettingsIfNeeded);
    }

    public boolean openTutorialAt(View view, int index, boolean openSettingsIfNeeded)
    {
        return openTutorial(view, null, null, index, openSettingsIfNeeded);
    }

    public void closeTutorial(int resultCode) {

        try {
            // -1 marks a silent close: the listener is skipped, but the helper and the overlay are
            // still cleared.
            if (resultCode != -1 && closeListener != null) {
                closeListener.onClose();
            }
            Log.d("uhrtluhegui", "closeTutorial: "+tutorialId+" "+resultCode);
            if (tutorialHelper != null) {
                Log.d("uhrtluhegui", "closeTutorial:");
                tutorialHelper.closeTutorial(getActivity(), tutorialId, resultCode);
            }

            // Manually clear any overlay views from activity's window if present
            if (getActivity() != null) {
                Window w = getActivity().getWindow();
                if (w != null) {
                    ViewGroup decorView = (ViewGroup) w.getDecorView();
                    ViewGroup contentView = decorView.findViewById(android.R.id.content);
                    if (contentView != null) {
                        OverlayView overlay = contentView.findViewWithTag(10002);
                        if (overlay != null) {
                            contentView.removeView(overlay);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public final boolean openTutorial(View view, View carretView, ArrayList<Integer> cornerRadius, int pullingTime, boolean openSettingsIfNeeded)
    {
        Log.d("erverwegr", "openTutorial: "+tutorialId+" "+pullingTime);
        // Closing first means this fragment has at most one tutorial open at a time, and passing
        // -1 keeps that close silent.
        closeTutorial(-1);
        // The requested flag is stored first because the TutorialStep is built from offsetApplied.
        // The helper's return value then overwrites it, and the 2000L argument is passed through
        // unchanged.
        offsetApplied = openSettingsIfNeeded;
        // A new helper is made on every open, replacing the one closed just before.
        tutorialHelper = new DashboardCache();

       offsetApplied = tutorialHelper.showTutorial(getActivity(), new TutorialStep(tutorialType, tutorialId, view, carretView, offsetApplied, cornerRadius, pullingTime, -1), 2000L);
       return offsetApplied;
    }
}
