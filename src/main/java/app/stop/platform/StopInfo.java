/*
 * Builds stop records from a DataReader's binary trip data and exposes them through Stop2.
 * parseStop fills the departure-side fields and parseTargetStop the target-side ones. Each reads a
 * location record and a scheduled platform and, when realtime data exists, a realtime platform and
 * platform delay from the record for tripId. A stop from either parser leaves the other side's
 * fields at their defaults, so a target stop has a null platform and zero delayMinutes. Arrival
 * and departure delays, realtime flags, cancellation flags and messages are fixed values.
 */
package app.stop.platform;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;

import app.model2.ItemList;
import app.model2.Notice;
import app.model2.RouteInfo;
import app.model2.Stop2;
import app.model2.attributes.AttributeList;

import java.util.Hashtable;

public class StopInfo implements Stop2 {


    public Location location;
    public Platform platform;
    public Platform targetPlatform;

    /**
     * Delays as read from section fields; platformDelay and targetPlatformDelay are -1 when no
     * realtime value exists.
     */
    public int delayMinutes;
    public int platformDelay;
    public boolean platformChangeFlag;
    public boolean approximateDelay;
    public int targetDelay;
    public int targetPlatformDelay;
    public boolean targetPlatformChangeFlag;
    public boolean targetApproximate;

    /**
     * Type 0 is changed to 2 after the Location is built; other types are kept as given.
     */
    public StopInfo(String name, int type, int x, int y) {
        location = new Location(name, type, x, y);
        if (type == 0) {
            location.setType(2);
        }
    }

    /**
     * Departure-side parser: the location comes from section field 6, the scheduled platform from
     * section string 14, and the realtime platform index and platform delay from +6 and +2 in the
     * realtime record.
     */
    public static StopInfo parseStop(DataReader parser, int offset, int tripId, int lastInfoOffset) {
        parser.readUnsignedShort(offset * 12 + 74 + 6);
        Hashtable<String, String> fsInfo = parser.readSectionInfo(offset, tripId);

        // location record (14 bytes each): name index, type, x, y
        int locationEntry = parser.readSectionField(offset, tripId, 6) * 14 + parser.readInt(54);
        // The record address is the location number times 14 plus a base read as an int at byte
        // offset 54. The name is a string-table index in the first two bytes, with type, x and y
        // at +2, +6 and +10.
        String name = parser.readString(parser.readUnsignedShort(locationEntry + 0));

        int type = parser.readInt(parser.readSectionField(offset, tripId, 6) * 14 + parser.readInt(54) + 2);
        int locationId = parser.readSectionField(offset, tripId, 6);
        int locBaseOff = parser.readInt(54);

        int[] out = new int[2];
        int coordEntry = locationId * 14 + locBaseOff;
        out[0] = parser.readInt(coordEntry + 6);
        out[1] = parser.readInt(coordEntry + 10);

        String realtimePlatSub;
        // A scheduled platform is read only when section field 8 equals 2; otherwise it is empty,
        // and so is the stripped platform.
        if (parser.readSectionField(offset, tripId, 8) == 2) {
            realtimePlatSub = parser.readSectionString(offset, tripId, 14);
        } else {
            realtimePlatSub = "";
        }

        String realtimePlat;
        // The realtime record lies tripId record sizes past the realtime base plus lastInfoOffset.
        // Without realtime the scheduled string is reused, which keeps the change flag false.
        if (parser.hasRealtime()) {
            int b = parser.getRealtimeBase() + lastInfoOffset;
            realtimePlat = parser.readString(parser.readUnsignedShort(parser.getRealtimeRecordSize() * tripId + b + 6));
        } else {
            realtimePlat = realtimePlatSub;
        }

        boolean appDelay = fsInfo != null && "1".equals(fsInfo.get("approxDelay"));
        int tim = parser.readSectionField(offset, tripId, 4);

        // The delay short is read whether or not realtime exists, then replaced by -1 when there
        // is no realtime. Any other value, such as 5, is kept as read.
        int b = parser.getRealtimeBase() + lastInfoOffset;
        int platformDelayId = parser.readUnsignedShort(parser.getRealtimeRecordSize() * tripId + b + 2);
        // 0xFFFF marks a missing value
        int platformDelay = !parser.hasRealtime() || platformDelayId == 0xFFFF ? -1 : platformDelayId;

        StopInfo stop = new StopInfo(name, type, out[0], out[1]);
        stop.approximateDelay = appDelay;
        // Stores the platform with any listed prefix removed, while the change check below
        // compares the unstripped strings.
        stop.platform = new Platform(stripPlatformPrefix(realtimePlatSub));
        // Set when a realtime platform differs from the scheduled one and is not ---; for example,
        // a scheduled Gl. 3 with a realtime 4 sets it.
        stop.platformChangeFlag = !"---".equals(realtimePlat) && !realtimePlat.equals(realtimePlatSub);
        stop.platformDelay = platformDelay;
        stop.delayMinutes = tim;
        return stop;
    }

    /**
     * Target-side version of parseStop. The location comes from section field 2, the scheduled
     * platform from section string 12 and the delay from section field 0. The realtime platform
     * index and platform delay come from +4 and +0 in the realtime record.
     */
    public static StopInfo parseTargetStop(DataReader parser, int offset, int tripId, int lastInfoOffset) {
        Hashtable<String, String> fsInfo = parser.readSectionInfo(offset, tripId);

        // location record (14 bytes each): name index, type, x, y
        int locationEntry = parser.readSectionField(offset, tripId, 2) * 14 + parser.readInt(54);
        String name = parser.readString(parser.readUnsignedShort(locationEntry + 0));

        int type = parser.readInt(parser.readSectionField(offset, tripId, 2) * 14 + parser.readInt(54) + 2);
        int locationId = parser.readSectionField(offset, tripId, 2);
        int locBaseOff = parser.readInt(54);

        int[] out = new int[2];
        int coordEntry = locationId * 14 + locBaseOff;
        out[0] = parser.readInt(coordEntry + 6);
        out[1] = parser.readInt(coordEntry + 10);

        String realtimePlatSub;
        if (parser.readSectionField(offset, tripId, 8) == 2) {
            realtimePlatSub = parser.readSectionString(offset, tripId, 12);
        } else {
            realtimePlatSub = "";
        }

        String realtimePlat;
        if (parser.hasRealtime()) {
            int b = parser.getRealtimeBase() + lastInfoOffset;
            realtimePlat = parser.readString(parser.readUnsignedShort(parser.getRealtimeRecordSize() * tripId + b + 4));
        } else {
            realtimePlat = realtimePlatSub;
        }

        boolean appDelay = fsInfo != null && "1".equals(fsInfo.get("approxDelay"));
        int tim = parser.readSectionField(offset, tripId, 0);

        int b = parser.getRealtimeBase() + lastInfoOffset;
        int platformDelayIdTarget = parser.readUnsignedShort(parser.getRealtimeRecordSize() * tripId + b + 0);
        // 0xFFFF marks a missing value
        int platformDelay = !parser.hasRealtime() || platformDelayIdTarget == 0xFFFF ? -1 : platformDelayIdTarget;

        // Fills only the target fields, so platform stays null and delayMinutes stays 0 on this
        // object.
        StopInfo stop = new StopInfo(name, type, out[0], out[1]);
        stop.targetApproximate = appDelay;
        stop.targetPlatform = new Platform(stripPlatformPrefix(realtimePlatSub));
        stop.targetPlatformChangeFlag = !"---".equals(realtimePlat) && !realtimePlat.equals(realtimePlatSub);
        stop.targetPlatformDelay = platformDelay;
        stop.targetDelay = tim;
        return stop;
    }

    /**
     * Trims first, then removes at most one listed prefix, matched case-sensitively in list order.
     * For example, "  Gleis 7 " gives 7, while "gl. 7" is returned unchanged.
     */
    public static String stripPlatformPrefix(String plat) {
        String[] platformStrings = {
                "Pl. ",
                "Gl. ",
                "Gleis ",
                "Voie ",
                "Bin. ",
                "Per. ",
        };
        String p = plat.trim();
        for (String ps : platformStrings) {
            if (p.startsWith(ps)) {
                return p.substring(ps.length());
            }
        }
        return p;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public Platform getPlatform() {
        return platform;
    }

    @Override
    public int getArrivalDelay() {
        return 0;
    }

    @Override
    public int getDistance() {
        return 0;
    }

    @Override
    public int getRouteIndex() {
        return 0;
    }

    @Override
    public int getDepartureDelay() {
        return 0;
    }

    @Override
    public int getDelayMinutes() {
        return delayMinutes;
    }

    @Override
    public boolean isApproximateDelay() {
        return approximateDelay;
    }

    @Override
    public int getPlatformDelay() {
        return platformDelay;
    }

    @Override
    public boolean hasPlatformChangeFlag() {
        return platformChangeFlag;
    }

    @Override
    public boolean isArrivalCanceled() {
        return false;
    }

    @Override
    public boolean isAdditional() {
        return false;
    }

    @Override
    public boolean isDepartureCanceled() {
        return false;
    }

    @Override
    public ItemList<RouteInfo> getAttributes() {
        return new AttributeList<>();
    }

    @Override
    public Notice getMessage(int position) {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public boolean hasDepartureRealtime() {
        return false;
    }

    @Override
    public boolean hasArrivalRealtime() {
        return false;
    }

    @Override
    public Platform getTargetPlatform() {
        return targetPlatform;
    }

    @Override
    public int getTargetDelay() {
        return targetDelay;
    }

    @Override
    public int getTargetPlatformDelay() {
        return targetPlatformDelay;
    }

    @Override
    public boolean hasTargetPlatformChangeFlag() {
        return targetPlatformChangeFlag;
    }

    @Override
    public boolean hasTargetApproximateFlag() {
        return targetApproximate;
    }
}
