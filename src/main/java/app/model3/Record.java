/*
 * Serializable entry of rank, title, subtitle, summary and an enabled flag, all set by the
 * constructor. enabled has no getter and is read only through its public field.
 */
package app.model3;

import java.io.Serializable;

public class Record implements Serializable
{
    public int rank;
    public String title;
    public String subtitle;
    public String summary;
    public boolean enabled;
    
    public Record(int rank, String title, String subtitle, String summary, boolean enabled) 
    {
        this.rank = rank;
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
        this.enabled = enabled;
    }
    
    public String getSummary()
    {
        return summary;
    }
    
    public String getTitle() 
    {
        return title;
    } 

    public String getSubtitle() 
    {
        return subtitle;
    }

    public int getRank()
    {
        return rank;
    }
}
