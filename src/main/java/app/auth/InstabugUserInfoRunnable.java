/*
 * Runnable that sets up Firebase auth on AuthActivity and then sends user details to Instabug. For
 * a signed-in user it reads the nickname from PreferenceStore, and for a non-anonymous Firebase
 * user it also reads the email and UID. It then sets progress attributes such as flowers, course
 * names and bee counts. Any exception stops the remaining steps silently.
 */
package app.auth;

import com.instabug.library.Instabug;

import app.progress.EarningsManager;
import app.util.AppUtils;
import app.util.PreferenceStore;

public class InstabugUserInfoRunnable implements Runnable {
    public final AuthActivity owner;

    public InstabugUserInfoRunnable(AuthActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Must come before the sign-in check and the firebaseAuth reads below; if the activity
            // is already finishing, nothing is reported.
            owner.initFirebaseAuth();
            if (owner.isFinishing()) return;
            if (owner.isSignedIn()) {
                String userName = PreferenceStore.getUserNickName(owner);
                String userEmail = null;
                if (owner.firebaseAuth != null && owner.firebaseAuth.getCurrentUser() != null &&
                        !owner.firebaseAuth.getCurrentUser().isAnonymous() && owner.firebaseAuth.getCurrentUser().getEmail() != null) {
                    userEmail = owner.firebaseAuth.getCurrentUser().getEmail();
                }
                // identifyUser needs both values. The attributes below are set one by one, so a
                // name alone is still recorded.
                if (!userName.isEmpty() && userEmail != null && !userEmail.isEmpty()) {
                    Instabug.identifyUser(userName, userEmail);
                }
                if (!userName.isEmpty()) Instabug.setUserAttribute("Name", userName);
                if (userEmail != null && !userEmail.isEmpty()) {
                    Instabug.setUserAttribute("Email", userEmail);
                }
                // The UID is sent only for a non-anonymous user, the same rule the email follows.
                if (owner.firebaseAuth != null && owner.firebaseAuth.getCurrentUser() != null &&
                        !owner.firebaseAuth.getCurrentUser().isAnonymous()) {
                    Instabug.setUserAttribute("UID", owner.firebaseAuth.getUid());
                }
            }
            // From here on, attributes are set whether or not the user is signed in.
            AppUtils.setInstabugUserAttributes(owner);
            Instabug.setUserAttribute("Flowers", String.valueOf(PreferenceStore.getFlowers(owner)));
            Instabug.setUserAttribute("Active Course", AppUtils.getLanguageTitle2(owner, AppUtils.getLanguageId(owner)));
            Instabug.setUserAttribute("Native Language", AppUtils.getLanguageTitle2(owner, AppUtils.getUiLanguageId(owner)));
            Instabug.setUserAttribute("Courses", AppUtils.joinLanguageNames(owner));
            // Takes element 1 of the array returned by getCurrentCourseBees.
            Instabug.setUserAttribute("Active Course Bees", String.valueOf(new EarningsManager().getCurrentCourseBees(owner)[1]));
        } catch (Exception ignored) {
        }
    }
}
