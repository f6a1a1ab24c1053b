package de.talnolor.maps.pojo;

import java.util.Objects;

/**
 * Offline settings of a map mode: the base tile package to download and its zoom limits.
 */
public class OfflineSupport extends Zoomable {

    private String basePackage;

    public String getBasePackage() {
        return basePackage;
    }

    public void setBasePackage(String basePackage) {
        this.basePackage = basePackage;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        return Objects.equals(basePackage, ((OfflineSupport) o).basePackage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), basePackage);
    }
}
