package de.talnolor.maps.pojo;

/**
 * The network plan layer of a map, a tile layer the user can switch on and off.
 */
public class NetworkHaitiLayer extends HaitiLayer {

    private Boolean enabled;

    public Boolean getEnabled() {
        return enabled;
    }
}
