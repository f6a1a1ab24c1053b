package app.profile.repository;

import androidx.lifecycle.MutableLiveData;

import app.profile.data.Profile;

/**
 * Base of the profile repositories: publishes the active profile to its observers.
 */
public abstract class AppProfileRepository implements ProfileRepository {

    public final MutableLiveData<Profile> activeProfile;

    public AppProfileRepository(Profile initial) {
        activeProfile = new MutableLiveData<>(initial);
    }

    @Override
    public void setActiveProfile(Profile profile) {
        activeProfile.postValue(profile);
    }
}
