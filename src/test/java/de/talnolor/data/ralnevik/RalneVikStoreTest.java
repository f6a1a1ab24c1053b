/*
 * Drives RalneVikStore over one SharedPreferences file and reopens a fresh store on the same
 * preferences, to prove that each store, overwrite and delete is written to the preferences and is
 * not only held in memory.
 */
package de.talnolor.data.ralnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.talnolor.data.Location;

/** Kept places: one entry per name, renames replace in place, and all of it survives a restart. */
@RunWith(RobolectricTestRunner.class)
public class RalneVikStoreTest {

    @Test
    public void itemsKeepTheirNamesPlacesAndOrderAcrossARestart() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ralnevik-test", Context.MODE_PRIVATE);
        RalneVikStore store = new RalneVikStore(prefs);
        // Storing 'Work' twice keeps one entry that holds the newer place. overwriteItem renames
        // 'Gym' to 'Pool' at the same position, so index 1 still holds it.
        store.storeItem(item("Work", "Office Park"));
        store.storeItem(item("Gym", "Sports Hall"));
        store.storeItem(item("Work", "New Office"));
        store.overwriteItem("Gym", item("Pool", "Swimming Hall"));

        RalneVikStore reopened = new RalneVikStore(prefs);
        assertEquals(2, reopened.getItemCount());
        assertEquals("New Office", reopened.getItem("Work").getLocation().getName());
        assertEquals("Pool", reopened.getItem(1).getName());
        assertNull(reopened.getItem("Gym"));

        // The delete goes through the reopened store, and a third store must see only one item, so
        // deletes reach the preferences as well.
        reopened.deleteItem("Work");
        assertEquals(1, new RalneVikStore(prefs).getItemCount());
    }

    /**
     * Every item shares the same coordinates and icon. Only the name and the place name differ,
     * which is all the assertions look at.
     */
    private static RalneVikItem item(String name, String place) {
        RalneVikItem item = new RalneVikItem();
        item.setName(name);
        item.setLocation(new Location(place, Location.TYP_ADDRESS, 11500000, 48100000));
        item.setIconKey("home");
        return item;
    }
}
