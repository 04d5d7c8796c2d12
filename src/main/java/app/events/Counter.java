/*
 * Holds a size together with either a caption or a weight, depending on the constructor used; the
 * field not given keeps its default of null or zero.
 */
package app.events;

public class Counter 
{
    public static Integer defaultValue = 1;
    public String caption;
    public int size;
    public int weight;

    public Counter(int size)
    {
        this.size = size;
    }
    
    public Counter(int size, String caption)
    {
        this.size = size;
        this.caption = caption;
    }

    public int getSize()
    {
        return this.size;
    }

    public String getCaption()
    {
        return this.caption;
    }

    public int getWeight()
    {
        return this.weight;
    }

    public Counter(int size, int weight)
    {
        this.size = size;
        this.weight = weight;
    }
}
