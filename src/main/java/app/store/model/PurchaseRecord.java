/*
 * Holds one purchase or subscription entry: its SKU, Play Billing SkuDetails, level, count, start
 * and end time, status, note and active flag. Only id, status and note have setters, and the note
 * getter normalizes placeholder values.
 */
package app.store.model;

import com.android.billingclient.api.SkuDetails;

public class PurchaseRecord {

    public int id;
    public String sku;
    public SkuDetails details;
    public int level;
    public int status;
    public int count;
    public String note;
    public long startTime;
    public long endTime;
    public boolean active;

    public PurchaseRecord(int id, String sku, SkuDetails details, int level, int count, long startTime, long endTime, int status, String note, boolean active) {

        this.id = id;
        this.sku = sku;
        this.details = details;
        this.level = level;
        this.count = count;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.note = note;
        this.active = active;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }



    public String getNote() {
        // Null, empty and any casing of "NULL" all read back as null. For example, "null" returns
        // null, while " " is not empty and is returned as is.
        if (note == null || note.isEmpty() || note.equalsIgnoreCase("NULL")) {
            return null;
        }
        return note;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSku() {
        return sku;
    }

    /**
     * StoreItemClickHandler passes this object to BillingManager.purchase when the record is
     * clicked.
     */
    public SkuDetails getDetails() {
        return details;
    }

    public int getStatus() {
        return status;
    }

    public boolean isActive() {
        return active;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Stores the raw value; normalization happens only when reading through getNote.
     */
    public void setNote(String note) {
        this.note = note;
    }
}
