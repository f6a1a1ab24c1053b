package app.util;

/**
 * How HCI requests authenticate (HCI_AUTH_* in the config).
 */
public class HciAuthConfig {
    public String authType;
    public String aid;
    public String user;
    public String password;
}
