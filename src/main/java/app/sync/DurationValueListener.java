/*
 * Receives the user's an/gd entries newer than the last sync and decodes each child key into a
 * course id and a day. From these it collects [courseId, dayMillis, durationMillis] triples for
 * InAppDurationRepository.syncDurations. While iterating, it raises the stored "gd" timestamp to
 * the largest "ed" it sees, so the next syncDurationCounter query starts after it. Nothing happens
 * when the feature is off or the snapshot is empty, and cancellations are only logged.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import app.progress.InAppDurationRepository;
import app.util.AppUtils;
import app.util.PreferenceStore;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class DurationValueListener implements com.google.firebase.database.ValueEventListener {

    public final SyncManager syncManager;
    public final Context context;
    /**
     * The "gd" timestamp that SyncManager used as the query's lower bound; it seeds maxTimestamp.
     */
    public final long lastSyncTime;

    public DurationValueListener(SyncManager syncManager, Context context, long lastSyncTime) {
        this.syncManager = syncManager;
        this.context = context;
        this.lastSyncTime = lastSyncTime;
    }

    @Override
    public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
        if(AppUtils.isFeatureEnabled(context)){
            Log.d("klkmvrlekrvre", dataSnapshot.toString());
            if (dataSnapshot.getValue() != null) {
                ArrayList<long[]> in = new ArrayList<>();
                // Starts at the last sync time, so a child's "ed" is written back only when it is
                // larger than that value and every earlier child's "ed" in this snapshot.
                long maxTimestamp = lastSyncTime;
                DateFormat dateFormat = new SimpleDateFormat("yy:M:d", Locale.getDefault());
                for (com.google.firebase.database.DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    if (snapshot.getKey() != null) {
                        // Keys have the form courseId_date, the same form InAppDurationSync
                        // writes; the first token is the course id and the second is the date
                        // text.
                        StringTokenizer tokenizer = new StringTokenizer(snapshot.getKey(), "_");
                        int courseId = Integer.parseInt(tokenizer.nextToken());

                        try {
                            long timeInGMT, duration;

                            Calendar calendar = Calendar.getInstance(Locale.getDefault());
                            // setTime keeps the parsed instant as is, so the GMT zone does not
                            // change getTimeInMillis; the value is midnight of that date in the
                            // default zone, because dateFormat parses in that zone.
                            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));

                            calendar.setTime(dateFormat.parse(String.valueOf(tokenizer.nextToken())));
                            timeInGMT = calendar.getTimeInMillis();

                            // Children missing "du" or "ed" are skipped, and they do not affect
                            // maxTimestamp.
                            if (snapshot.child("du").getValue() != null && snapshot.child("ed").getValue() != null) {
                                // The upload divides the duration by 1000, so it is multiplied
                                // back here; for example, 90 becomes 90000.
                                duration = Long.parseLong(String.valueOf(snapshot.child("du").getValue())) * 1000;
                                long edTime = Long.parseLong(String.valueOf(snapshot.child("ed").getValue()));
                                if (maxTimestamp < edTime) {
                                    maxTimestamp = edTime;
                                    // Saved as soon as a larger value appears, so after the loop
                                    // the stored value equals the largest "ed" among the children,
                                    // or stays unchanged if none exceeded lastSyncTime.
                                    PreferenceStore.setCnlTimestamp(context, "gd", edTime);
                                }
                                in.add(new long[]{courseId, timeInGMT, duration});
                                Log.d("vnrjeinvjre", courseId + "  " + timeInGMT + " " + duration);
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Called even when no child qualified, in which case the list is empty.
                InAppDurationRepository inAppDurationRepository = new InAppDurationRepository();
                inAppDurationRepository.syncDurations(context, in);


            }
        }
    }

    @Override
    public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {

        Log.d("ferrfefer", "downloadCourseProgress: onCancelled " + databaseError.getCode() + " " + databaseError.getMessage());

    }
}
