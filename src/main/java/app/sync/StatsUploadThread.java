/*
 * Builds one multi-path update from a list of ProgressRecord items and writes it under
 * v1/users/<user id>/cs/<language id>/<mode>/si, then hands the result to StatsUploadCallback.
 * Every path starts with the record's level, so records sharing a level write into the same node,
 * and later values replace earlier ones in the map. A null or empty list ends the task without
 * writing.
 */
package app.sync;

import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.progress.model.ProgressRecord;

public class StatsUploadThread extends Thread {

    //variables
    public final ProgressSyncTask owner;
    public final ArrayList items;

    //constructor
    public StatsUploadThread(ProgressSyncTask owner, ArrayList items){
        this.owner = owner;
        this.items = items;
    }

    //methods
    @Override
    public void run() {
        // Lowers this thread's scheduling priority to background before the batch is built.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // This returns before setInProgress, so an empty batch never marks the task busy.
        if (items == null || items.isEmpty()) {
            ProgressSyncTask.notifyEndFromStatic(owner);
            return;
        }
        ProgressSyncTask.setInProgress(owner, true);

        // The database handle is created on first use and stored on the task, so later uploads
        // share it.
        if (ProgressSyncTask.getDatabase(owner) == null) {
            ProgressSyncTask.setDatabase(owner, com.google.firebase.database.FirebaseDatabase.getInstance());
        }
        com.google.firebase.database.DatabaseReference dbQueryUpdate = ProgressSyncTask.getDatabase(owner).getReference("v1").child("users").child(ProgressSyncTask.getUserId(owner)).child("cs").child(String.valueOf(ProgressSyncTask.getLanguageId(owner))).child(String.valueOf(ProgressSyncTask.getMode(owner))).child("si");
        Map<String, Object> updates = new HashMap<String, Object>();

        ProgressRecord record;
        for (int i = 0; i < items.size(); i++) {
            record = (ProgressRecord) items.get(i);

            int level = record.getLevel();
            if (!record.getScores().isEmpty()) {
                for (int item : record.getScores()) {
                    // Each score becomes a flag under cg; for example, level 4 with scores 2 and 5
                    // adds /4/cg/2/ = 1 and /4/cg/5/ = 1.
                    updates.put("/" + level + "/cg/" + item + "/", 1);
                    Log.d("ferrfeferdsferr", "addGames: " + level + " " + item);
                }
            }

            // -1 marks an absent count. When a count is present it goes under kn/hd and the
            // duration under kn/ed.
            if (record.getCount() != -1) {
                updates.put("/" + level + "/kn/hd/", record.getCount());
                updates.put("/" + level + "/kn/ed/", record.getDuration());
                Log.d("ferrfeferdsferr", "addKnow: " + level + " " + record.getCount() + " " + record.getDuration());
            }
            // An app value other than -1 is enough to write the pa group, whereas the ed condition
            // below needs both course and app.
            if (record.getApp() != -1) {
                updates.put("/" + level + "/pa/st/", record.getCourse());
                updates.put("/" + level + "/pa/cy/", record.getApp());
                updates.put("/" + level + "/pa/ed/", record.getTimestamp());
                Log.d("ferrfeferdsferr", "addStateAndCycle: " + record.getCourse() + " " + record.getApp());

            }
            if (record.getUpdated() != 0 && !String.valueOf(record.getUpdated()).contains(".")) {
                updates.put("/" + level + "/ld/", record.getUpdated());
            }
            // The level's ed gets a server timestamp when any group applies or the updated value
            // is nonzero. A record with nothing set adds no paths.
            if (!record.getScores().isEmpty() || record.getCount() != -1 || (record.getCourse() != -1 && record.getApp() != -1) || record.getUpdated() != 0) {
                updates.put("/" + level + "/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);
                Log.d("ferrfeferdsferr", "addTimestamp: " + level);
            }
        }
        // A single updateChildren call sends every level together, so StatsUploadCallback sees the
        // batch succeed or fail as one.
        dbQueryUpdate.updateChildren(updates).addOnCompleteListener(new StatsUploadCallback(this));
    }
}
