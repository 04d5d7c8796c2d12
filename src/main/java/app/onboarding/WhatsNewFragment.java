/*
 * Inflates a one-button page. On the button's click it asks the hosting SplashActivity to open the
 * main screen.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvotix.R;
import com.norvotix.activities.SplashActivity;

/**
 * Shown once by the splash screen after an in-app update; its button goes on to the main screen.
 */
public class WhatsNewFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.start_up_whats_new_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.whats_new_continue).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The click is ignored unless the host is a SplashActivity that is not finishing, so a tap
        // that arrives while the activity is closing does not open the main screen.
        if (getActivity() instanceof SplashActivity && !getActivity().isFinishing()) {
            ((SplashActivity) getActivity()).openMainActivity();
        }
    }
}
