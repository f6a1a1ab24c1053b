/*
 * Walks the licence XML with a pull parser in one pass. It remembers the latest licence and
 * library fields and adds one pair at each closing library element. Licence fields are reset only
 * when a license element starts, so each library that follows takes that licence until the next
 * license element. Any reading or parsing error gives null rather than a partial list.
 */
package app.core.data.license;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Pair;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The third-party libraries the app ships and their licences, read from res/xml/open_source_licenses:
 * one pair a library, its name and version first, the licence name and address second.
 */
public final class LicenseProvider {
    private LicenseProvider() {
    }

    /** Null when the list cannot be read. */
    public static List<Pair<String, String>> getLicenses(Context context) {
        List<Pair<String, String>> licenses = new ArrayList<>();
        try (XmlResourceParser parser = context.getResources().getXml(de.talnolor.android.R.xml.open_source_licenses)) {
            String licenseName = null;
            String licenseUrl = null;
            String libraryName = null;
            String libraryVersion = null;
            // Tells whether a name element belongs to the current library or to the licence.
            boolean inLibrary = false;
            // The open element whose text comes next. Clearing it at every end tag keeps
            // whitespace between elements from overwriting a field.
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("license".equals(tag)) {
                        licenseName = null;
                        licenseUrl = null;
                    } else if ("library".equals(tag)) {
                        inLibrary = true;
                        libraryName = null;
                        libraryVersion = null;
                    }
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    String text = parser.getText().trim();
                    if ("name".equals(tag)) {
                        if (inLibrary) {
                            libraryName = text;
                        } else {
                            licenseName = text;
                        }
                    } else if ("url".equals(tag)) {
                        licenseUrl = text;
                    } else if ("version".equals(tag)) {
                        libraryVersion = text;
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("library".equals(parser.getName())) {
                        inLibrary = false;
                        // For example, name "X" with version "2.1" gives "X 2.1". Without a
                        // version, the name stands alone.
                        String first = libraryVersion == null ? libraryName : libraryName + " " + libraryVersion;
                        // The licence name and its address go on two lines. Without an address,
                        // only the name is shown.
                        String second = licenseUrl == null ? licenseName : licenseName + "\n" + licenseUrl;
                        licenses.add(new Pair<>(first, second));
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            // Any failure while parsing discards the pairs collected so far.
            return null;
        }
        return licenses;
    }
}
