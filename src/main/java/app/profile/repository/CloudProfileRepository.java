package app.profile.repository;

/**
 * Stand-in for the profiles kept in the user's cloud account, whose backend is not part of this
 * project: the active profile is kept for the running session only.
 */
public class CloudProfileRepository extends AppProfileRepository {

    public CloudProfileRepository() {
        super(null);
    }
}
