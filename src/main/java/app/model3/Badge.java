/*
 * Serializable pair of an integer level and a label, exposed through getters and public fields.
 */
package app.model3;

import java.io.Serializable;

public class Badge implements Serializable 
{
    public int level;
    public String label;
    
    public Badge(int level, String label)
    {
        this.level = level;
        this.label = label;
    }

    public int getLevel()
    {
        return level;
    }

    public String getLabel()
    {
        return label;
    }
}
