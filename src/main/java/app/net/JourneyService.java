package app.net;

import android.content.Context;

/** The app-wide service that journey loads run with (one per process, on the application context). */
public final class JourneyService {
    public static JourneyService instance;

    public final Context appContext;

    private JourneyService(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized JourneyService getInstance(Context context) {
        if (instance == null) {
            instance = new JourneyService(context.getApplicationContext());
        }
        return instance;
    }
}
