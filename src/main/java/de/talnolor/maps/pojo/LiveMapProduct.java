package de.talnolor.maps.pojo;

/**
 * A product class shown on the live map, with its product bits and from which zoom level on.
 */
public class LiveMapProduct implements Cloneable {

    private String id;
    private int prodBitsDecimal;
    private Integer minZoomlevel;
    private Boolean enabled = Boolean.TRUE;
    /** whether a vehicle of this product with messages shows the message hint in its flyout */
    private boolean drawHimHint;

    public String getId() {
        return id;
    }

    public int getProdBitsDecimal() {
        return prodBitsDecimal;
    }

    public Integer getMinZoomlevel() {
        return minZoomlevel;
    }

    public boolean getDrawHimHint() {
        return drawHimHint;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public LiveMapProduct clone() {
        try {
            return (LiveMapProduct) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
