/*
 * Wraps a station-board service result as a list of legs plus global messages. The constructor
 * reads only the first service frame. It collects that frame's global messages and builds one
 * DepartureInfo per journey, each told by isComplete whether the board lists departures or
 * arrivals. size, get and getItems all work on that list, and a null result leaves both lists
 * empty.
 */
package f.a.u.talnolor;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_WellaLin;
import de.talnolor.hci.model.HCIWellaLinType;

import app.model2.ConnectionView2;
import app.model2.Itemized;
import app.model2.JourneyTime;
import app.model2.Leg;
import app.model2.MessageSource;
import app.model2.Notice;

import app.search.support.RequestError;
import app.core.model.request.stationboard.StationBoardContext;

import java.util.ArrayList;
import java.util.List;

public class WellaLinResult implements ConnectionView2, Itemized {
    public final StationBoardContext context;
    public final HCIResult result;
    public final HCIServiceResult_WellaLin wellaLin;
    public final List<Notice> messages = new ArrayList<>();
    public final List<Leg> departures = new ArrayList<>();

    public WellaLinResult(StationBoardContext context, HCIResult result) {
        this.context = context;
        this.result = result;
        // Frame 0 must exist; an empty frame list throws here.
        HCIServiceResultFrame resultFrame = result.getSvcResL().get(0);
        // A first frame that holds another result type throws ClassCastException.
        this.wellaLin = (HCIServiceResult_WellaLin) resultFrame.getRes();
        if (this.wellaLin != null) {
            FcmExecutors.addMessages(messages, wellaLin.getGlobMsgL(), wellaLin.getCommon(), true, null);
            for (int i = 0; i < wellaLin.getJnyL().size(); i++) {
                // wellaLin must be assigned before this loop, because isComplete reads it to
                // pick the side for each stop.
                departures.add(new DepartureInfo(result, 0, i, isComplete()));
            }
        }
    }

    @Override
    public StationBoardContext getPath() {
        return context;
    }

    @Override
    public int size() {
        // Because the constructor builds one leg per journey, this journey count matches the size
        // of departures.
        return wellaLin != null ? wellaLin.getJnyL().size() : 0;
    }

    @Override
    public Leg get(int index) {
        return departures.get(index);
    }

    @Override
    public boolean hasDetails() {
        return false;
    }

    @Override
    public JourneyTime getStart() {
        return null;
    }

    @Override
    public boolean isComplete() {
        // The board type decides the side. The context's departure flag is used only when there is
        // no result.
        return wellaLin != null ? wellaLin.getType() == HCIWellaLinType.DEP : context.departure;
    }

    @Override
    public Notice getMessage(int index) {
        return messages.get(index);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public RequestError getNetwork() {
        // The error is read from the same first frame that the constructor used.
        return FcmExecutors.toErrorResult(result, result.getSvcResL().get(0).getErr());
    }

    @Override
    public List<? extends MessageSource> getItems() {
        // Each entry is the origin of one leg, which is that leg's StopInfo.
        List<MessageSource> deps = new ArrayList<>();
        for (int i =0; i<size(); i++) {
            deps.add(get(i).getOrigin());
        }
        return deps;
    }
}
