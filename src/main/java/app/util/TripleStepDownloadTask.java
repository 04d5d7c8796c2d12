package app.util;

import android.os.AsyncTask;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.util.ArrayList;
import java.util.Arrays;

public class TripleStepDownloadTask extends FileDownloadListener
{
	public final FileDownloaderUtil owner;

	public final int groupId;
	public final int stepOne;
	public final int stepTwo;

	public TripleStepDownloadTask(FileDownloaderUtil owner, int groupId, int stepOne, int stepTwo)
	{
		this.owner = owner;
		this.groupId = groupId;
		this.stepOne = stepOne;
		this.stepTwo = stepTwo;
	}

	@Override
	public void b(BaseDownloadTask task)
	{
		FileDownloaderUtil.FileCheckTask fileCheckTask = new FileDownloaderUtil.FileCheckTask();
		fileCheckTask.setCallback(new TripleStepListener(this));
		// The check runs on the shared thread pool, so checks for several downloads may overlap.
		fileCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<>( Arrays.asList( task ) ) );
	}

	@Override
	public void c(BaseDownloadTask task, int soFarBytes, int totalBytes)
	{

	}

	@Override
	public void d( BaseDownloadTask task )
	{

	}

	@Override
	public void a( BaseDownloadTask task, int soFarBytes, int totalBytes)
	{

	}

	@Override
	public void b( BaseDownloadTask task, int soFarBytes, int totalBytes)
	{

	}

	@Override
	public void a( BaseDownloadTask task, Throwable e)
	{

	}
}
