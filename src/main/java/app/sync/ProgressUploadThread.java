/*
 * Writes progress entries to the Firebase Realtime Database on a background thread under
 * v1/users/<user id>/cs/<language id>/1/sp. Each LevelScore becomes a node keyed by app and course
 * that holds its progress and a server timestamp. Each entry is sent as its own updateChildren
 * call, and SaveCompleteListener receives its result.
 */
package app.sync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.progress.model.LevelScore;

public class ProgressUploadThread extends Thread{

    //variables
    public final ProgressSyncTask owner;
    public final ArrayList items;

    //constructor
    public ProgressUploadThread(ProgressSyncTask owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    //methods
    @Override
    public void run() {

        com.google.firebase.database.DatabaseReference query = ProgressSyncTask.getDatabase(owner).getReference("v1").child("users").child(ProgressSyncTask.getUserId(owner)).child("cs").child(String.valueOf(ProgressSyncTask.getLanguageId(owner))).child(String.valueOf(1)).child("sp");
        String entryKey;
        Map<String, Object> updates = new HashMap<>();

        for (int i = 0; i < items.size(); i++) {
            LevelScore entry = (LevelScore) items.get(i);
            // For example, app 3 with course 7 gives the key "3_7", written to the paths /3_7/pr/
            // and /3_7/ed/.
            entryKey = entry.getApp() + "_" + entry.getCourse();
            updates.put("/" + entryKey + "/pr/", entry.getProgress());
            updates.put("/" + entryKey + "/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);
            query.updateChildren(updates).addOnCompleteListener(new SaveCompleteListener(this, entry, entryKey));
            // Cleared after each send so the next entry's call carries only its own two paths.
            updates.clear();
        }
    }
}
