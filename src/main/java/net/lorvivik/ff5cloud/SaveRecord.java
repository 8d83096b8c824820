/*
 * Decodes one of four records in a save block. A 32-bit index at 0x3a8 plus 4 times the slot
 * selects a 0x104-byte entry after 0x418, and a UTF-8 name and a point value are read from that
 * entry. The point value becomes a rank by counting how many leading thresholds it reaches.
 */
package net.lorvivik.ff5cloud;

import java.io.UnsupportedEncodingException;

public class SaveRecord {
    final SaveData owner;
    private boolean valid;
    private String name;
    private int rank;
    private int[] thresholds;

    public SaveRecord(SaveData owner) {
        this.owner = owner;
        thresholds = new int[] {
        };
    }

    public void reset() {
        valid = false;
        name = null;
        rank = 0;
    }

    public boolean parse(byte[] data, int slot) {
        // Built in int, so a top byte of 0x80 or more makes the index negative, and that marks the
        // record invalid; bytes FF FF FF FF give -1.
        int index = ((((data[slot * 4 + 0x03a8 + 0] & 0xff) * 1) + ((data[slot * 4 + 0x03a8 + 1] & 0xff) * 0x100) + ((data[slot * 4 + 0x03a8 + 2] & 0xff) * 0x10000) + ((data[slot * 4 + 0x03a8 + 3] & 0xff) * 0x1000000)));

        valid = (index >= 0);
        if (valid == false) {
            name = "";
            rank = 0;

        } else {
            // Index 2 gives 2*0x104 + 0x418 = 0x620; the name starts 2 bytes in and the point
            // value 0x34 bytes in.
            int offset = index * 0x0104 + 0x418;

            // name
            int length = 0;
            // The name ends at the first zero byte or after 46 bytes, whichever comes first.
            for( int i = 0; i<46; i++ ) {
                if( data[offset+2+i] == 0 ) { break; }
                length++;
            }

            try {
                // A cut at 46 bytes can split a multibyte character, which the decoder turns into
                // a replacement character.
                name = new String(data, offset + 2, length, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // point
            int point = ((((data[offset + 0x34 + 0] & 0xff) * 1) + ((data[offset + 0x34 + 1] & 0xff) * 0x100) + ((data[offset + 0x34 + 2] & 0xff) * 0x10000) + ((data[offset + 0x34 + 3] & 0xff) * 0x1000000)));

            // check rank
            rank = 0;
            // Counting stops at the first threshold not reached, so the count is a rank level only
            // if the list ascends: with 100, 200, 300, a point of 250 gives rank 2.
            for( int i = 0; i < thresholds.length; i++) {
                if (point >= thresholds[i]) {
                    rank++;
                } else {
                    break;
                }
            }
        }

        return true;
    }

    public boolean isValid()  { return valid; }
    public String getName() { return name; }
    public int getRank() { return rank; }
}
