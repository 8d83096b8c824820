/*
 * Holds four save records parsed from one block, plus a counter read from bytes 8 to 11 of the
 * same block. reset must run before parse, because reset is the only place the record objects are
 * created and parse fills them.
 */
package net.lorvivik.ff5cloud;

public class RecordTable {
	final SaveData owner;
	private long counter;
	private SaveRecord records[];

	public RecordTable(SaveData owner) {
		this.owner = owner;
        records = new SaveRecord[4];
	}

	public SaveRecord getRecord(int index) {
	    // Index 4 or above returns null; a negative index is not checked and throws.
	    if( index>=4 ) { return null; }
		return records[index];
	}

	public void reset() {
        for (int i = 0; i < records.length; i++) {
            if( records[i] ==null ) { records[i] = new SaveRecord(owner); }
            records[i].reset();
        }
	    
	    counter = 0;
	}

	public boolean parse(byte[] data) {
	    // Little-endian: bytes 01 02 00 00 give 1 + 2*0x100 = 513. The sum is built in int, so a
	    // top byte of 0x80 or more gives a negative value before it widens to long.
	    counter = (((data[8 + 0] & 0xff) * 1) + ((data[8 + 1] & 0xff) * 0x100) + ((data[8 + 2] & 0xff) * 0x10000) + ((data[8 + 3] & 0xff) * 0x1000000));
	    
	    for( int i = 0; i<4; i++ ) {
	        records[i].parse(data, i);
	    }

		return true;
	}

    public long getCounter() {
        return counter;
    }

    public boolean parseLegacy(byte[] data) {
        counter = (((data[8 + 0] & 0xff) * 1) + ((data[8 + 1] & 0xff) * 0x100) + ((data[8 + 2] & 0xff) * 0x10000) + ((data[8 + 3] & 0xff) * 0x1000000));

        for (int i = 0; i < 4; i++) {
            records[i].parse(data, i);
        }

        return true;
    }
}
