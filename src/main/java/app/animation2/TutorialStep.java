/*
 * Serializable holder for one tutorial step. It carries the step's code, the one or two views to
 * point at, whether the step is skippable, and optional popup data.
 */
package app.animation2;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

public class TutorialStep implements Serializable
{
	public int kind, code;
	public View primaryView, secondaryView;
	public boolean skippable;
	public ArrayList<Integer> ids;
	/**
	 * A requestCode of -1 means ShowPointRunnable shows no score popup. kind and delay have no
	 * getter here.
	 */
	public int requestCode, delay;

	public TutorialStep(int kind, int code, View primaryView, View secondaryView, boolean skippable, ArrayList<Integer> ids, int requestCode, int delay)
	{
		this.kind = kind;
		this.code = code;
		this.primaryView = primaryView;
		this.secondaryView = secondaryView;
		this.skippable = skippable;
		this.ids = ids;
		this.requestCode = requestCode;
		this.delay = delay;
	}

	public int getCode()
	{
		return code;
	}

	public ArrayList<Integer> getIds()
	{
		return ids;
	}

	public View getPrimaryView()
	{
		return primaryView;
	}

	public View getSecondaryView()
	{
		return secondaryView;
	}

	public int getRequestCode() { return requestCode; }

	/**
	 * This flag also serves as HintView's animated argument, and it decides whether
	 * CheckStateRunnable waits before starting the step.
	 */
	public boolean isSkippable()
	{
		return skippable;
	}
}
