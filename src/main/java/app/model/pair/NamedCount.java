/*
 * Pairs a name with an integer count, read through getters or the public fields.
 */
package app.model.pair;

public class NamedCount
{
    public String name;
    public int count;
    
    public NamedCount(String name, int count)
    {
        this.name = name;
        this.count = count;
    }

    public String getName()
    {
        return name;
    }

    public int getCount() 
    {
        return count;
    }
}
