/*
 * Pairs an integer code with a text, exposed through getters and public fields.
 */
package billing.sku;

public class CodeLabel
{
    public int code;
    public String text;
    
    public CodeLabel(int code, String text)
    {
        this.code = code;
        this.text = text;
    }

    public int getCode()
    {
        return code;
    }

    public String getText()
    {
        return text;
    }
}
