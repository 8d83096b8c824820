/*
 * Owns one raw save image for one of three file kinds and keeps a SaveSlotSet parsed from it.
 * loadSave reads the image from the app's internal files directory into a 260000-byte buffer, and
 * setData replaces it from memory. Both reset and reparse the slot set, so its blocks match the
 * current bytes. writeSave writes the buffer back, deleteSave removes the file, and clearData
 * drops the buffer. hasSameData compares two instances byte for byte, and isNewerThan compares
 * their latest slot times.
 */
package net.lorvivik.ff5cloud;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Local Filesystem のデータファイルの読み出しなどを行う
 */
public class SaveData {
    private Activity activity;
    private int slotType;
    private byte[] data = null;

    /**
     * Created with the object and never replaced, so hasSlots depends only on whether the last
     * parse loaded a block.
     */
    private SaveSlotSet slots = new SaveSlotSet(this);

    /**
     *
     * @param activity ふつーのActivity
     * @param type セーブファイルの種類 (0, 1, 2)
     */
    public SaveData(Activity activity, int type) {
        this.activity = activity;
        slotType = type;
    }

    /**
     * タイムスタンプ（ミリ秒）を日時の文字列にする
     */
    private String formatTimestamp(long time) {
        // Splits the instant into local calendar fields, moving the month from 0-based to 1-based
        // before formatting.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        return String.format("", year, month, day, hour, minute, second);
    }

    /**
     * ログ用に呼び出し元の位置を返す
     */
    private static String callerLocation() {
        StackTraceElement[] stack = new Exception().getStackTrace();
        int i;
        for (i = 1; stack[i].getMethodName().contains("$"); i++) {}
        return stack[i].getFileName()+"("+stack[i].getLineNumber()+"): "+stack[i].getMethodName()+"()";
    }

    /**
     * タイプごとのデータファイル名を取得
     */
    private File getSaveFile() {
        String fileName = null;
        // Types 0, 1 and 2 each map to a fixed file name; any other type is logged and yields
        // null.
        switch (slotType) {
        case 0:
            fileName = "save.bin";
            break;

        case 1:
            fileName = "save_cloud.bin";
            break;

        case 2:
            fileName = "save_backup.bin";
            break;

        default:
            Log.e("ff5SaveDatas",callerLocation()+": failed: invalid type("+slotType+")");
            return null;
        }

        // Files sit in the app's internal files directory, which needs no storage permission.
        String baseDir = activity.getFilesDir().getPath();

        return new File(baseDir+"/"+fileName);
    }

    /**
     * セーブデータタイプを返す
     */
    public int getSlotType() {
        return slotType;
    }

    /**
     * 指定データが このインスタンスと同じかを調べる
     */
    public boolean hasSameData(SaveData target) {
        // Both sides go through getData, which copies, so the live buffers are never exposed. An
        // instance without data is never equal to another, even one that also has none.
        byte[] mydata = getData();
        byte[] tdata = target.getData();
        if (mydata == null || tdata == null) {
            return false;
        }
        return Arrays.equals(mydata, tdata);
    }

    /**
     *　セーブデータを引数で更新する
     */
    public boolean setData(byte[] d) {
        if (d == null) {
            Log.e("ff5SaveDatas",callerLocation()+": failed: no image");
            return false;
        }

        // The input is copied, so later changes to the caller's array cannot alter the stored
        // image.
        data = new byte[d.length];
        System.arraycopy(d, 0, data, 0, d.length);
        // reset clears the times and every block first, so values from an earlier image cannot
        // survive a parse that stops at the magic check.
        slots.reset();
        slots.parse(data);
        return true;
    }

    /**
     *　セーブデータを削除する
     */
    public boolean deleteSave() {
        // Slots are cleared even when the type is invalid and false is returned. The buffer is
        // kept, and true only means a file name was resolved, since the result of delete is not
        // checked.
        slots.reset();
        File savefile = getSaveFile();
        if (savefile == null) {
            return false;
        }
        savefile.delete();
        return true;
    }

    /**
     * このインスタンスが引数より新しいかどうかを調べる(有効なスロットが存在しなければfalse)
     */
    public boolean isNewerThan(SaveData slot2) {
        // If either side has no loaded block the answer is false. Equal times also give false, so
        // with latest times of 5000 and 5000 neither instance is newer.
        if( !hasSlots() ) { return false; }
        if( !slot2.hasSlots() ) { return false; }

        long time = this.getSlots().getLatestTime();
        long time2 = slot2.getSlots().getLatestTime();

        formatTimestamp(time);
        formatTimestamp(time2);

        if( time <= time2 ) { return false; }

        return true;
    }

    /**
     * ファイルからインスタンスデータをロード
     * @return true 成功
     * @return false ファイルが無い || 読み込みエラー
     */
    public boolean loadSave() {
        slots.reset();

        // The buffer is allocated once and reused; one kept from setData keeps that data's length
        // instead of 260000.
        if( data == null ) {
            data = new byte[260000];
        }

        File savefile = getSaveFile();
        try (FileInputStream reader = new FileInputStream(savefile)) {
            // Zeroing first means a file shorter than the buffer leaves zeros in the unread tail,
            // not bytes of the previous image.
            Arrays.fill(data, (byte) 0);
            reader.read(data);

            // The parse result is ignored, so true means the file was read, not that a block was
            // valid; hasSlots tells the latter.
            slots.parse(data);
            return true;

        } catch (FileNotFoundException e) {
            Log.e("ff5SaveDatas",callerLocation()+": failed: no file [" + savefile.getAbsolutePath() + "]");
            return false;

        } catch (IOException e) {
            Log.e("ff5SaveDatas",callerLocation()+": failed: load error [" + savefile.getAbsolutePath() + "]");
            e.printStackTrace();
            return false;
        }
    }

    public boolean writeSave() {
        if( data == null ) {
            // With no data yet, 260000 zero bytes are written; FileOutputStream creates or
            // truncates the file.
            data = new byte[260000];
        }

        File savefile = getSaveFile();
        try (FileOutputStream writer = new FileOutputStream(savefile)) {
            writer.write(data);

            return true;

        } catch (FileNotFoundException e) {
            Log.e("ff5SaveDatas",callerLocation()+": failed: no file [" + savefile.getAbsolutePath() + "]");
            return false;

        } catch (IOException e) {
            Log.e("ff5SaveDatas",callerLocation()+": failed: save error [" + savefile.getAbsolutePath() + "]");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保持している byte[] をコピーして返す
     */
    public byte[] getData() {
        // Returns a fresh copy so callers cannot change the stored image; null before any load or
        // set and after clearData.
        byte[] ret = null;
        if (data != null) {
            ret = new byte[data.length];
            System.arraycopy(data, 0, ret, 0, ret.length);
        }
        return ret;
    }

    /**
     * データをクリアする
     */
    public void clearData() {
        data = null;
        slots.reset();
    }

    public SaveSlotSet getSlots() { return slots; }

    /**
     * True only after a parse in which at least one block validated.
     */
    public boolean hasSlots() {
        if( slots ==null ) { return false;}
        if( !slots.isLoaded() ) { return false;}
        return true;
    }
}
