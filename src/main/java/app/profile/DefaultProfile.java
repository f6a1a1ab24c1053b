package app.profile;

import app.profile.data.Profile;

/**
 * The profile in use when the user chose none: the held profile data, or an unnamed empty profile.
 */
public class DefaultProfile extends Profile {

    public DefaultProfile(Profile profileData) {
        super(profileData != null ? profileData.id : null, profileData != null ? profileData.name : null);
    }
}
