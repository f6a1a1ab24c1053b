package de.talnolor.hci.model;

/**
 * Where a message is shown.
 */
public enum HCIMessageTagType {
    RES_CON, RES_JNY, RES_LOC
}
