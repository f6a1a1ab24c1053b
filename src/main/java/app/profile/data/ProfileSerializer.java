package app.profile.data;

import com.google.gson.Gson;

/**
 * Profiles to and from their stored JSON form.
 */
public class ProfileSerializer {

    public final Gson gson = new Gson();

    public String serialize(Profile profile) {
        return gson.toJson(profile);
    }

    public Profile deserialize(String json) {
        return gson.fromJson(json, Profile.class);
    }
}
