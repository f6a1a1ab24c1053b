/*
 * A named group of sorted sections.
 */
package app.model2;

public interface ProductGroup {

    public Iterable<SortedSection> getSections();

    public String getName();
}
