/*
 * Wraps one journey from a station-board service result as a Leg. It finds the journey and the
 * shared common tables by frame index and journey index. It builds a single StopInfo for the board
 * stop, and its departure flag decides whether that stop reports its departure side or its arrival
 * side. The direction getters use the same flag, so at most one of them returns text. Cancellation
 * comes from the stop's flags, and attributes come from remarks resolved through the common remark
 * table.
 */
package f.a.u.talnolor;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_WellaLin;

import app.model2.ItemList;
import app.model2.JourneyTime;
import app.model2.Leg;
import app.model2.Stop2;
import app.model2.RouteInfo;

import app.net.ExecutorVisitor;

import app.rss.callback.Callback;

import app.core.data.attribute.AttributeItem;
import app.core.data.attribute.AttributeList;
import app.core.data.attribute.Remark;

public class DepartureInfo extends JourneyBase implements Leg {
    public Stop2 stop;
    public boolean departure;
    public DepartureInfo(HCIResult result, int stbIndex, int jnyIndex, boolean departure) {
        // Both super arguments repeat the same lookup and cast. An out-of-range index throws
        // before the object exists. A frame at stbIndex that holds another result type throws
        // ClassCastException.
        super(((HCIServiceResult_WellaLin) result.getSvcResL().get(stbIndex).getRes()).getJnyL().get(jnyIndex),
                ((HCIServiceResult_WellaLin) result.getSvcResL().get(stbIndex).getRes()).getCommon());
        this.departure = departure;
        // The super constructor sets common and journey, so the stop can only be built after it
        // returns. StopInfo throws AssertionError when the journey has no board stop.
        this.stop = new StopInfo(common, journey, departure);
    }

    @Override
    public void loadAsync(ExecutorVisitor visitor, Callback callback) {
        visitor.createTask(false, this, callback).execute();
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        // Because && binds tighter than ||, each real-time flag counts only when it is non-null
        // and false. For example, DInR false gives CANCEL. With both flags null and neither stop
        // cancel flag set, a cancelled journey still gives CANCEL. Otherwise the result is INTIME.
        return journey.getStbStop().getDInR() != null && !journey.getStbStop().getDInR()
                || journey.getStbStop().getAOutR() != null && !journey.getStbStop().getAOutR()
                || journey.getStbStop().getDCncl()
                || journey.getStbStop().getACncl() ? TalnolorDataTypes.ProblemState.CANCEL : journey.getIsCncl() ? TalnolorDataTypes.ProblemState.CANCEL : TalnolorDataTypes.ProblemState.INTIME;
    }

    @Override
    public Stop2 getOrigin() {
        return stop;
    }

    @Override
    public JourneyTime getDestinationTime() {
        // The destination time is the journey's date, not a time taken from the stop.
        return FcmExecutors.parseHciDate(journey.getDate());
    }

    @Override
    public ItemList<RouteInfo> getAttributes() {
        AttributeList attri = new AttributeList<>();
        for(HCIJourneyRemark e : journey.getRemL()) {
            // A journey remark whose index is not in the common remark list aborts the whole call;
            // it is not skipped.
            HCIRemark remark = FcmExecutors.getOrThrow(common.getRemL(), e.getRemX());
            // Only remarks of type A become attributes; other remark types are dropped.
            if(remark.getType() == HCIRemarkType.A) {
                attri.items.add(new AttributeItem<>(new Remark(remark.getCode(), remark.getTxtN(),remark.getPrio())));
            }
        }

        return attri;
    }

    @Override
    public String getArrivalDirection() {
        // The departure flag picks which of the two direction getters exposes dirTxt.
        return !departure ? journey.getDirTxt() : null;
    }

    @Override
    public String getDepartureDirection() {
        return departure ? journey.getDirTxt() : null;
    }
}
