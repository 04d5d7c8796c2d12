package app.sync;

import android.content.Context;

import app.util.AppUtils;

import d.i.e.e.c_2;
import d.i.e.e.d_2;
import d.i.e.e.z;

import java.util.HashMap;

/**
 * Loads the language dataset only when the server node is empty; a failed cast or read is ignored.
 */
public class SettingsFallbackListener implements z {

    public final Context context;
    public final SyncManager owner;

    public SettingsFallbackListener(SyncManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void a(c_2 dataSnapshot) {
        try {
            HashMap<String, Object> data = (HashMap<String, Object>) dataSnapshot.e();

            if (data == null) {
                AppUtils.loadLanguageDataset(context);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void a(d_2 error) {

    }
}
