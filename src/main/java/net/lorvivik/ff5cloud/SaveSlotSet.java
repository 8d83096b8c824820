/*
 * Splits a whole save image into sixteen 0x2000-byte blocks, starting at offset 0x2000, and parses
 * each into a SaveBlock. It first checks a leading magic, reads a save type at byte 8 and a
 * selected index at byte 20, and for save type 2 or more decodes two GMT date-time records at
 * offset 2840. Blocks 0 to 14 go through parse and get the first time; block 15 goes through
 * parseLegacy and gets the second. loaded becomes true once any block parses, and getLatestTime
 * compares the selected block with block 15.
 */
package net.lorvivik.ff5cloud;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SaveSlotSet {
    final SaveData owner;
    private SaveBlock slots[];
    private final char magic[] = {
    };
    private boolean loaded;
    private Calendar firstTime;
    private Calendar lastTime;
    private int saveType;
    private int selectedSlot;

     public SaveSlotSet(SaveData owner) {
         this.owner = owner;
         // Entries stay null until reset, so reset must run before parse or any getter.
         slots = new SaveBlock[16];
     }

     public void reset() {
         loaded = false;

         saveType = 0;
         selectedSlot = 0;
         firstTime = null;
         lastTime = null;

         for (int i = 0; i < slots.length; i++) {
             if( slots[i] ==null ) { slots[i] = new SaveBlock(owner); }
             slots[i].reset();
         }
     }

     // 読み込んだバイナリをパースする
     public boolean parse(byte[] data) {
         loaded = false;

         // magic を確認
         for( int i = 0; i<magic.length; i++ ) {
             // On a mismatch this returns false before the type, index or blocks are read, leaving
             // the values set by reset.
             if (data[0 + i] != magic[i]) {
                 return loaded;
             }
         }

         // セーブタイプ
     	saveType = data[8+0];

         // 選択されているスロット
         selectedSlot = data[20+0];

         // 最新/最古 のタイムスタンプ
         if( saveType>=2 ) {
             // Each record is 7 bytes, at 2840 and at 2848: a little-endian 16-bit year, then one
             // byte each for month, day, hour, minute and second. For example, E0 07 05 0A gives
             // year 0x07E0 = 2016, month 5 and day 10.
             TimeZone gmt = TimeZone.getTimeZone("GMT");

             int y  = ((data[2840 + 0] & 0xff) * 1 +
                       (data[2840 + 1] & 0xff) * 0x100);
             int mo = ((data[2840 + 2] & 0xff) * 1);
             int d  = ((data[2840 + 3] & 0xff) * 1);
             int h  = ((data[2840 + 4] & 0xff) * 1);
             int mi = ((data[2840 + 5] & 0xff) * 1);
             int s  = ((data[2840 + 6] & 0xff) * 1);

             SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
             sdf.setTimeZone(gmt);
             // A failed parse is swallowed and leaves the time null; that null is then passed to
             // the blocks through setFirstTime.
             try {
                 Date date2 = sdf.parse(String.format("",y,mo,d,h,mi,s));
                 Calendar cal1 = Calendar.getInstance();
                 cal1.setTime(date2);
                 firstTime = cal1;
             } catch (Exception e) {
                 // 解析できない日時は無視する
             }

             y  = ((data[2840 + 8 + 0] & 0xff) * 1 +
                   (data[2840 + 8 + 1] & 0xff) * 0x100);
             mo = ((data[2840 + 8 + 2] & 0xff) * 1);
             d  = ((data[2840 + 8 + 3] & 0xff) * 1);
             h  = ((data[2840 + 8 + 4] & 0xff) * 1);
             mi = ((data[2840 + 8 + 5] & 0xff) * 1);
             s  = ((data[2840 + 8 + 6] & 0xff) * 1);

             try {
                 Date date2 = sdf.parse(String.format("",y,mo,d,h,mi,s));
                 Calendar cal2 = Calendar.getInstance();
                 cal2.setTime(date2);
                 lastTime = cal2;
             } catch (Exception e) {
                 // 解析できない日時は無視する
             }
         }

         // スロットデータのパース
         for( int i = 0; i < 16; i++ ) {
             SaveBlock saveHistory = slots[i];

             // Block i covers bytes 0x2000*(i+1) to 0x2000*(i+2), so the image must hold at least
             // 0x20000 bytes; the 260000-byte buffer from loadSave does. Copying keeps the blocks
             // free of references to the image.
             byte[] block = new byte[0x2000];
             System.arraycopy(data, 0x2000*i+0x2000, block, 0, 0x2000);

             // Block 15 is parsed with parseLegacy and receives the second time, while the others
             // share the first.
             if( i==15 ) {
                 // 自動保存
                 if( saveHistory.parseLegacy(block) ) {
                     // Has to follow parse, because SaveHeader.parse overwrites the time with its
                     // early default.
                     saveHistory.setFirstTime(lastTime);
                     loaded = true;
                 }
             } else {
                 // マニュアル保存
                 if( saveHistory.parse(block) ) {
                     saveHistory.setFirstTime(firstTime);
                     loaded = true;
                 }
             }
         }

         return loaded;
     }

     public int getSelectedIndex() {
         int selected = selectedSlot;
         // The index comes straight from byte 20 and must lie in 0 to 15 or this throws; a block
         // that did not validate gives -1.
         if( slots[selected].isValid() == false ) {
             selected = -1;
         }
         return selected;
     }

     public SaveBlock getSelectedSlot() {
         int selected = getSelectedIndex();
         if( selected>=0 ) {
             return slots[selected];
         }
         return null;
     }
     public SaveBlock getAutoSlot() {
         SaveBlock data = slots[15];
         // null when block 15 did not validate.
         if( data.isValid() == false ) { return null; }
         return data;
     }

     public boolean isLoaded() {
         return loaded;
     }

     /**
      * Uses each block's header time, or, when that is 0, its counter times 1000, and returns the
      * larger. For example, a selected block with time 0 and counter 90 gives 90000, and an auto
      * time of 120000 wins. With neither block valid the result is 0.
      */
     public long getLatestTime() {
         long timeSelected = 0;
         long timeAuto = 0;

         SaveBlock selectedSlot = this.getSelectedSlot();
         if( selectedSlot != null && selectedSlot.isValid() ) {
             timeSelected = selectedSlot.getTimestamp();
             if( timeSelected==0 ) {
                 timeSelected = selectedSlot.getCounter() * 1000;
             }
         }

         SaveBlock autoSlot = this.getAutoSlot();
         if( autoSlot != null && autoSlot.isValid() ) {
             timeAuto = autoSlot.getTimestamp();
             if( timeAuto==0 ) {
                 timeAuto = autoSlot.getCounter() * 1000;
             }

             // On a tie the selected block's value is returned.
             if( timeSelected<timeAuto ) {
                 return timeAuto;
             }
         }

         return timeSelected;
     }
}
