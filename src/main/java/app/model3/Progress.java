/*
 * Serializable width, height, caption and delay, built either with a code string or with a float
 * ratio. The code constructor leaves ratio at 0, and the ratio constructor leaves code null. width
 * has no getter and is read through its public field.
 */
package app.model3;

import java.io.Serializable;

public class Progress implements Serializable
{
    public int width;
    public int height;
    public float ratio;
    public String caption;
    public int delay;
    public String code;
    
    public Progress(int width, int height, String code, String caption, int delay)
    {
        this.width = width;
        this.height = height;
        this.code = code;
        this.caption = caption;
        this.delay = delay;
    }

    public float getRatio()
    {
        return ratio;
    }

    public int getDelay()
    {
        return delay;
    }

    public String getCode()
    {
        return code;
    }

    public int getHeight()
    {
        return height;
    }

    public String getCaption()
    {
        return caption;
    }

    public Progress(int width, int height, float ratio, String caption, int delay)
    {
        this.width = width;
        this.height = height;
        this.ratio = ratio;
        this.caption = caption;
        this.delay = delay;
    }
}
