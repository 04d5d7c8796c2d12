/*
 * A serializable wrapper around a list of AttemptRecord. It keeps the list reference it is given,
 * so the caller's later changes show through getRecords.
 */
package app.alphabet.model.data;

import java.io.Serializable;
import java.util.ArrayList;

public class AttemptRecordList implements Serializable {

    public ArrayList<AttemptRecord> records;

    public AttemptRecordList(ArrayList<AttemptRecord> records) {
        this.records = records;
    }

    public ArrayList<AttemptRecord> getRecords() {
        return records;
    }
}
