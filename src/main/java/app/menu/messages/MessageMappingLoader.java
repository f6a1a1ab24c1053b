/*
 * Builds the app's message containers from a JSON raw resource and shares one read-only map of
 * them. getInstance runs load on its first call only, then returns the same loader to every
 * caller. The three public maps are a single unmodifiable view. load returns whatever it parsed
 * before an error, so a bad entry keeps the containers already read and drops the rest.
 */
package app.menu.messages;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * The app's message containers by name, read once from the raw resource haf_message_mapping:
 * {"ContainerName": [{"tag": "...", "style": "ICON"}, ...], ...}. Without the resource there are
 * no containers, and lists show their messages unfiltered.
 */
public class MessageMappingLoader {
    private static MessageMappingLoader instance;

    public final Map<String, MessageContainer> containers;
    /** The same map, under the names other code reads it by. */
    public final Map<String, MessageContainer> mappings;
    public final Map<String, MessageContainer> messageMappings;

    public MessageMappingLoader(Map<String, MessageContainer> containers) {
        // The wrapper makes the map read-only for callers, but it is a view, so later changes to
        // the passed map still show through.
        this.containers = Collections.unmodifiableMap(containers);
        this.mappings = this.containers;
        this.messageMappings = this.containers;
    }

    public static synchronized MessageMappingLoader getInstance(Context context) {
        if (instance == null) {
            // The resource is read with the application context, and later calls ignore the
            // context they pass.
            instance = new MessageMappingLoader(load(context.getApplicationContext()));
        }
        return instance;
    }

    public static Map<String, MessageContainer> load(Context context) {
        Map<String, MessageContainer> containers = new HashMap<>();
        // getIdentifier looks the resource up by name at run time and gives 0 when the package has
        // none, so a build without the file yields an empty map instead of failing.
        int res = context.getResources().getIdentifier("haf_message_mapping", "raw", context.getPackageName());
        if (res == 0) {
            return containers;
        }
        try (InputStream in = context.getResources().openRawResource(res)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                MessageContainer container = new MessageContainer(name);
                JSONArray tags = json.getJSONArray(name);
                for (int i = 0; i < tags.length(); i++) {
                    JSONObject tag = tags.getJSONObject(i);
                    container.tags.add(new MessageTag(tag.getString("tag"),
                            MessageTag.TagStyle.valueOf(tag.optString("style", "TEXT").toUpperCase(Locale.ROOT))));
                }
                containers.put(name, container);
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            Log.e("MessageMapping", "message mapping not readable", e);
        }
        return containers;
    }
}
