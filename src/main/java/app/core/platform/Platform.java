package app.core.platform;

/**
 * The mobile services a device offers: Google's or Huawei's.
 */
public enum Platform {
    GOOGLE,
    HUAWEI
}
