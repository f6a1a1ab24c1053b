/*
 * Reads contacts from the Android contacts provider: queryContacts returns a cursor of contact_id
 * and display_name rows, and readContact turns the cursor's current row into a ContactRecord.
 * Depending on its flags, readContact also looks up the contact's postal address and decodes its
 * photo, each through a separate provider query keyed by contact id. The PhotoLoader is built from
 * the same context in the constructor.
 */
package app.contacts;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import app.core.base.util.PhotoLoader;

import java.io.IOException;
import java.io.InputStream;

public class ContactReader {
    public final Context context;
    public final PhotoLoader photoLoader;
    public ContactReader(Context context) {
        this.context = context;

        this.photoLoader = new PhotoLoader(this.context);
    }

    /**
     * Queries structured postal rows for the contact, sorted by display name, and returns the
     * data1 column of the first row. It returns null when the query yields no cursor, when there
     * are no rows, or when an ordinary exception is thrown. The cursor is closed on every path
     * where one was opened; any other Throwable is rethrown after closing.
     */
    public String getPostalAddress(long contactId) {
        Cursor cursor = null;
        String str = null;
        try {
            cursor = this.context.getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, new String[]{"data1"}, "contact_id=" + contactId, null, "display_name");
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                str = cursor.getString(cursor.getColumnIndex("data1"));
            }
        } catch (Exception e) {
            if (cursor == null) {
                return null;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        cursor.close();
        return str;
    }

    /**
     * Reads contact_id and display_name from the cursor's current row, so the caller must already
     * have positioned it, for example with moveToNext on a cursor from queryContacts. A row
     * without a display name gives null. The two flags decide whether the address and photo
     * queries run at all; when a flag is off, that field stays null.
     */
    public final ContactRecord readContact(Cursor cursor, boolean withPhoto, boolean withAddress) {
        long contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
        String name = cursor.getString(cursor.getColumnIndex("display_name"));
        if (name == null) {
            return null;
        }
        String address = withAddress ? getPostalAddress(contactId) : null;
        Bitmap photo = withPhoto ? getPhoto(contactId) : null;
        return new ContactRecord(contactId, name, address, photo);
    }

    /**
     * Opens the photo stream for the contact's content URI and decodes it, returning null when the
     * contact has no photo. BitmapFactory also yields null for undecodable data. The stream is
     * closed after decoding, and any failure to close it is ignored.
     */
    public Bitmap getPhoto(long contactId) {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        InputStream openContactPhotoInputStream = ContactsContract.Contacts.openContactPhotoInputStream(this.context.getContentResolver(), uri);
        if (openContactPhotoInputStream == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(openContactPhotoInputStream);
        } finally {
            try {
                openContactPhotoInputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Runs a Data query with the caller's selection, sorted by display name, and returns null if
     * the query throws. The caller owns the returned cursor and must close it.
     */
    public final Cursor queryContacts(String selection, String... selectionArgs) {
        try {
            return this.context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"contact_id", "display_name"}, selection, selectionArgs, "display_name");
        } catch (Exception unused) {
            return null;
        }
    }
}
