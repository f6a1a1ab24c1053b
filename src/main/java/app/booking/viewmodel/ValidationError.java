/*
 * Four validation failure reasons as plain constants, carrying no data.
 */
package app.booking.viewmodel;

public enum ValidationError {
    TRY_AGAIN_LATER,
    MISSING_PROFILE_DATA,
    MISSING_VALIDATION,
    MISSING_TERMS_CONDITIONS
}
