/*
 * Pairs a connection with a weight used for ordering it.
 */
package app.model2;

public class Weighted {

    public final long weight;
    public Connection connection;

    public Weighted(Connection connection, long weight) {
        this.connection = connection;
        this.weight = weight;
    }

}
