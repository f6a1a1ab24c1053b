package app.profile.data;

/**
 * A saved set of connection request options, chosen by the user under a name.
 */
public class Profile {

    public String id;
    public String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
