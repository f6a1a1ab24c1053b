package de.talnolor.hci.model;

/**
 * Where a search from a running journey starts; the order matters (callers map by position, the E_n entries keep it).
 */
public enum HCISOTMode {
    CHANGE_STOP, E_1, DESTINATION, E_3, PASSED_STOP, E_5, E_6, E_7, E_8, E_9, E_10, E_11, E_12, E_13, E_14, E_15, IN_TRAIN
}
