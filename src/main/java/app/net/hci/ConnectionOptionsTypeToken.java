package app.net.hci;

import com.google.gson.reflect.TypeToken;

import de.talnolor.hci.handler.options.HciOptionHandler;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The type of the connection options file: option key to its handler.
 */
public class ConnectionOptionsTypeToken extends TypeToken<Map<String, HciOptionHandler>> {

    public final Type type;

    public ConnectionOptionsTypeToken(HciJsonAdapterFactory factory) {
        this.type = getType();
    }
}
