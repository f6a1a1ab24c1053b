/*
 * Starts with the stored active profile as the published value, and writes each new active profile
 * to the data source before publishing it to observers.
 */
package app.profile.repository;

import app.profile.data.Profile;

/**
 * Profiles kept on the device; the active one survives restarts.
 */
public class LocalProfileRepository extends AppProfileRepository {

    public final ProfileDataSource dataSource;

    public LocalProfileRepository(ProfileDataSource dataSource) {
        super(dataSource.getActiveProfile());
        this.dataSource = dataSource;
    }

    @Override
    public void setActiveProfile(Profile profile) {
        dataSource.setActiveProfile(profile);
        super.setActiveProfile(profile);
    }
}
