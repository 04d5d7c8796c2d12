/*
 * Pairs a boxed Integer value with a text label; both fields are public, so callers can also
 * change them directly.
 */
package app.events;

public class Option
{
    public String label;
    public Integer value;
    
    public Option(Integer value, String label)
    {
        this.value = value;
        this.label = label;
    }

    public Integer getValue()
    {
        return value;
    }

    public String getLabel()
    {
        return label;
    }
}
