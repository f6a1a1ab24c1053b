package app.core.util;

import app.search.support.RequestError;
import app.storage.KeyValueStore;
import app.ui.util.AppUiKt;

/**
 * Java access to the app's Kotlin helpers for errors, stores and text.
 */
public class CommonUtils {

    public static RequestError toRequestError(Throwable error, String fallbackMessage, RequestError.RequestErrorType fallbackType) {
        return AppUiKt.toRequestError(error, fallbackMessage, fallbackType);
    }

    /**
     * With the error's own message and CGI_FAIL when the error carries no request error.
     */
    public static RequestError toRequestError(Throwable error) {
        String message = error.getLocalizedMessage();
        return toRequestError(error, message != null ? message : "", RequestError.RequestErrorType.CGI_FAIL);
    }

    public static KeyValueStore getPreferenceStore(String name) {
        return AppUiKt.getStorage(name);
    }

    public static String[] splitString(String text, String delimiters) {
        return AppUiKt.splitString(text, delimiters);
    }

    public static RequestError errorResult(Throwable error) {
        return AppUiKt.errorResult(error);
    }
}
