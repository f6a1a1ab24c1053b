package app.request.connection;

import java.util.List;
import java.util.Map;

import app.base.AppConfig;
import app.core.common.text.utils.StringUtils;
import app.search.support.ConnectionRequestHolder;

/**
 * Holds the app's current connection request (the one the request form shows and searches with)
 * and makes new requests from it.
 */
public final class ConnectionRequestFactory {

    /** The holder of the current request (the defaults at first); the request form edits it and observers see each change. */
    public static final ConnectionRequestHolder<ConnectionProduct> instance = new ConnectionRequestHolder<>(createDefault());
    public static final ConnectionRequestHolder<ConnectionProduct> requestHolder = instance;
    public static final ConnectionRequestHolder<ConnectionProduct> DEFAULT = instance;
    public static final Requests requests = new Requests(instance);

    /** The current request as a live value (resultLive) for screens that follow it. */
    public static final class Requests {
        public final ConnectionRequestHolder<ConnectionProduct> resultLive;

        public Requests(ConnectionRequestHolder<ConnectionProduct> resultLive) {
            this.resultLive = resultLive;
        }
    }

    private ConnectionRequestFactory() {
    }

    /** A fresh request with the defaults: no locations, departing now. */
    public static ConnectionProduct createDefault() {
        ConnectionProduct product = new ConnectionProduct(null, null, null);
        applyDefaults(product);
        return product;
    }

    /**
     * The defaults of a request not yet initialized: departure time, now, walking allowed, and the
     * options of haf_connection_options with their default values (a list's first value); its
     * "products" entry gives the request the product selection, preset from the default product
     * bits (haf_default_connection_request_product_bits).
     */
    public static void applyDefaults(ConnectionProduct product) {
        product.date = null;
        product.timeIsDeparture = true;
        product.walkAllowed = true;
        product.initialized = true;
        if (AppConfig.instance == null) {
            return;
        }
        for (Map.Entry<String, Object> option : AppConfig.instance.getRequestOptions().entrySet()) {
            if (option.getKey().equals("products")) {
                product.setProducts(StringUtils.toReversedBinary(AppConfig.instance.connectionProductBits), false);
            } else {
                product.setValue(option.getKey(), option.getValue() instanceof List ? ((List<?>) option.getValue()).get(0) : option.getValue());
            }
        }
    }

    /** The current request itself (created with the defaults the first time). */
    public static synchronized ConnectionProduct getCurrentProduct() {
        ConnectionProduct current = instance.getRequest();
        if (current == null) {
            current = createDefault();
            instance.setRequest(current);
        }
        return current;
    }

    /** A copy of the current request to change; setCurrentRequest or store makes it current. */
    public static ConnectionProduct getCurrentRequest() {
        return new ConnectionProduct(getCurrentProduct());
    }

    /** A new request from the current one. */
    public static ConnectionProduct create() {
        return getCurrentRequest();
    }

    public static synchronized void setCurrentRequest(ConnectionProduct product) {
        instance.setRequest(product);
    }

    /** Makes the request the current one. */
    public static void store(ConnectionProduct product) {
        setCurrentRequest(product);
    }

    /** Makes the request the current one before a screen opens with it. */
    public static void register(ConnectionProduct product) {
        setCurrentRequest(product);
    }
}
