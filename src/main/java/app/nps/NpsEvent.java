/*
 * Message passed over the default EventBus between the page fragments, their listeners and
 * NpsFragment. type selects the action, and data carries either a score as text or the feedback
 * text.
 */
package app.nps;

public class NpsEvent
{
	public int type;

	/**
	 * Null when the one-argument constructor is used.
	 */
	public String data;

	public NpsEvent(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}

	public String getData()
	{
		return data;
	}

	public NpsEvent(int type, String data)
	{
		this.type = type;
		this.data = data;
	}
}
