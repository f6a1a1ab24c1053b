package app.menu.xmlconfig;

import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.tracking.data.TrackingParam;

/**
 * A tracker's mapping config: which of the app's screens and events it receives and under what
 * names. The XML holds {@code <screen id="app name" name="tracker name">} and {@code <event ...>}
 * elements with {@code <param name="..." value="..."/>} children; a value "{key}" takes the app's
 * parameter of that key. Screens and events the config does not list are not tracked.
 */
public class EventConfigParser {
    public final Map<String, Mapping> screens = new HashMap<>();
    public final Map<String, Mapping> events = new HashMap<>();

    public EventConfigParser(XmlPullParser parser) {
        try {
            Mapping current = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("screen".equals(tag) || "event".equals(tag)) {
                        String id = parser.getAttributeValue(null, "id");
                        String name = parser.getAttributeValue(null, "name");
                        current = new Mapping(name != null ? name : id);
                        if (id != null) {
                            ("screen".equals(tag) ? screens : events).put(id, current);
                        }
                    } else if ("param".equals(tag) && current != null) {
                        current.params.add(new TrackingParam(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value")));
                    }
                } else if (type == XmlPullParser.END_TAG && ("screen".equals(parser.getName()) || "event".equals(parser.getName()))) {
                    current = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("TRACKING", "unreadable tracking mapping", e);
        }
    }

    public TrackingEntry getScreenEntry(String screen, Map<String, String> params) {
        Mapping mapping = screens.get(screen);
        return mapping == null ? null : mapping.entry(params);
    }

    public TrackingEntry getEventEntry(String event, Map<String, String> params) {
        Mapping mapping = events.get(event);
        return mapping == null ? null : mapping.entry(params);
    }

    /**
     * The tracker's name and parameters for one screen or event.
     */
    public static class Mapping {
        public final String name;
        public final List<TrackingParam> params = new ArrayList<>();

        public Mapping(String name) {
            this.name = name;
        }

        public TrackingEntry entry(Map<String, String> values) {
            List<TrackingParam> resolved = new ArrayList<>();
            for (TrackingParam param : params) {
                String value = param.value;
                if (value != null && value.startsWith("{") && value.endsWith("}")) {
                    value = values != null ? values.get(value.substring(1, value.length() - 1)) : null;
                    if (value == null) {
                        continue;
                    }
                }
                resolved.add(new TrackingParam(param.name, value));
            }
            return new TrackingEntry(name, resolved);
        }
    }
}
