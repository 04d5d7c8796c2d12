/*
 * When the file check passes, stores the patch level (groupId, stepOne, stepTwo, stepThree) in
 * PatchDatabase. While stepThree + 1 does not exceed stepCount it requests the next audio patch,
 * so stepThree 1 with stepCount 3 leads to 2, then 3, then stops. A failed check or a cleared
 * context stops the chain.
 */
package app.util;


import app.database.PatchDatabase;

public class QuintupleStepListener implements DownloadHelper.ResultCallback
{
	public final QuintupleStepDownloadTask task;

	public QuintupleStepListener(QuintupleStepDownloadTask task)
	{
		this.task = task;
	}

	@Override
	public void onResult(boolean result)
	{
		if(!result)
			return;
		if( DownloadHelper.getContextRef( task.owner ).get() != null ) {
			PatchDatabase.getInstance( DownloadHelper.getContextRef( task.owner ).get() ).setPatchLevel(task.groupId, task.stepOne, task.stepTwo, task.stepThree);
			if (task.stepThree + 1 <= task.stepCount)
				task.owner.downloadAudioPatch( task.groupId, task.stepOne, task.stepTwo, task.stepThree + 1, task.stepCount );
		}
	}
}
