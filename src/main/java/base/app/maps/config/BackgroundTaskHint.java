package base.app.maps.config;

import de.talnolor.data.TalnolorDataTypes;

import app.map.hint.MapHint;

/**
 * A hint shown on the map while a background job runs; the job is run by whoever shows it.
 */
public class BackgroundTaskHint extends MapHint {

    public final Runnable job;

    public BackgroundTaskHint(TalnolorDataTypes.MapHintType type, String text, Runnable job) {
        super(type, text);
        this.job = job;
    }
}
