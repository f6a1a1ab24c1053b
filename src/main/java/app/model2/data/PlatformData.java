package app.model2.data;

import java.util.Hashtable;
import java.util.Map;

/**
 * The binary platform and train formation data of a stop: 16-bit words by offset, strings by
 * offset, and the announcement and message tables of its trains and wagons.
 */
public interface PlatformData {

    int readUnsignedShort(int offset);

    String getString(int offset);

    /** The offset of the message table, 0 when there is none. */
    int getMessageTableOffset();

    /** The announcements of one wagon of a train ("AnnounceType.n"/"Announcement.n"), or null. */
    Hashtable<String, String> getAnnouncementTable(int train, int wagon);

    /** The attributes of the message entry at the given offset. */
    Map<String, String> getMessageAttributes(int entry);
}
