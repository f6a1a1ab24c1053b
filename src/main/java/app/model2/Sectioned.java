/*
 * Gives the product groups that something is split into.
 */
package app.model2;

public interface Sectioned {
    public Iterable<ProductGroup> getGroups();
}
