/*
 * Abstract Room database that exposes emergency contact storage through contactDao(); its
 * generated subclass supplies the table setup and the DAO.
 */
package de.talnolor.emergencycontact.storage.room;

import app.common.emergencycontact.storage.room.EmergencyContactDao;

import androidx.room.RoomDatabase;

public abstract class EmergencyContactDatabase extends RoomDatabase {

    public static EmergencyContactDatabase instance;

    public abstract EmergencyContactDao contactDao();

}
