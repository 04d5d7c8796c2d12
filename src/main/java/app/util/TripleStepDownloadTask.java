/*
 * Download listener for one step of a chain of alphabet audio patch downloads, holding the group
 * id, the current step and the last step. When a download completes, a
 * DownloadHelper.FileCheckTask checks it on the thread pool as a one-element list. A
 * TripleStepListener built from this object handles the outcome. The remaining callbacks are
 * empty, so only completion advances the chain.
 */
package app.util;

import android.os.AsyncTask;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.util.ArrayList;
import java.util.Arrays;

public class TripleStepDownloadTask extends FileDownloadListener
{
	public final DownloadHelper owner;

	public final int groupId;
	public final int stepOne;
	public final int stepTwo;

	public TripleStepDownloadTask(DownloadHelper owner, int groupId, int stepOne, int stepTwo)
	{
		this.owner = owner;
		this.groupId = groupId;
		this.stepOne = stepOne;
		this.stepTwo = stepTwo;
	}

	@Override
	public void completed(BaseDownloadTask task)
	{
		DownloadHelper.FileCheckTask fileCheckTask = new DownloadHelper.FileCheckTask();
		fileCheckTask.setCallback(new TripleStepListener(this));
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
