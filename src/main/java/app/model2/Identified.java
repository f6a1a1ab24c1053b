/*
 * Anything that can give a string id.
 */
package app.model2;

public interface Identified {
    String getId();
}
