package app.request.connection;

/** The connection request listener under the name the result screens use. */
public interface ConnectionSearchListener extends ConnectionRequestListener {
}
