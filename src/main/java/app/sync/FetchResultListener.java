/*
 * Turns a one-shot Firebase result for app 1 into LevelScore items and hands them to a new local
 * save task on the owning sync manager, replacing any save task it already held. On a failed read,
 * it reports a step to the listener and ends the sync instead.
 */
package app.sync;

import android.util.Log;

import app.progress.model.LevelScore;

import java.util.ArrayList;

public class FetchResultListener implements com.google.firebase.database.ValueEventListener {
	public final SyncManager2.RemoteFetchTask owner;
	public final int languageId;
	public final int appId;
	public final int mode;

	public FetchResultListener(final SyncManager2.RemoteFetchTask owner, final int languageId, final int appId, final int mode) {
		this.owner = owner;
		this.languageId = languageId;
		this.appId = appId;
		this.mode = mode;
	}

	@Override
	public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {

		Log.d("ferrfefer", "downloadProgress: onDataChange " + dataSnapshot.toString());
		String studyContext;
		ArrayList<LevelScore> levels = new ArrayList<>();
		LevelScore item;
		for (com.google.firebase.database.DataSnapshot dataNode : dataSnapshot.getChildren()) {
			if (dataNode.getKey() == null || dataNode.getValue() == null)
				continue;

			studyContext = String.valueOf(dataNode.getKey());
			// Keys have the form "<app>_<course>", e.g. "3_12" yields app 3 and course 12. A key
			// without '_' or with non-numeric parts throws here.
			String studyTopic = studyContext.substring(0, studyContext.indexOf('_'));
			int app = Integer.parseInt(studyTopic);
			String studyCourse = studyContext.substring(studyContext.indexOf('_') + 1);
			int course = Integer.parseInt(studyCourse);
			float progress = Float.parseFloat(String.valueOf(dataNode.child("pr").getValue()));
			long timestamp = Long.parseLong(String.valueOf(dataNode.child("ed").getValue()));
			Log.d("ferrfefer", "downloadProgress: studyContext " + studyContext + " " + app + " " + course + " " + progress);
			item = new LevelScore(app, course, progress, timestamp);
			levels.add(item);
		}

		if (owner.syncManager.saveTask != null) {
			owner.syncManager.saveTask.cancel(true);
		}
		// LocalSaveTask reads its three ints as languageId, mode and stage. So appId here becomes
		// its mode, which picks the table, and this mode becomes its stage.
		owner.syncManager.saveTask = owner.syncManager.new LocalSaveTask(levels);
		owner.syncManager.saveTask.execute(languageId, appId, mode);

	}

	@Override
	public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {

		if (owner.syncManager.listenerHolder != null && owner.syncManager.listenerHolder.listener != null)
			owner.syncManager.listenerHolder.listener.onSyncStep(languageId, appId);
		// contextRef.get() may already return null; finishSync then only clears syncRunning.
		owner.syncManager.finishSync(owner.syncManager.contextRef.get());

		Log.d("ferrfefer", "downloadProgress: onCancelled Get progress " + appId + " " + databaseError.getCode() + " " + databaseError.getMessage());
	}
}
