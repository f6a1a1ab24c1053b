package de.talnolor.net.hci;

import android.content.Context;

import app.search.support.ResponseListener;

import com.google.gson.Gson;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceRequestFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Records HCI answers to files and plays them back without a server. A recording is kept under
 * the name its NameProvider gives, one file per request: the methods called and a hash of the
 * request without its id.
 */
public class HciRecorder {

    public enum Mode { OFF, RECORD, PLAYBACK }

    /** The mode for every client that has no mode of its own. */
    public static volatile Mode mode = Mode.OFF;
    /** The recording in use for the global mode is the one on top. */
    public static final Deque<NameProvider> nameProviders = new ArrayDeque<>();

    public interface NameProvider {
        String getRecordName();
    }

    /**
     * A named recording. A readOnly one is never written; the prefix goes in front of each file.
     */
    public static class Settings implements NameProvider {
        public final String name;
        public final boolean readOnly;
        public final String prefix;

        public Settings(String name, boolean readOnly, String prefix) {
            this.name = name;
            this.readOnly = readOnly;
            this.prefix = prefix;
        }

        @Override
        public String getRecordName() {
            return name;
        }
    }

    public static File recordFile(Context context, HCIRequest request, Gson serializer, NameProvider provider) {
        StringBuilder key = new StringBuilder(provider instanceof Settings ? ((Settings) provider).prefix : "");
        if (request.getSvcReqL() != null) {
            for (HCIServiceRequestFrame frame : request.getSvcReqL()) {
                key.append(frame.getMeth()).append('_');
            }
        }
        String id = request.getId();
        request.setId(null);
        key.append(Integer.toHexString(serializer.toJson(request).hashCode()));
        request.setId(id);
        File dir = new File(new File(context.getFilesDir(), "hci_records"), String.valueOf(provider.getRecordName()));
        return new File(dir, key + ".json");
    }

    /** The url names the server the answer came from; it is not part of the key. */
    public static void record(Context context, String url, HCIRequest request, HCIResult result, Gson serializer, NameProvider provider) {
        if (provider == null || result == null || provider instanceof Settings && ((Settings) provider).readOnly) {
            return;
        }
        File file = recordFile(context, request, serializer, provider);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(serializer.toJson(result).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // a recording that cannot be written is skipped
        }
    }

    /** Null when nothing was recorded for this request. */
    public static HCIResult playback(Context context, HCIRequest request, ResponseListener listener, Gson serializer, NameProvider provider) {
        if (provider == null) {
            return null;
        }
        File file = recordFile(context, request, serializer, provider);
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            HCIResult result = serializer.fromJson(reader, HCIResult.class);
            if (listener != null) {
                listener.onComplete();
            }
            return result;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
