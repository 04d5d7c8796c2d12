/*
 * Describes one purchasable entry built around billing SkuDetails, with list position, label,
 * description, quantity and a selected flag. selected is the only field with a setter.
 */
package billing.sku;

import com.android.billingclient.api.SkuDetails;

public class PurchaseItem
{
    public int position;
    public int quantity;
    public String label;
    public String description;
    public SkuDetails details;
    public boolean selected;
    
    /**
     * This constructor has no description or quantity parameter, so description stays null and
     * quantity stays 0.
     */
    public PurchaseItem(int position, SkuDetails details, String label, boolean selected)
    {
        this.position = position;
        this.details = details;
        this.label = label;
        this.description = description;
        this.selected = selected;
    }
    
    /**
     * Sets all six fields from its arguments.
     */
    public PurchaseItem(int position, SkuDetails details, String label,
            String description, int quantity, boolean selected)
    {
        this.position = position;
        this.details = details;
        this.label = label;
        this.description = description;
        this.quantity = quantity;
        this.selected = selected;
    }

    public int getQuantity()
    {
        return quantity;
    }
    
    public int getPosition()
    {
        return position;
    }
    
    public String getDescription()
    {
        return description;
    }

    public String getLabel()
    {
        return label;
    }

    public SkuDetails getDetails()
    {
        return details;
    }

    public boolean isSelected()
    {
        return selected;
    }
    
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
