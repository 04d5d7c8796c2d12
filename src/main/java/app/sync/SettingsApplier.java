package app.sync;

import android.content.Context;
import android.util.Log;

import app.model3.Preferences;
import app.progress.SubscriptionManager;
import app.util.AppUtils;
import app.util.PreferenceStore;

import d.i.e.e.c_2;
import d.i.e.e.d_2;
import d.i.e.e.z;

/**
 * Applies the user's stored settings from a server snapshot to local preferences; course-specific
 * keys are read under the course id given here.
 */
public class SettingsApplier implements z {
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
    public void a(c_2 dataSnapshot) {
        // Settings are applied only when the feature flag is on, and an empty node changes
        // nothing.
        if (AppUtils.isFeatureEnabled(context)) {
            Log.d("settingsenvoev", dataSnapshot.toString());

            Object container = dataSnapshot.e();

            if (container != null) {

                /* font size */
                if (dataSnapshot.a("fs").a("st").e() != null) {
                    // Values arrive as boxed numbers of unknown type, so each one goes through
                    // String.valueOf and is parsed; a non-numeric string throws and the later
                    // settings are not applied.
                    settings.setFontSize(context, Long.parseLong(String.valueOf(dataSnapshot.a("fs").a("st").e())));
                }

                /* speed */
                if (dataSnapshot.a("sr").a("st").e() != null) {
                    // Speed is rounded to two decimals, so a stored 1.257 becomes 1.26.
                    settings.setSpeed(context, AppUtils.roundFloat(Float.parseFloat(String.valueOf(dataSnapshot.a("sr").a("st").e())), 2));
                }

                /* chapter */
                if (dataSnapshot.a("ch").a("st").e() != null) {
                    settings.setChapter(context, Integer.parseInt(String.valueOf(dataSnapshot.a("ch").a("st").e())));
                }

                /* language */
                if (dataSnapshot.a("la").a(String.valueOf(courseId)).a("st").e() != null) {
                    settings.setLanguage(context, Integer.parseInt(String.valueOf(dataSnapshot.a("la").a(String.valueOf(courseId)).a("st").e())));
                }

                /* javascript */
                if (dataSnapshot.a("js").a(String.valueOf(courseId)).a("st").e() != null) {
                    settings.setJavascript(context, Integer.parseInt(String.valueOf(dataSnapshot.a("js").a(String.valueOf(courseId)).a("st").e())));
                }

                /* smoothing */
                if (dataSnapshot.a("sm").a(String.valueOf(courseId)).a("st").e() != null) {
                    settings.setSmoothing(context, Integer.parseInt(String.valueOf(dataSnapshot.a("sm").a(String.valueOf(courseId)).a("st").e())));
                }

                /* transition */
                if (dataSnapshot.a("tr").a(String.valueOf(courseId)).a("st").e() != null) {
                    settings.setTransition(context, Integer.parseInt(String.valueOf(dataSnapshot.a("tr").a(String.valueOf(courseId)).a("st").e())));
                }

                /* keyboard */
                if (dataSnapshot.a("kb").a(String.valueOf(courseId)).a("st").e() != null) {
                    settings.setKeyboard(context, Integer.parseInt(String.valueOf(dataSnapshot.a("kb").a(String.valueOf(courseId)).a("st").e())));
                }

                // Stored through setKeyboard, so when both sf and kb exist the sf value wins
                // because it is applied second.
                if (dataSnapshot.a("sf").a(String.valueOf(courseId)).a("st").e() != null) {
                    settings.setKeyboard(context, Integer.parseInt(String.valueOf(dataSnapshot.a("sf").a(String.valueOf(courseId)).a("st").e())));
                }

                if (dataSnapshot.a("ts").a("st").e() != null) {
                    PreferenceStore.setTextFontDimension(context, Integer.parseInt(String.valueOf(dataSnapshot.a("ts").a("st").e())));
                }

                /* padding */
                if (dataSnapshot.a("dp").a("st").e() != null) {
                    settings.setPadding(context, Integer.parseInt(String.valueOf(dataSnapshot.a("dp").a("st").e())));
                }

                /* age */
                if (dataSnapshot.a("ua").a("st").e() != null) {
                    PreferenceStore.setUserAge(context, Integer.parseInt(String.valueOf(dataSnapshot.a("ua").a("st").e())));
                }

                if (dataSnapshot.a("np").a("st").e() != null) {
                    PreferenceStore.setShowSurveyCount(context, Integer.parseInt(String.valueOf(dataSnapshot.a("np").a("st").e())));
                }

                if (dataSnapshot.a("up").a("st").e() != null) {
                    int val = Integer.parseInt(String.valueOf(dataSnapshot.a("up").a("st").e()));

                    Log.d("revijnrveovr", val + "");

                    // An up value of 1 resets the uploaded flag for the current language and then
                    // writes up back to 0, so the reset happens once per flag.
                    if (val == 1) {

                        SubscriptionManager.getInstance(context).setUploadedFlag(AppUtils.getLanguageId(context), null, 0);

                        owner.uploadSettingValue(context, "up", 0.0F);
                    }
                }
            }
        }
    }

    @Override
    public void a(d_2 error) {
        Log.d("settingsenvoev", "settings: onCancelled " + error.b() + " " + error.c());
    }
}
