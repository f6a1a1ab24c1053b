/*
 * Builds a filter string for the line subscriptions that share a name, from its own list of
 * PushLine items. buildFilter gathers the lines with that name, sorted by id, and takes the
 * weekday flags of the first one and the distinct start/end ranges of all of them. It joins them
 * as "1;<day bits>;<range>;<range>...". It returns null when the PUSHLINE_USE_FILTER setting is
 * off, when no line has the name, or when the first line lacks a start or end time.
 */
package app.notification.subscription;

import de.talnolor.app.MainConfig;

import app.model2.LocalizedText;
import app.model2.PushLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PushLineFilter implements LocalizedText {

    public final List<PushLine> lines;

    public PushLineFilter(List<? extends PushLine> lines) {
        // Copying into a new ArrayList keeps later changes to the caller's list out of this
        // object.
        this.lines = new ArrayList<>(lines);
    }

    @Override
    public String buildFilter(String name) {
        if(!MainConfig.INSTANCE.getBoolean("PUSHLINE_USE_FILTER", false)) {
            return null;
        }

        String e = null;
        StringBuilder sb = new StringBuilder();
        List<TimeFilter.TimeRange> timeRanges = new ArrayList<>();
        List<PushLine> lines = getLinesByName(name);

        if(lines.size() == 0 || lines.get(0).getStartTime() == null ||
                lines.get(0).getEndTime() == null) {
            return null;
        }

        // Each entry of days becomes one character, so for example flags true,false,true give
        // "101".
        for(boolean day : lines.get(0).days) {
            sb.append(day ? "1" : "0");
        }
        e = sb.toString();

        for(PushLine line : lines) {
            if(line.getStartTime() != null && line.getEndTime() != null) {
                String s = line.getStartTime().getDayCount() == 1 && line.getStartTime().getHourMinuteValue() == 0 ? "24:00" : line.getStartTime().formatTimeShort();
                String e2 = line.getEndTime().getDayCount() == 1 && line.getEndTime().getHourMinuteValue() == 0 ? "24:00" : line.getEndTime().formatTimeShort();
                TimeFilter.TimeRange newItem = new TimeFilter.TimeRange(s, e2);
                // contains relies on TimeRange's equals, so duplicate ranges are kept once, in
                // order of first appearance.
                if (!timeRanges.contains(newItem))
                    timeRanges.add(newItem);
            }
        }

        if(e != null) {
            sb = new StringBuilder();
            sb.append("1").append(";").append(e).append(";");
            // With ranges A and B the result is "1;<days>;A;B"; semicolons go only between ranges.
            for(int i=0; i < timeRanges.size(); i++) {
                sb.append(timeRanges.get(i).toString());
                if(i < timeRanges.size()-1)
                    sb.append(";");
            }
            // a single time range is written twice
            if(timeRanges.size() == 1) {
                // So one range A yields "1;<days>;A;A".
                sb.append(";").append(timeRanges.get(0).toString());
            }
            e = sb.toString();
        }

        return e;
    }

    @Override
    public String buildCmiText(String name) {
        throw new RuntimeException("This method is only supported with CMI push!");
    }

    @Override
    public int size() {
        return lines.size();
    }

    @Override
    public List<String> getDistinctNames() {
        // Names are kept in order of first appearance, each once.
        List<String> result = new ArrayList<>();
        for(PushLine line : lines)
            if(!result.contains(line.name))
                result.add(line.name);
        return result;
    }

    @Override
    public String findName(String val) {
        // Returns the name of the first line whose id equals val, or null if none matches; val
        // must not be null.
        for(PushLine line : lines)
            if(val.equals(line.id))
                return line.name;
        return null;
    }

    @Override
    public List<PushLine> getLinesByName(String name) {
        List<PushLine> result = new ArrayList<>();
        for(PushLine line : lines)
            if(name.equals(line.name))
                result.add(line);
        // Sorting by id fixes which line comes first, and buildFilter takes the day flags from
        // that line.
        Collections.sort(result, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                PushLine a = (PushLine) lhs;
                PushLine b = (PushLine) rhs;
                return a.id.compareTo(b.id);
            }
        });

        return result;
    }

}
