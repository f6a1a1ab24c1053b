package de.talnolor.android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "de.talnolor.android.bayernnavi";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "prod";
    public static final int VERSION_CODE = 1000980;
    public static final String VERSION_NAME = "3.4.2 (98)";
    public static final String HCI_VERSION = "1.39";
    public static final String TALNOLOR_VERSION_NAME = "3.4.2 (98)";
    public static final String BUILD_GIT_COMMIT = "fc525ca9802c39a610a5e9edf57e26282f05432d";
    public static final String BUILD_VERSION_LABEL = "Transit Alert";
    public static final String BUILD_VERSION_LABEL_FULL = "Transit Alert prod";
    public static final String BUILD_YEAR = "2021";
    public static final String BUILD_DEVELOP_INFO = "";
    public static final String BUILD_JOB_VARIANT = "";
    public static final int UI_TEST_ITERATIONS = 1;
    public static final String BUILD_FLAVOR_NAME = "prod";
    public static final boolean HAS_WEAR = false;
}
