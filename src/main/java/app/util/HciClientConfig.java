package app.util;

import android.graphics.Rect;

/**
 * The client part of HCI requests (HCI_CLIENT_* in the config).
 */
public class HciClientConfig {
    public String clientId;
    public String clientName;
    public String clientLanguage;
    public String appVersion;
    public String device;
    public Rect windowBounds;
}
