/*
 * Serializable note with priority, title, body, a pinned flag and an int color. Only pinned and
 * color have setters; the rest are fixed by the constructor unless the public fields are written.
 */
package app.model3;

import java.io.Serializable;

public class Note implements Serializable
{
    public int priority;
    public String title;
    public String body;
    public boolean pinned;
    public int color; 
    
    public Note(int priority, String title, String body, boolean pinned, int color)
    {
        this.priority = priority;
        this.title = title;
        this.body = body;
        this.pinned = pinned;
        this.color = color;
    }

    public void setPinned(boolean pinned)
    {
        this.pinned = pinned;
    }

    public String getTitle()
    {
        return title;
    }

    public String getBody()
    {
        return body;
    }

    public boolean isPinned()
    {
        return pinned;
    }

    public int getPriority()
    {
        return priority;
    }

    public int getColor()
    {
        return color;
    }

    public void setColor(int color)
    {
        this.color = color;
    }
}
