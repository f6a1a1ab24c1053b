package de.talnolor.hci.model;

/**
 * Error of one service call. The order matters: the app maps these by position (OK is 69); the
 * E_n entries only keep the positions of the others.
 */
public enum HCIServiceError {
    PARSE, E_1, E_2, E_3, E_4, E_5, E_6, LOCATION,
    E_8, DATE, E_10, REQUEST, FAIL, E_13, E_14, E_15,
    E_16, E_17, E_18, E_19, E_20, E_21, E_22, E_23,
    E_24, E_25, E_26, E_27, E_28, E_29, E_30, E_31,
    E_32, E_33, E_34, E_35, E_36, E_37, E_38, E_39,
    E_40, E_41, E_42, E_43, E_44, E_45, E_46, E_47,
    E_48, E_49, E_50, CAPTCHA, E_52, E_53, E_54, E_55,
    NO_MATCH, LOCATIONS_TOO_CLOSE, SOT_EARLY, SOT_LATE, E_60, E_61, E_62, MEMORY,
    METHOD_NA, E_65, COMMUNICATION, E_67, NO_RESULT, OK, E_70, SEARCH_CONTEXT,
    PLANRT_TOO_OLD, TIMEOUT, PARAMETER, E_75, E_76, E_77, E_78, E_79,
    E_80, E_81, E_82, E_83, E_84, E_85, SOT_AFTER_ARRIVAL, SOT_BEFORE_START,
    SOT_CANCELLED, E_89, SERVER, E_91, INTERNAL
}
