/*
 * Holds a text and a size; the constructor takes an int size, which is widened to the float field.
 */
package app.model3;

public class Marker 
{
    public String text;
    public float size;
    
    public Marker(String text, int size)
    {
        this.text = text;
        this.size = size;
    }

    public float getSize()
    {
        return size;
    }

    public String getText()
    {
        return text;
    }
}
