/*
 * Merges a remote progress snapshot with local rows and queues the result for saving. For each
 * child whose key and "ed" are numeric, it reads the local row from progressWords (course type 2)
 * or progressPhrases. It then combines answer flags, know state, activity cycle and learned day,
 * recording which sides need pushing in appFlags. The resulting SessionStats list replaces any
 * running save task with a new LocalSaveTask, executed with languageId, courseType and mode.
 */
package app.sync;

import android.database.Cursor;
import android.util.Log;

import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.progress.model.SessionStats;
import app.util.AppUtils;

import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;

public class ProgressThread extends Thread {
    private final ProgressListener request;
    private final DataSnapshot node;

    ProgressThread(ProgressListener owner, DataSnapshot snapshot) {
        this.request = owner;
        this.node = snapshot;
    }

    @Override
    public void run(){

        Log.d("ferrfefer", "downloadProgress: node " + node.toString());
        ArrayList<SessionStats> stats = new ArrayList<>();
        LearningDatabase db = UserDataDbHelper.getInstance(request.downloadTask.manager.getContextRef().get());

        // i counts every child, including skipped ones, so progress reaches 100 at the last child.
        // For example, 4 children give 25, 50, 75 and 100.
        int i = 0;
        for(DataSnapshot item: node.getChildren()){
            i++;
            if(item.getKey() != null && hasNumericIds(item)) {
                // Keys are parsed as integers and "ed" as a long; a child with a non-numeric key
                // or a missing "ed" is skipped.
                int wpId = Integer.parseInt(item.getKey());
                long timeStamp = Long.parseLong(String.valueOf(item.child("ed").getValue()));

                String tableName;
                if(request.courseType == 2) tableName = "progressWords";
                else tableName = "progressPhrases";

                Cursor cursor = db.query("Select " +
                        "gamesPlayedStatus,  " +
                        "gamesBestAnswerStatus, " +
                        "gamesLastAnswerStatus," +
                        "activityState, " +
                        "activityCycle, " +
                        "timestamp, " +
                        "activityCorrectAnswerDate, " +
                        "activityExpiration, " +
                        "isKnow, " +
                        "knowEd, " +
                        "learnedDay from " +
                        tableName +
                        " where p_WP_ID = " + wpId + " and "
                        + "languageID = " + request.languageId);


                // These stay zero when no local row exists, so a new item merges the remote values
                // into an empty state.
                long kEd = 0 , lKd = 0, aCad = 0, aEd = 0;
                int kHd = 0, aSt = 0, aCy = 0, sS = 0, f1 = 0, f2 = 0, f3 = 0;
                if(cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        f1 = cursor.getInt(0);
                        f2 = cursor.getInt(1);
                        f3 = cursor.getInt(2);
                        aSt = cursor.getInt(3);
                        aCy = cursor.getInt(4);
                        sS = cursor.getInt(5);
                        aCad = cursor.getLong(6);
                        aEd = cursor.getLong(7);
                        kHd = cursor.getInt(8);
                        kEd = cursor.getLong(9);
                        lKd = cursor.getLong(10);
                    }
                    cursor.close();
                }

                int Kn = sS;
                Log.d("foreinwrivn", "locale: bestBit = " + f2 + " syncBits: " + Kn);

                // remote answered levels are merged into the local answer flags
                int FAppFlags = 0;
                int bestBit = f2;
                // Each key under "cg" is mapped to a level id, and its flag is set in the played,
                // best and last flags. FAppFlags collects only the remote flags for
                // collectAppFlagsFor.
                for(DataSnapshot level: item.child("cg").getChildren()){
                    if(level.getKey() == null) continue;
                    int majKey = AppUtils.toLevelId(request.courseType, Integer.parseInt(level.getKey()));
                    f1 |= AppUtils.getLevelFlag(request.courseType, majKey);
                    bestBit |= AppUtils.getLevelFlag(request.courseType, majKey);
                    f3 |= AppUtils.getLevelFlag(request.courseType, majKey);
                    FAppFlags |= AppUtils.getLevelFlag(request.courseType, majKey);
                }

                int fcKh = 0;
                long fcKEd = 0;

                // "kn/ed" is parsed only when "kn/hd" is present. Otherwise the remote know state
                // stays 0 with date 0.
                if(item.child("kn").child("hd").getValue() != null) {
                    fcKh = Integer.parseInt(String.valueOf(item.child("kn").child("hd").getValue()));
                    fcKEd = Long.parseLong(String.valueOf(item.child("kn").child("ed").getValue()));
                }

                long fKEd = 0;
                if(item.child("ld").getValue() != null){
                    fKEd = Long.parseLong(String.valueOf(item.child("ld").getValue()));
                }

                int appFlags = SyncManager2.collectAppFlagsFor(
                        request.downloadTask,
                        request.courseType,
                        f2,
                        FAppFlags);
                int cyFirebase = 0;
                int bFirebase = 0;
                long eDFirebase = 0;




                DataSnapshot pa = item.child("pa");
                if(pa.getValue() != null ){

                   // With "cy" present but "ed" missing, the local cycle becomes the remote cycle
                   // plus 1 and the date becomes now plus 1. For example, cy=2 gives aCy=3 and
                   // aCad=now+1, so the cycle check below sees 3 != 2 with a newer local date and
                   // sets flag 411.
                   if(pa.child("cy").getValue() == null || pa.child("ed").getValue() == null){
                       Log.d("vnjrebrjevkre", "format erorr "+ request.languageId + " " + request.courseType + " " + wpId);

                       if(pa.child("cy").getValue() != null){
                           Log.d("vnjrebrjevkre", aCy + " " + aSt + " " + aCad);
                           cyFirebase =  Integer.parseInt(String.valueOf(pa.child("cy").getValue()));
                           aCy = cyFirebase + 1;
                           if(pa.child("ed").getValue() != null){
                               eDFirebase = Long.parseLong(String.valueOf(pa.child("ed").getValue()));
                           }else{
                               eDFirebase = AppUtils.getLocalTimeMillis();
                           }
                           aCad = eDFirebase + 1;
                           if(cyFirebase == 0){
                               appFlags |= AppUtils.getLevelFlag(request.courseType, 411);
                           }
                           Log.d("vnjrebrjevkre", aCy + " 1 " + aCad + " " + appFlags);
                           Log.d("vnjrebrjevkre", cyFirebase + " 0 " + eDFirebase);
                           aSt = 1;
                       }

                   }else {
                       cyFirebase = Integer.parseInt(String.valueOf(pa.child("cy").getValue()));

                       if (pa.child("st").getValue() != null) {
                           bFirebase = Integer.parseInt(String.valueOf(pa.child("st").getValue()));
                       }


                       // A positive remote cycle with a missing or zero "st" is treated as state
                       // 1.
                       if (cyFirebase > 0 && bFirebase == 0) bFirebase = 1;
                       eDFirebase = Long.parseLong(String.valueOf(pa.child("ed").getValue()));
                   }

                }
                Log.d("oirenroertbr", "" + wpId);
                Log.d("oirenroertbr", "1. localeKnowEd:" + kEd + " firKnowEd:" + fcKEd + "       " + kHd + " " + fcKh);
                // the newer know state wins; a newer, different local state is flagged for sync
                if(fcKEd >= kEd){
                    kEd = fcKEd;
                    kHd = fcKh;
                    appFlags &= ~ AppUtils.getLevelFlag(request.courseType, 410);
                }
                else{
                    if(kHd != fcKh){
                        appFlags |= AppUtils.getLevelFlag(request.courseType, 410);
                    }else{
                        kEd = fcKEd;
                        kHd = fcKh;
                        appFlags &= ~ AppUtils.getLevelFlag(request.courseType, 410);
                    }
                }
                Log.d("oirenroertbr", "2. " + kEd + " " + fcKEd+ " " + kHd+ " " + fcKh);


                // The cycle is merged only when the remote cycle is positive and differs. A newer
                // local date flags 411 for upload; otherwise the remote cycle, date and state are
                // adopted, and aEd comes from readStoredValueFor.
                if (cyFirebase > 0 && aCy != cyFirebase) {
                    if (aCad > eDFirebase) {
                        appFlags |= AppUtils.getLevelFlag(request.courseType, 411);
                    } else {
                        aEd = SyncManager2.readStoredValueFor(request.downloadTask, cyFirebase, eDFirebase);
                        aCy = cyFirebase;
                        aCad = eDFirebase;
                        aSt = bFirebase;

                    }
                }
                // the remote learned day is used when there is no local one;
                // without either, it is taken from the cycle date
                if(fKEd != 0 && lKd == 0){
                    lKd = fKEd;
                }else if(fKEd == 0 && lKd == 0){
                    // Copying the cycle date requires a positive remote cycle, and that case also
                    // sets flag 412.
                    if(cyFirebase > 0) {
                        appFlags |= AppUtils.getLevelFlag(request.courseType, 412);
                        lKd = aCad;
                    }
                }

                Log.d("forsdfeinwrdsfid", aCy + " " + cyFirebase + " " + aCad + " " + timeStamp);
                Log.d("foreinwrivn", "after: wpID: " + wpId  + " localBestBit: " + f2 + " fireBaseBestBit: " + FAppFlags +" bestBit = " + bestBit + " syncBits: " + appFlags);
                stats.add(new SessionStats(wpId, f1, bestBit, f3, timeStamp, aSt, aCy, appFlags, aCad, aEd, kHd, kEd, lKd));
            }
            // Progress is reported as step 1, after each child, and only in mode 4.
            if (request.mode == 4) {
                float progress = (float)i/node.getChildrenCount();
                Log.d("lkenrilevrer", i + " " + stats.size() + " " + progress );
                SyncManager2.reportProgress(request.downloadTask.manager, 1, request.languageId, (int)(progress*100));
            }
        }


        // Cancellation of the previous save task is requested before it is replaced, so the newest
        // snapshot's list is the one queued.
        if(SyncManager2.getSaveTask(request.downloadTask.manager) != null) SyncManager2.getSaveTask(request.downloadTask.manager).cancel(true);
        SyncManager2.setSaveTask(request.downloadTask.manager, request.downloadTask.manager.new LocalSaveTask(stats));
        SyncManager2.getSaveTask(request.downloadTask.manager).execute(request.languageId, request.courseType, request.mode);
    }

    /**
     * A missing "ed" becomes the string "null", which fails Long.parseLong, so such children are
     * rejected along with non-numeric keys.
     */
    private static boolean hasNumericIds(DataSnapshot item) {
        try {
            Integer.parseInt(item.getKey());
            Long.parseLong(String.valueOf(item.child("ed").getValue()));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
