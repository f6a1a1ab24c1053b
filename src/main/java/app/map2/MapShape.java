package app.map2;

/**
 * Common type for map shapes whose stroke width can be changed after creation.
 */
public interface MapShape {

    void setWidth(float width);

}
