package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of a map configuration file: the maps it defines.
 */
public class MapConfigurations {

    private List<Map> map = new ArrayList<>();

    public List<Map> getMap() {
        return map;
    }
}
