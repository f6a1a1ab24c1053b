package app.profile.repository;

import app.profile.data.Profile;

/**
 * Where the active connection option profile is kept.
 */
public interface ProfileRepository {

    /** null clears the active profile. */
    void setActiveProfile(Profile profile);
}
