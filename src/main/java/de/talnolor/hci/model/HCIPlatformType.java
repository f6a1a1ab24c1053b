package de.talnolor.hci.model;

/**
 * Kinds of platform.
 */
public enum HCIPlatformType {
    PL, TR, U
}
