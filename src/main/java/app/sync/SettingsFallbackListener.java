/*
 * Checks whether the read node has no value and, if so, loads the language dataset through
 * AppUtils. A node with data causes nothing. Any exception, including a value that is not a
 * HashMap, is caught and ignored, and cancellation does nothing.
 */
package app.sync;

import android.content.Context;

import app.util.AppUtils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

public class SettingsFallbackListener implements ValueEventListener {

    public final Context context;
    public final SyncManager owner;

    public SettingsFallbackListener(SyncManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        try {
            HashMap<String, Object> data = (HashMap<String, Object>) dataSnapshot.getValue();

            if (data == null) {
                AppUtils.loadLanguageDataset(context);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onCancelled(DatabaseError error) {

    }
}
