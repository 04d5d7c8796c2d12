/*
 * Shows the signed-in user's nickname and email from PreferenceStore, with a provider icon and a
 * sign-out button. onViewCreated calls bindProfile, which hides empty values, places the icon from
 * getProviderIconRes and attaches SignOutClickListener through a TouchFeedbackListener.
 */
package app.performance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvotix.R;

import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

/*
 * A simple {@link Fragment} subclass.
 */
public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.performace_profile_layout, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        bindProfile(v);
    }

    /**
     * Maps the stored sign-in type codes 1 through 7 to distinct drawables; any other code returns
     * -1.
     */
    public final int getProviderIconRes() {
        switch (PreferenceStore.getUserSignInType(getActivity())) {
            case 3:
                return R.drawable.ggl_2;

            case 4:
                return R.drawable.fb_2;

            case 1:
                return R.drawable.ms_2;

            case 2:
                return R.drawable.yh_2;

            case 5:
                return R.drawable.mail_2;

            case 6:
                return R.drawable.ggl_games_profile;

            case 7:
                return R.drawable.apple_profile;

            default:
                return -1;
        }
    }

    public final void bindProfile(View v) {
        ImageView nickNameImageView = v.findViewById(R.id.profile_user_name_image);
        TextView nickNameTextView = v.findViewById(R.id.profile_user_name);
        ImageView emailImageView = v.findViewById(R.id.profile_user_email_image);
        TextView emailTextView = v.findViewById(R.id.profile_user_email);

        // Both values must be non-null because isEmpty is called on them directly.
        String nickName = PreferenceStore.getUserNickName(getActivity());
        String email = PreferenceStore.getUserMail(getActivity());

        // An empty value hides its text view, while the matching image view is left as it is.
        if (nickName.isEmpty())
            nickNameTextView.setVisibility(View.GONE);
        else
            nickNameTextView.setText(nickName);

        if (email.isEmpty())
            emailTextView.setVisibility(View.GONE);
        else
            emailTextView.setText(email);

        // The icon goes beside the nickname only when a nickname exists and the email is empty.
        // Otherwise it goes beside the email image, even when both values are empty and both texts
        // are hidden.
        if (!nickName.isEmpty() && email.isEmpty())
            nickNameImageView.setImageResource(getProviderIconRes());
        else
            emailImageView.setImageResource(getProviderIconRes());

        // The sign-out tap opens a confirmation dialog rather than signing out at once.
        LinearLayout signOutButton = v.findViewById(R.id.profile_user_sign_out);
        TouchFeedbackListener tfl = new TouchFeedbackListener(signOutButton, true);
        tfl.setOnTapListener(new SignOutClickListener(this));
    }
}
