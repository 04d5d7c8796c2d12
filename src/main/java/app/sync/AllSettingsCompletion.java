package app.sync;

import android.content.Context;
import android.util.Log;

import d.i.a.d.n.e_2;
import d.i.a.d.n.k_2;

import d.i.e.e.i_2;

/**
 * Once the settings write completes, reads back the one child ordered by ed that the query returns
 * and stores its timestamp.
 */
public class AllSettingsCompletion implements e_2<Void> {
    public final String tag;
    public final Context context;
    public final i_2 userRef;
    public final SyncManager owner;

    public AllSettingsCompletion(SyncManager owner, String tag, Context context, i_2 userRef) {
        this.owner = owner;
        this.tag = tag;
        this.context = context;
        this.userRef = userRef;
    }

    @Override
    public void a(k_2<Void> task) {
        Log.d("allSettingsnfvoe", tag + " " + task.a() + " ");
        AllSettingsListener listener = new AllSettingsListener(this);
        // Orders the children by ed and limits the result to one.
        userRef.a("ed").b(1).a(listener);
    }
}
