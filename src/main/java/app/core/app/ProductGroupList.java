package app.core.app;

import android.content.Context;

import de.talnolor.data.Location;

/**
 * Product groups from a string-array resource. Each entry is "name" or "name|mask", the mask being
 * the group's product bits as a decimal number; an entry without a mask covers all products.
 */
public class ProductGroupList {
    public final String[] entries;
    public final Location location;

    public ProductGroupList(Context context, int arrayRes, Location location) {
        this.entries = context.getResources().getStringArray(arrayRes);
        this.location = location;
    }

    public String getName(int index) {
        String entry = entries[index];
        int separator = entry.indexOf('|');
        return separator < 0 ? entry : entry.substring(0, separator);
    }

    public int getProductMask(int index) {
        String entry = entries[index];
        int separator = entry.indexOf('|');
        if (separator < 0) {
            return Integer.MAX_VALUE;
        }
        try {
            return Integer.parseInt(entry.substring(separator + 1).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
