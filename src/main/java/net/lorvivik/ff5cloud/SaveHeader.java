/*
 * Reads header fields from the start of one save block: a play-seconds value at offset 4, a step
 * count at 0x13a0 and a version word at offset 0, each four little-endian bytes. parse first
 * compares the leading bytes with a magic array and returns false on the first mismatch. The time
 * is not read from these bytes: parse sets a fixed early date, and SaveBlock.setFirstTime may
 * replace it afterwards. getTimeMillis reports any time before its cutoff as 0.
 */
package net.lorvivik.ff5cloud;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SaveHeader {
	final SaveData owner;
	private char nameBuffer[];
	private final char magic[] = {};
    private Calendar time;
    private int playSeconds;
    private int stepCount;
    private int version;

	public SaveHeader(SaveData owner) {
		this.owner = owner;
		nameBuffer = new char[8];
	}

	public void reset() {
		// The time is left as it is; the next parse or setTime replaces it.
		for (int i = 0; i < nameBuffer.length; i++) {
			nameBuffer[i] = 0;
		}
		playSeconds = 0;
		stepCount = 0;
		version = 0;
	}

	public void setTime(Calendar time) {
        this.time = time;
	}

	public boolean parse(byte[] data) {
		for( int i = 0; i < magic.length; i++ ) {
			if( (data[0 + i]&0xff) != magic[i] ) {
				return false;
			}
		}

		// get time
		{
			// GregorianCalendar is lenient, so month -1 and day 0 roll back before year 0, far
			// earlier than the cutoff in getTimeMillis; this time therefore reads as 0 until
			// setTime replaces it.
			time = new GregorianCalendar(0, -1, 0, 0, 0, 0);

			playSeconds = (((data[4 + 0] & 0xff) * 1) + ((data[4 + 1] & 0xff) * 0x100) + ((data[4 + 2] & 0xff) * 0x10000) + ((data[4 + 3] & 0xff) * 0x1000000));
		}

		// steps
		stepCount = (((data[0x013a0 + 0] & 0xff) * 1) + ((data[0x013a0 + 1] & 0xff) * 0x100) + ((data[0x013a0 + 2] & 0xff) * 0x10000) + ((data[0x013a0 + 3] & 0xff) * 0x1000000));

		// version
		version = (((data[0 + 0] & 0xff) * 1) + ((data[0 + 1] & 0xff) * 0x100) + ((data[0 + 2] & 0xff) * 0x10000) + ((data[0 + 3] & 0xff) * 0x1000000));

		return true;
	}

	public long getTimeMillis() {
		if( time != null ) {
			long time2 = time.getTimeInMillis();

			Calendar cal3 = Calendar.getInstance();
			// Calendar months are 0-based, so month 1 is February: the cutoff is 1 February 2000
			// at 00:00 local time, with milliseconds kept from the current time.
			cal3.set(2000, 1, 1, 0, 0, 0);
			long time3 = cal3.getTimeInMillis();

			// Any earlier time, including the parse default, reads as 0, which
			// SaveSlotSet.getLatestTime treats as no timestamp and replaces with the counter.
			if( time2<time3 ) { time2 = 0; }
			return time2;
		}
		return 0;
	}
	public Calendar getTime() {
		return time;
	}
}
