/*
 * Pairs a header and a four-record table parsed from the same byte block, and marks the block
 * valid only when both parses succeed. SaveSlotSet feeds each 0x2000-byte block through parse or
 * parseLegacy and then stamps it with a time through setFirstTime.
 */
package net.lorvivik.ff5cloud;

import java.util.Calendar;

public class SaveBlock {
	final SaveData owner;
	private SaveHeader header;
	private RecordTable recordTable;
    private boolean valid;

	public SaveBlock(SaveData owner) {
		this.owner = owner;
		header = new SaveHeader(owner);
		recordTable = new RecordTable(owner);
	}

	public SaveRecord getRecord(int index) {
		return recordTable.getRecord(index);
	}

	public void reset() {
	    // Validity is cleared first, so the block stays invalid until the next successful parse.
	    valid = false;
	    header.reset();
	    recordTable.reset();
	}

	public void setFirstTime(Calendar time) {
	    header.setTime(time);
	}

	public boolean parse(byte[] data) {
	    valid = false;
        // && short-circuits: when the header rejects the data, the record table keeps its previous
        // contents and the block stays invalid.
        if( header.parse(data) && recordTable.parse(data) ) {
            valid = true;
        }
	    return valid;
	}

    public boolean isValid() {
        return valid;
    }

    public boolean parseLegacy(byte[] data) {
        valid = false;
        if( header.parse(data) && recordTable.parseLegacy(data) ) {
            valid = true;
        }
        return valid;
    }

    /**
     * Returns 0 when the header time is unset or earlier than the header's cutoff; SaveSlotSet
     * then falls back to the counter.
     */
    public long getTimestamp() { return header.getTimeMillis(); }
    public Calendar getCalendar() { return header.getTime(); }

    public long getCounter() {
        return recordTable.getCounter();
    }
}
