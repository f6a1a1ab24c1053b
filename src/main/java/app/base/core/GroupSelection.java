package app.base.core;

/**
 * The connection group the user selected last (its id; null when none), shared by the result
 * screens.
 */
public final class GroupSelection {
    private static GroupSelection instance;

    public String selectedGroupId;

    public static synchronized GroupSelection getInstance() {
        if (instance == null) {
            instance = new GroupSelection();
        }
        return instance;
    }
}
