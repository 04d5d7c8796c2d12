/*
 * Screen for requesting a sign-in email link for an entered address. onViewCreated calls
 * bindViews, which stores the email field and attaches ResetEmailActionListener, BackClickListener
 * and a ResetClickListener on the reset button. Both the keyboard Done action and the reset tap
 * end in submitReset, which sends the address to the host AuthActivity. The back button calls
 * hideKeyboard, which removes this fragment.
 */
package app.performance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvotix.R;

import app.auth.AuthActivity;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

/*
 * A simple {@link Fragment} subclass.
 */
public class ForgotPasswordFragment extends Fragment {
    /**
     * Null until bindViews runs in onViewCreated.
     */
    public EditText emailEdit;

    /*
    * Submit a password reset request for the entered email
    * — Hide keyboard before sending
    */
    public final void submitReset() {
        // Guards against calls before the view is bound or after detach; an empty field is still
        // sent.
        if(getActivity() == null || emailEdit == null)
            return;

        String email = emailEdit.getText().toString();
        if(getActivity() != null) {
            // The keyboard is hidden before the address is passed to signInWithEmailLink with
            // false.
            AppUtils.hideKeyboardFromView(getActivity(), emailEdit);
            ((AuthActivity) getActivity()).signInWithEmailLink(email, false);
        }
    }

    public final void hideKeyboard() {
        AppUtils.removeFragment( getActivity(), ForgotPasswordFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.performace_password_reset_layout, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        bindViews(v);
    }

    public final void bindViews(View v) {
        emailEdit = v.findViewById(R.id.password_reset_email);
        emailEdit.setOnEditorActionListener(new ResetEmailActionListener(this));

        TextView resetButton = v.findViewById(R.id.password_reset);
        RelativeLayout backButton = v.findViewById(R.id.mainLoginBackButton);
        backButton.setOnClickListener(new BackClickListener(this));

        TouchFeedbackListener tfl = new TouchFeedbackListener(resetButton, true);
        tfl.setOnTapListener(new ResetClickListener(this));
    }
}
