package de.talnolor.hci.model;

/**
 * The company that runs a product.
 */
public class HCIOperator {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
