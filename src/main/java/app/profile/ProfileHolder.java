package app.profile;

import app.profile.data.Profile;

/**
 * Holds the profile data loaded for the app.
 */
public class ProfileHolder {

    public Profile profileData;

    public ProfileHolder(Profile profileData) {
        this.profileData = profileData;
    }
}
