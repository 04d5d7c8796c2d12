/*
 * Handles the end of the fetch started by RemoteConfigReader.initRemoteConfig: when
 * fetchAndActivate reports newly activated values, it copies six JSON strings, StoreUI,
 * Onboarding, AppValues, Notifications, Hints and Games, into PreferenceStore under the same keys.
 * RemoteConfigReader's getters read those stored copies, not the live config, so they keep the
 * last copied values until a later fetch activates new ones.
 */
package app.util;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

    public class StoreFetchListener implements OnCompleteListener<Boolean> {

        public final Activity activity;
        public final FirebaseRemoteConfig remoteConfig;
        public final RemoteConfigReader owner;
        public StoreFetchListener(RemoteConfigReader owner, FirebaseRemoteConfig remoteConfig, Activity activity) {
        this.owner = owner;
            this.remoteConfig = remoteConfig;
            this.activity = activity;
        }

        @Override
        public void onComplete(Task<Boolean> task) {
            // A successful fetch returning false activated nothing new, so the stored copies stay
            // as they are; the null check protects unboxing the Boolean.
            if(task.isSuccessful() && task.getResult() != null && task.getResult()) {
                String result = remoteConfig.getString("StoreUI");
                PreferenceStore.setRemoteConfigJson(activity, "StoreUI", result.toString());
                Log.d("fivjoernelikrv", "result: " + result + " ");

                result = remoteConfig.getString("Onboarding");
                PreferenceStore.setRemoteConfigJson(activity, "Onboarding", result.toString());
                Log.d("fivjoernelikrv", "result: " + result + " ");

                result = remoteConfig.getString("AppValues");
                PreferenceStore.setRemoteConfigJson(activity, "AppValues", result.toString());
                Log.d("fivjoernelikrv", "result: " + result + " ");

                result = remoteConfig.getString("Notifications");
                PreferenceStore.setRemoteConfigJson(activity, "Notifications", result.toString());
                Log.d("fivjoernelikrv", "result: " + result + " ");

                result = remoteConfig.getString("Hints");
                PreferenceStore.setRemoteConfigJson(activity, "Hints", result.toString());
                Log.d("fivjoernelikrv", "result: " + result + " ");

                result = remoteConfig.getString("Games");
                PreferenceStore.setRemoteConfigJson(activity, "Games", result.toString());
                Log.d("fivjoernelikrv", "result: " + result + " ");
            }
        }
    }
