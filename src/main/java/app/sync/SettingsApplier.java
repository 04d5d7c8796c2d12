/*
 * Copies the user's stored settings from a database snapshot into a Preferences object and
 * PreferenceStore. Each setting keeps its value in an st child. Some keys sit directly on the
 * node; others are nested under the current courseId. A setting whose st is absent is left
 * untouched, so a partial snapshot applies only what it holds. When up/st is 1, it also resets an
 * uploaded flag and sends up as 0 through the owner.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import app.model3.Preferences;
import app.progress.SubscriptionManager;
import app.util.AppUtils;
import app.util.PreferenceStore;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class SettingsApplier implements ValueEventListener {
    /**
     * Selects the per-course branch: courseId 3 reads la/3/st, js/3/st and so on.
     */
    public final int courseId;
    public final Preferences settings;
    public final SyncManager owner;
    public final Context context;

    public SettingsApplier(SyncManager owner, Context context, Preferences settings, int courseId) {
        this.owner = owner;
        this.context = context;
        this.settings = settings;
        this.courseId = courseId;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (AppUtils.isFeatureEnabled(context)) {
            Log.d("settingsenvoev", dataSnapshot.toString());

            Object container = dataSnapshot.getValue();

            // A null value means the node does not exist, and then nothing is applied.
            if (container != null) {

                /* font size */
                if (dataSnapshot.child("fs").child("st").getValue() != null) {
                    // Every value is parsed from its string form, so each st must hold a plain
                    // number of the expected type. A value that fails to parse throws out of
                    // onDataChange, and no setting after it in this method is applied.
                    settings.setFontSize(context, Long.parseLong(String.valueOf(dataSnapshot.child("fs").child("st").getValue())));
                }

                /* speed */
                if (dataSnapshot.child("sr").child("st").getValue() != null) {
                    // The parsed speed is passed with 2 to AppUtils.roundFloat before it is
                    // stored.
                    settings.setSpeed(context, AppUtils.roundFloat(Float.parseFloat(String.valueOf(dataSnapshot.child("sr").child("st").getValue())), 2));
                }

                /* chapter */
                if (dataSnapshot.child("ch").child("st").getValue() != null) {
                    settings.setChapter(context, Integer.parseInt(String.valueOf(dataSnapshot.child("ch").child("st").getValue())));
                }

                /* language */
                if (dataSnapshot.child("la").child(String.valueOf(courseId)).child("st").getValue() != null) {
                    // Per-course paths use String.valueOf(courseId), so they only match nodes
                    // keyed by the decimal course id.
                    settings.setLanguage(context, Integer.parseInt(String.valueOf(dataSnapshot.child("la").child(String.valueOf(courseId)).child("st").getValue())));
                }

                /* javascript */
                if (dataSnapshot.child("js").child(String.valueOf(courseId)).child("st").getValue() != null) {
                    settings.setJavascript(context, Integer.parseInt(String.valueOf(dataSnapshot.child("js").child(String.valueOf(courseId)).child("st").getValue())));
                }

                /* smoothing */
                if (dataSnapshot.child("sm").child(String.valueOf(courseId)).child("st").getValue() != null) {
                    settings.setSmoothing(context, Integer.parseInt(String.valueOf(dataSnapshot.child("sm").child(String.valueOf(courseId)).child("st").getValue())));
                }

                /* transition */
                if (dataSnapshot.child("tr").child(String.valueOf(courseId)).child("st").getValue() != null) {
                    settings.setTransition(context, Integer.parseInt(String.valueOf(dataSnapshot.child("tr").child(String.valueOf(courseId)).child("st").getValue())));
                }

                /* keyboard */
                if (dataSnapshot.child("kb").child(String.valueOf(courseId)).child("st").getValue() != null) {
                    settings.setKeyboard(context, Integer.parseInt(String.valueOf(dataSnapshot.child("kb").child(String.valueOf(courseId)).child("st").getValue())));
                }

                if (dataSnapshot.child("sf").child(String.valueOf(courseId)).child("st").getValue() != null) {
                    // The sf value goes to setKeyboard, the same setter kb uses. When both exist,
                    // sf is applied second and its value is the one kept.
                    settings.setKeyboard(context, Integer.parseInt(String.valueOf(dataSnapshot.child("sf").child(String.valueOf(courseId)).child("st").getValue())));
                }

                if (dataSnapshot.child("ts").child("st").getValue() != null) {
                    // ts, ua and np go straight to PreferenceStore instead of the Preferences
                    // object.
                    PreferenceStore.setTextFontDimension(context, Integer.parseInt(String.valueOf(dataSnapshot.child("ts").child("st").getValue())));
                }

                /* padding */
                if (dataSnapshot.child("dp").child("st").getValue() != null) {
                    settings.setPadding(context, Integer.parseInt(String.valueOf(dataSnapshot.child("dp").child("st").getValue())));
                }

                /* age */
                if (dataSnapshot.child("ua").child("st").getValue() != null) {
                    PreferenceStore.setUserAge(context, Integer.parseInt(String.valueOf(dataSnapshot.child("ua").child("st").getValue())));
                }

                if (dataSnapshot.child("np").child("st").getValue() != null) {
                    PreferenceStore.setShowSurveyCount(context, Integer.parseInt(String.valueOf(dataSnapshot.child("np").child("st").getValue())));
                }

                if (dataSnapshot.child("up").child("st").getValue() != null) {
                    int val = Integer.parseInt(String.valueOf(dataSnapshot.child("up").child("st").getValue()));

                    Log.d("revijnrveovr", val + "");

                    // Only the value 1 triggers the reset; any other up value is ignored.
                    if (val == 1) {

                        SubscriptionManager.getInstance(context).setUploadedFlag(AppUtils.getLanguageId(context), null, 0);

                        // Sends up as 0 through the owner. Once that value is stored, a later read
                        // no longer sees 1 and skips this reset.
                        owner.uploadSettingValue(context, "up", 0.0F);
                    }
                }
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Log.d("settingsenvoev", "settings: onCancelled " + error.getCode() + " " + error.getMessage());
    }
}
