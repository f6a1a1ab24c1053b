package de.talnolor.hci.model;

/**
 * Kinds of remark (A: attribute).
 */
public enum HCIRemarkType {
    A, I, H, M
}
