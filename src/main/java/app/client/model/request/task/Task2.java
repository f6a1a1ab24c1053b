package app.client.model.request.task;

import app.data.request.generic.RequestParameters;
import app.model2.JourneyTime;
import app.model2.StopCatalog;

/**
 * The request for the events of one day; the request's result handler puts the events found into
 * result (null while none came).
 */
public class Task2 implements RequestParameters {
    public final JourneyTime date;
    public StopCatalog result;

    public Task2(JourneyTime date) {
        this.date = date;
    }
}
