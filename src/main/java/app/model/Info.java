/*
 * Plain holder for a label and its details text, held by NamedEntry.
 */
package app.model;

public class Info {
    public String details;
    public String label;
}
