package de.talnolor.emergencycontact.storage.room;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored emergency contact (table emergency_contact): name, phone number and the id of its
 * photo in the bitmap store (0 for none).
 */
@Entity(tableName = "emergency_contact")
public class EmergencyContact {
    @PrimaryKey(autoGenerate = true)
    public int uid;

    @NonNull
    @ColumnInfo(name = "phone_number")
    public String phoneNumber;

    @NonNull
    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "bitmap_storage_id")
    public int bitmapStorageId;

    public EmergencyContact(@NonNull String name, @NonNull String phoneNumber, int bitmapStorageId) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.bitmapStorageId = bitmapStorageId;
    }
}
