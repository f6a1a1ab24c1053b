/*
 * Holds one contact read by ContactReader: a fixed id plus a mutable name and an optional postal
 * address and photo, either of which may be null.
 */
package app.contacts;

import android.graphics.Bitmap;

public class ContactRecord {
    public final long id;
    public String name;
    public String address;
    public Bitmap photo;

    public ContactRecord(long id, String name, String address, Bitmap photo) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.photo = photo;
    }
}
