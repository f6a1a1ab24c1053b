package de.talnolor.maps.pojo;

/**
 * A settings entry of the mobility map's quick selection, named by its id (such as TRAFFIC or VIEW_MODE).
 */
public class SettingsLayer {

    private String id;

    public String getId() {
        return id;
    }
}
