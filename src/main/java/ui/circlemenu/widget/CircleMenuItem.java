/*
 * Holds one menu entry's position, label, angle and icon. The icon is transient, so Java
 * serialization keeps only position, label and angle, and a deserialized item has a null icon.
 */
package ui.circlemenu.widget;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class CircleMenuItem implements Serializable {

    public int position;
    public String label;
    public float angle;

    public transient Drawable icon;

    public CircleMenuItem(int position, String label, float angle, Drawable icon)
    {
        this.position = position;
        this.label = label;
        this.angle = angle;
        this.icon = icon;
    }

    public Drawable getIcon()
    {
        return icon;
    }

    public int getPosition()
    {
        return position;
    }

    public String getLabel()
    {
        return label;
    }

    public float getAngle()
    {
        return angle;
    }
}
