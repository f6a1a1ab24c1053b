package de.talnolor.app;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;

import app.base.AppConfig;
import app.core.base.config.ConfigSource;
import app.screens.ThemeSwitchAction;
import app.storage.ConfigStore;
import app.storage.StorageContext;
import app.util.log.FileLogStore;
import app.ui.util.AppUiKt;

import androidx.room.Room;

import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;

/**
 * The app's Application: loads the configuration shipped with the app (assets/haf_config.properties)
 * and creates AppConfig from it, applies the stored theme, and opens the named stores' ConfigStore and the emergency contact
 * database, and installs the network log, before any activity starts.
 */
public class TalnolorApplication extends Application {

    public static final String CONFIG_FILE = "haf_config.properties";

    public static TalnolorApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppUiKt.configStore = new ConfigStore(this);
        AppUiKt.storage = new StorageContext(this);
        EmergencyContactDatabase.instance = Room.databaseBuilder(this, EmergencyContactDatabase.class, "emergency_contact").build();
        new AppConfig(this, loadConfig());
        FileLogStore.install();
        // the theme chosen in the settings
        ThemeSwitchAction.applyTheme(this);
    }

    public ConfigSource loadConfig() {
        try (InputStream in = getAssets().open(CONFIG_FILE)) {
            return ConfigSource.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("missing app configuration " + CONFIG_FILE, e);
        }
    }
}
