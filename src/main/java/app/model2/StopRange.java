package app.model2;

/**
 * A range of stops of a journey, by their first and last index.
 */
public interface StopRange {

    int getFirstIndex();

    int getLastIndex();
}
