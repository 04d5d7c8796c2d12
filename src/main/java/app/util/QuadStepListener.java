/*
 * When the file check passes, records the image level (groupId, stepOne, stepTwo) in
 * PatchDatabase. While stepTwo + 1 is at most stepThree it starts the next download: with stepTwo
 * 3 and stepThree 5 it fetches 4, then 5, then stops. A false result or an empty context reference
 * ends the chain.
 */
package app.util;


import app.database.PatchDatabase;

public class QuadStepListener implements DownloadHelper.ResultCallback
{
	public final QuadStepDownloadTask task;

	public QuadStepListener(QuadStepDownloadTask task)
	{
		this.task = task;
	}

	@Override
	public void onResult(boolean result)
	{
		if(!result)
			return;
		if( DownloadHelper.getContextRef( task.owner ).get() != null ) {
			PatchDatabase.getInstance( DownloadHelper.getContextRef( task.owner ).get() ).setImageLevel(task.groupId, task.stepOne, task.stepTwo);
			if (task.stepTwo + 1 <= task.stepThree)
				task.owner.downloadImagePatch( task.groupId, task.stepOne, task.stepTwo + 1, task.stepThree );
		}
	}
}
