package f.a.u.talnolor;

import app.net.ExecutorVisitor;
import app.rss.callback.Callback;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;

/** A journey of an HCI answer as seen from one stop of it: loaded on demand, with a direction per side. */
public abstract class JourneyBase extends HciJourney {

    public JourneyBase(HCIJourney journey, HCICommon common) {
        super(journey, common);
    }

    public abstract void loadAsync(ExecutorVisitor visitor, Callback callback);

    public abstract String getArrivalDirection();

    public abstract String getDepartureDirection();
}
