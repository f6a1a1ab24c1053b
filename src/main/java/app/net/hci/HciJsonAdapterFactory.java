package app.net.hci;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson that reads the HCI option files, made from the app's JSON settings
 * (MainConfig.getJsonSettings()).
 */
public class HciJsonAdapterFactory {

    public final Gson mapper;

    public HciJsonAdapterFactory(GsonBuilder settings) {
        this.mapper = (settings != null ? settings : new GsonBuilder()).create();
    }
}
