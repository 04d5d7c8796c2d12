/*
 * Download listener for one step of a chain of audio patch downloads, holding the group id, three
 * step numbers and the step count the chain runs up to. On completion, a
 * DownloadHelper.FileCheckTask checks the finished task on the thread pool, passed as a
 * one-element list. Its result goes to a QuintupleStepListener that reads this object's fields.
 * The other listener callbacks are empty, so pauses, warnings and errors neither record anything
 * nor continue the chain.
 */
package app.util;

import android.os.AsyncTask;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.util.ArrayList;
import java.util.Arrays;

public class QuintupleStepDownloadTask extends FileDownloadListener
{
	public final DownloadHelper owner;

	public final int groupId;
	public final int stepOne;
	public final int stepTwo;
	public final int stepThree;
	public final int stepCount;

	public QuintupleStepDownloadTask( DownloadHelper owner, int groupId, int stepOne, int stepTwo, int stepThree, int stepCount )
	{
		this.owner = owner;
		this.groupId = groupId;
		this.stepOne = stepOne;
		this.stepTwo = stepTwo;
		this.stepThree = stepThree;
		this.stepCount = stepCount;
	}

	@Override
	public void completed(BaseDownloadTask task)
	{
		DownloadHelper.FileCheckTask fileCheckTask = new DownloadHelper.FileCheckTask();
		fileCheckTask.setCallback(new QuintupleStepListener(this));
		fileCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<>( Arrays.asList( task ) ) );
	}

	@Override
	public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes)
	{

	}

	@Override
	public void warn( BaseDownloadTask task )
	{

	}

	@Override
	public void paused( BaseDownloadTask task, int soFarBytes, int totalBytes)
	{

	}

	@Override
	public void pending( BaseDownloadTask task, int soFarBytes, int totalBytes)
	{

	}

	@Override
	public void error( BaseDownloadTask task, Throwable e)
	{

	}
}
