package app.common.emergencycontact.storage.room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

/**
 * Room access to the emergency_contact table.
 */
@Dao
public interface EmergencyContactDao {
    @Query("SELECT * FROM emergency_contact ORDER BY uid")
    LiveData<List<EmergencyContact>> getContacts();

    /** Stores the contact; one with the same uid is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(EmergencyContact contact);
}
