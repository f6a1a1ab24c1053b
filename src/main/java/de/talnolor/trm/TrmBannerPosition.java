package de.talnolor.trm;

/** Where a TRM banner or popup sits on the screen. */
public enum TrmBannerPosition {
    TOP, BOTTOM
}
