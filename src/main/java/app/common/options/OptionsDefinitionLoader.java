/*
 * Reads a raw resource fully into memory and parses it as a JSON object, falling back to an empty
 * object.
 */
package app.common.options;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads an options-definition document (JSON) from a raw resource; an unreadable one gives an
 * empty definition.
 */
public final class OptionsDefinitionLoader {

    private OptionsDefinitionLoader() {
    }

    public static JSONObject load(Context context, int rawRes) {
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8; a top level that is not an object throws JSONException.
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.w("OptionsDefinition", "options definition not readable", e);
            return new JSONObject();
        }
    }
}
