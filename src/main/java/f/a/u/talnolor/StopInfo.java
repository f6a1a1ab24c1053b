/*
 * Exposes the board stop of one journey as a Stop2, seen from one side only. When departure is
 * true, the departure fields are read and the arrival getters return null, -1, 0 or false; when it
 * is false, the reverse holds. The constructor resolves the stop's location and gathers messages
 * in a fixed order: location messages, then the journey's HIM messages, then journey messages. The
 * Scheduled and RealTime getters parse the raw time strings, and the Stop2-named getters further
 * down build minutes, delays and offsets on top of them.
 */
package f.a.u.talnolor;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyHimMsg;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;

import app.model2.ItemList;
import app.model2.Notice;
import app.model2.RouteInfo;
import app.model2.Stop2;

import app.core.data.attribute.AttributeItem;
import app.core.data.attribute.AttributeList;
import app.core.data.attribute.Remark;

import transit.app.request.mapper.LocationMapper;

import java.util.ArrayList;
import java.util.List;

public class StopInfo implements Stop2 {
    public HCIJourneyStop stop;
    public Location location;
    public boolean departure;
    public HCICommon common;
    public HCIJourney journey;
    public List<Notice> messages;

    public StopInfo(HCICommon common, HCIJourney journey, boolean departure) {
        this.journey = journey;
        this.common = common;
        this.departure = departure;
        this.stop = journey.getStbStop();
        // A journey without a board stop is rejected here, so every later getter can read stop
        // without a null check.
        if (stop == null) {
            throw new AssertionError("stbStop == null");
        }
        // The location index must exist in the common location list, otherwise getOrThrow fails
        // construction.
        this.location = new LocationMapper().map(
                FcmExecutors.getOrThrow(common.getLocL(), stop.getLocX()), common);
        this.messages = new ArrayList<>();
        // Location messages are tagged with the location name, while HIM and journey messages
        // below are tagged with the journey's product name.
        FcmExecutors.addMessages(messages, FcmExecutors.getOrThrow(common.getLocL(), stop.getLocX()).getMsgL(), common, false, location.getName());
        for (HCIJourneyHimMsg himMsg : journey.getHimL()) {
            // This uses a plain list get, so a HIM index outside the common HIM list throws
            // IndexOutOfBoundsException.
            HCIHimMessage himMessage = common.getHimL().get(himMsg.getHimX());
            messages.add(FcmExecutors.buildGenericMessage(himMessage, common, false, FcmExecutors.getOrThrow(common.getProdL(), journey.getProdX()).getName()));
        }
        FcmExecutors.addMessages(messages, journey.getMsgL(), common, false, FcmExecutors.getOrThrow(common.getProdL(), journey.getProdX()).getName());
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public Platform getDeparturePlatform() {
        if (!departure) {
            return null;
        }
        // The real-time platform is preferred over the scheduled one. For example, a null DPltfR
        // falls back to DPltfS.
        return FcmExecutors.toPlatform(stop.getDPltfR() != null ? stop.getDPltfR() : stop.getDPltfS());
    }

    @Override
    public Platform getArrivalPlatform() {
        return !departure ? FcmExecutors.toPlatform(stop.getAPltfR() != null ? stop.getAPltfR() : stop.getAPltfS()) : null;
    }

    public int getArrivalScheduled() {
        // -1 means no time. That happens either when the stop is viewed from the other side or
        // when the time string is absent.
        return !departure && stop.getATimeS() != null
                ? FcmExecutors.parseHciTime(stop.getATimeS())
                : -1;
    }

    public int getDepartureScheduled() {
        return departure && stop.getDTimeS() != null
                ? FcmExecutors.parseHciTime(stop.getDTimeS())
                : -1;
    }

    public int getArrivalRealTime() {
        return !departure && stop.getATimeR() != null
                ? FcmExecutors.parseHciTime(stop.getATimeR())
                : -1;
    }

    public int getDepartureRealTime() {
        return departure && stop.getDTimeR() != null
                ? FcmExecutors.parseHciTime(stop.getDTimeR())
                : -1;
    }

    public int getArrivalTzOffset() {
        // The offset defaults to 0 when it is absent or when the stop is viewed from the other
        // side.
        return !departure && stop.getATZOffset() != null
                ? stop.getATZOffset()
                : 0;
    }

    public int getDepartureTzOffset() {
        return departure && stop.getDTZOffset() != null
                ? stop.getDTZOffset()
                : 0;
    }

    @Override
    public boolean isDepartureCancelled() {
        // A departure counts as cancelled when its real-time in-flag is explicitly false or its
        // cancel flag is set. getArrivalCancelled mirrors this with AOutR and ACncl.
        return departure && (stop.getDInR() != null && !stop.getDInR() || stop.getDCncl());
    }

    @Override
    public boolean isArrivalCancelled() {
        return !departure && (stop.getAOutR() != null && !stop.getAOutR() || stop.getACncl());
    }

    @Override
    public Notice getMessage(int index) {
        return messages.get(index);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    public boolean isApproxDelayed() {
        return journey.getApproxDelay();
    }

    @Override
    public boolean isPlatformChanged() {
        // Despite the generic name, this reports only an arrival platform change. Departures use
        // isDeparturePlatformChanged.
        return !departure && stop.getAPlatfCh();
    }

    public boolean isDeparturePlatformChanged() {
        return departure && stop.getDPlatfCh();
    }

    public boolean isAdded() {
        return stop.getIsAdd();
    }

    public boolean isRealtimeOnly() {
        return false;
    }

    public boolean isRerouted() {
        return false;
    }

    public boolean isApproxDelayedFromJourney() {
        return journey.getApproxDelay();
    }

    @Override
    public ItemList<RouteInfo> getAttributes() {
        AttributeList attri = new AttributeList<>();
        // Stop attributes come from the location's remark references, not from the stop or the
        // journey.
        List<Integer> rList = FcmExecutors.getOrThrow(common.getLocL(), stop.getLocX()).getRRefL();
        for(Integer i : rList) {
            // This uses a plain list get, so a remark reference outside the common remark list
            // throws.
            HCIRemark remark = common.getRemL().get(i);
            if(remark.getType() == HCIRemarkType.A) {
                attri.items.add(new AttributeItem<>(new Remark(remark.getCode(), remark.getTxtN(),remark.getPrio())));
            }

        }

        return attri;

    }

    public int getDepartureIconId() {
        // Returns 0 when the journey has no board stop. Otherwise it returns the colour that
        // getIconForegroundColor resolves for the stop's departure icon index.
        return journey.getStbStop() != null ? FcmExecutors.getIconForegroundColor(common, journey.getStbStop().getDIconRX()) : 0;
    }

    public int getArrivalIconId() {
        return journey.getStbStop() != null ? FcmExecutors.getIconForegroundColor(common, journey.getStbStop().getAIconRX()) : 0;
    }

    // Stop2 in its own names, read from the getters above.
    @Override
    public int getDepartureHourMinute() {
        return getDepartureScheduled();
    }

    @Override
    public int getArrivalHourMinute() {
        return getArrivalScheduled();
    }

    @Override
    public int getDepartureMinutes() {
        // Converts the hour-minute value to minutes. A -1 from the scheduled getter passes through
        // unchanged.
        return getDepartureScheduled() < 0 ? -1 : FcmExecutors.hciTimeToMinutes(getDepartureScheduled());
    }

    @Override
    public int getArrivalMinutes() {
        return getArrivalScheduled() < 0 ? -1 : FcmExecutors.hciTimeToMinutes(getArrivalScheduled());
    }

    /** Minutes late, -1 without real-time data. */
    @Override
    public int getDepartureDelay() {
        int delay = FcmExecutors.minutesBetween(getDepartureRealTime(), getDepartureScheduled());
        // A MIN_VALUE result from minutesBetween is folded into -1. Every other value, including a
        // negative one, is returned as it is.
        return delay == Integer.MIN_VALUE ? -1 : delay;
    }

    @Override
    public int getArrivalDelay() {
        int delay = FcmExecutors.minutesBetween(getArrivalRealTime(), getArrivalScheduled());
        return delay == Integer.MIN_VALUE ? -1 : delay;
    }

    @Override
    public int getDepTimezoneOffset() {
        return getDepartureTzOffset();
    }

    @Override
    public int getArrTimezoneOffset() {
        return getArrivalTzOffset();
    }

    @Override
    public boolean isDepartureOnly() {
        return departure;
    }

    @Override
    public boolean isArrivalOnly() {
        return !departure;
    }

    @Override
    public Platform getPlatform() {
        return departure ? getDeparturePlatform() : getArrivalPlatform();
    }

    @Override
    public Platform getRealtimePlatform() {
        // Unlike getPlatform, this has no fallback to the scheduled platform; it converts the
        // real-time value even when that value is null.
        return FcmExecutors.toPlatform(departure ? stop.getDPltfR() : stop.getAPltfR());
    }

    @Override
    public boolean isDepPlatformChanged() {
        return isDeparturePlatformChanged();
    }

    @Override
    public boolean isRequestStop() {
        return false;
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public int getStopIndex() {
        // Returns -1 when the stop carries no index.
        return stop.getIdx() != null ? stop.getIdx() : -1;
    }

    @Override
    public int getTrackIndex() {
        return -1;
    }

    @Override
    public boolean isAdditional() {
        return isAdded();
    }

    @Override
    public boolean isHidden() {
        return false;
    }
}
