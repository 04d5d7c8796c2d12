/*
 * Serializable node with billing SkuDetails, a name, text, a level, flagged and hidden flags, and
 * single links to a parent and a child. findText chooses the text to show by trying the child's
 * resolved text, then the parent's, and only then the node's own text. Links, level, text and
 * flagged can change through setters; name, details and hidden change only through the constructor
 * or the public fields.
 */
package app.model3;

import com.android.billingclient.api.SkuDetails;

import java.io.Serializable;

public class Node implements Serializable 
{
    public SkuDetails details;

    public boolean hidden;
    public boolean flagged;
    
    public String text;
    public String name;
    public Node child;
    public Node parent;
    public int level;
    
    /**
     * Leaves parent and child null, so findText on such a node returns its own text.
     */
    public Node(int level, String name, SkuDetails details, String text, boolean flagged, boolean hidden)
    {
        this.level = level;
        this.name = name;
        this.details = details;
        this.text = text;
        this.flagged = flagged;
        this.hidden = hidden;
    }
    
    public Node(int level, String name, Node parent, Node child, 
            SkuDetails details, String text, boolean flagged, boolean hidden)
    {
        this.level = level;
        this.name = name;
        this.parent = parent;
        this.child = child;
        this.details = details;
        this.text = text;
        this.flagged = flagged;
        this.hidden = hidden;
    }

    public int getLevel()
    {
        return level;
    }

    public Node getParent()
    {
        return parent;
    }

    public Node getChild()
    {
        return child;
    }
    
    /**
     * A node whose child resolves to "a" returns "a" even when its own text is set; with no child
     * or parent it returns its own text, possibly null. Each branch calls the neighbour's findText
     * twice, once for the null test and once for the value.
     */
    public String findText()
    {
        String content = null;
        if(this.child != null && this.child.findText() != null)
            content = this.child.findText();
        else if(this.parent != null && this.parent.findText() != null)
            content = this.parent.findText();
        else
            content = this.text;
        return content;
    }

    public String getName()
    {
        return name;
    }

    public SkuDetails getDetails()
    {
        return details;
    }

    public String getText()
    {
        return text;
    }

    public boolean isFlagged()
    {
        return flagged;
    }
    
    public boolean isHidden() 
    {
        return hidden;
    }
    
    public void setLevel(int level)
    {
        this.level = level;
    }
    
    public void setChild(Node child)
    {
        this.child = child;
    }

    public void setParent(Node parent)
    {
        this.parent = parent;
    }
    
    public void setText(String text)
    {
        this.text = text;
    }

    public void setFlagged(boolean flagged)
    {
        this.flagged = flagged;
    }
}
