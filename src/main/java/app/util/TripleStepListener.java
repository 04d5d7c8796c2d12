/*
 * When the file check passes, saves stepOne as the group's audio patch version in PatchDatabase.
 * While stepOne + 1 is at most stepTwo it downloads the next one, so stepOne 2 with stepTwo 4
 * continues to 3, then 4. A false result or a missing context ends the chain.
 */
package app.util;


import app.database.PatchDatabase;

public class TripleStepListener implements DownloadHelper.ResultCallback
{
	public final TripleStepDownloadTask task;

	public TripleStepListener(TripleStepDownloadTask task)
	{
		this.task = task;
	}

	@Override
	public void onResult(boolean result)
	{
		if(!result)
			return;
		if( DownloadHelper.getContextRef( task.owner ).get() != null ) {
			PatchDatabase.getInstance( DownloadHelper.getContextRef( task.owner ).get() ).setAudioPatchVersion(task.groupId, task.stepOne);
			if (task.stepOne + 1 <= task.stepTwo)
				task.owner.downloadAlphabetAudioPatch( task.groupId, task.stepOne + 1, task.stepTwo );
		}
	}
}
