/*
 * Loads save images made by ActivityCloudMainTest.image into SaveData and reads them back through
 * getSlots: the selected slot's counter and records, then how edited bytes change a record's party
 * entry, the selection, the automatic slot and the latest time. The second test compares loaded
 * saves, and one that loadSave finds nothing for, through isNewerThan and hasSameData.
 */
package net.lorvivik.ff5cloud;

import static net.lorvivik.ff5cloud.ActivityCloudMainTest.image;
import static net.lorvivik.ff5cloud.ActivityCloudMainTest.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * SaveSlotSet, SaveBlock and SaveRecord reading a made save image, and the comparisons of
 * SaveData that the cloud screen draws on.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveSlotSetTest {
    /**
     * Only the Context that SaveData is built with; the screen itself is never set up.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).get();

    @Test
    public void readsSlotsAndRecords() {
        byte[] data = image(3725, "Arno", "ミナト");
        SaveData save = new SaveData(activity, 0);
        save.setData(data);
        SaveSlotSet slots = save.getSlots();
        assertTrue(slots.isLoaded());
        SaveBlock last = slots.getSelectedSlot();
        assertEquals(3725, last.getCounter());
        assertEquals("Arno", last.getRecord(0).getName());
        assertEquals("ミナト", last.getRecord(1).getName());
        // The third record, given no name, is invalid, while index 4 gives null rather than a
        // record.
        assertEquals(0, last.getRecord(1).getRank());
        assertFalse(last.getRecord(2).isValid());
        assertNull(last.getRecord(4));
        assertNull(last.getCalendar());
        // The latest time is the larger counter times 1000: 3725 gives 3725000 here, and later
        // 9000 (over 7200) gives 9000000.
        assertEquals(3725000, slots.getLatestTime());

        // A record names its party entry; byte 20 selects the slot; slot 15 is the automatic save.
        put(data, 0x2000 + 0x3a8, 1);
        // Writing 1 at 0x2000 + 0x3a8 points the first record of the block at 0x2000 to party
        // entry 1, so it now shows the second name.
        save.setData(data);
        assertEquals("ミナト", save.getSlots().getSelectedSlot().getRecord(0).getName());
        // Counters sit at offset 8 of each 0x2000 block, block k holding slot k - 1: block 4 is
        // slot 3, which byte 20 now selects, and block 16 is slot 15.
        data[20] = 3;
        put(data, 0x2000 * 4 + 8, 7200);
        put(data, 0x2000 * 16 + 8, 9000);
        save.setData(data);
        // slots came from getSlots before this setData yet shows the new data, so the set is
        // reread in place rather than replaced.
        assertEquals(3, slots.getSelectedIndex());
        assertEquals(7200, slots.getSelectedSlot().getCounter());
        assertEquals(9000, slots.getAutoSlot().getCounter());
        assertEquals(9000000, slots.getLatestTime());
    }

    @Test
    public void comparesSaves() {
        SaveData game = new SaveData(activity, 0);
        SaveData cloud = new SaveData(activity, 1);
        SaveData missing = new SaveData(activity, 2);
        game.setData(image(3725, "Arno"));
        cloud.setData(image(60, "Arno"));
        assertFalse(missing.loadSave());
        assertFalse(missing.hasSlots());

        // Counter 3725 is newer than 60; against a save with no slots, game is not reported newer.
        assertTrue(game.isNewerThan(cloud));
        assertFalse(cloud.isNewerThan(game));
        assertFalse(game.isNewerThan(missing));
        assertFalse(game.hasSameData(cloud));
        // Copying game's bytes makes both equal, and equal data is not newer.
        cloud.setData(game.getData());
        assertTrue(game.hasSameData(cloud));
        assertFalse(game.isNewerThan(cloud));
    }
}
