package app.util;

/**
 * Features the HCI requests ask for (HCI_CONFIG_* in the config) and the external id (HCI_EXT).
 */
public class HciProfile {
    public boolean ecoEnabled;
    public boolean plstEnabled;
    public boolean tariffEnabled;
    public String ext;
}
