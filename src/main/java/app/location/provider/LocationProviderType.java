/*
 * Lists two location provider kinds as enum constants.
 */
package app.location.provider;

public enum LocationProviderType {
    GOOGLE,
    HUAWEI
}
