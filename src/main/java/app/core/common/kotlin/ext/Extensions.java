package app.core.common.kotlin.ext;

import app.core.util.CommonUtils;
import app.model2.Connection;
import app.model2.ConnectionSection;
import app.model2.JourneyTime;
import app.search.support.RequestError;
import app.storage.KeyValueStore;
import app.ui.util.AppUiKt;

/**
 * Java access to Kotlin extensions on connections, errors and stores.
 */
public final class Extensions {

    private Extensions() {
    }

    /**
     * The day and time at the departure (or arrival) of a section of the connection.
     */
    public static JourneyTime getSectionTime(Connection connection, ConnectionSection section, boolean departure) {
        return AppUiKt.getJourneyTime(connection, section, departure);
    }

    public static RequestError toRequestError(Throwable error) {
        return CommonUtils.toRequestError(error);
    }

    public static KeyValueStore getStorage(String name) {
        return AppUiKt.getStorage(name);
    }
}
