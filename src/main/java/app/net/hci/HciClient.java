/*
 * Sends HCI requests as JSON to the server and turns the JSON replies into HCIResult objects.
 * execute gets a URL from buildRequestUrl, which signs the request, puts its metadata into query
 * parameters and appends the JSON. It posts that URL through the given session, hands the raw
 * bytes to an optional listener and parses them in parseResponse. A playback mode answers from
 * HciRecorder without the network, and a record mode stores each request and result; either can be
 * set per client or globally. buildRequestUrl stores its builder in urlBuilder, and parseResponse
 * reads it to name the URL in its error.
 */
package app.net.hci;

import android.content.Context;

import app.base.NetworkException;
import app.core.data.clientinfo.ClientInfo;
import app.search.support.ResponseListener;
import app.net.ContextHolder;
import app.net.NetworkClient;
import app.net.UrlBuilder;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import app.util.ChecksumUtils;
import app.util.EncodingUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCIClient;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.net.hci.HciRecorder;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HciClient {

    /**
     * Lazy and DOTALL, so it takes the first title even across lines, in any letter case.
     */
    public final static Pattern TITLE_PATTERN = Pattern.compile("<title[^>]*>(.*?)</title>",
            Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);

    /**
     * Per-client record or playback settings. They apply only when both are set, and they are
     * checked before the global HciRecorder mode.
     */
    public HciRecorder.NameProvider recordNameProvider;
    public HciRecorder.Mode recordMode;
    public final Context context;
    public final Gson serializer;
    /** The serializer under the name the subscription code uses. */
    public final Gson jsonConverter;
    public final Hashtable<String, String> headers;
    public UrlBuilder urlBuilder;

    public HciClient(Context context) {
        // Only the application context is kept, so the client does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.headers = new Hashtable<>();
        this.headers.put("Content-Type", "application/json;charset=UTF-8");
        this.serializer = createSerializer().create();
        this.jsonConverter = serializer;
        // Each request URL is built on its own builder. This field keeps the builder of the last
        // request URL.
        this.urlBuilder = PushUtils.getServerUrls();
    }

    /**
     * Nulls are left out (Gson's default). Fields are versioned by the
     * scale; the external id (HCI_EXT) goes into each request as its ext.
     */
    public static GsonBuilder createSerializer() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(HCIServiceResultFrame.class, new ServiceResultFrameAdapter());
        gsonBuilder.registerTypeAdapter(Collection.class, new CollectionSerializer());
        gsonBuilder.setVersion(AppUtils.getScale());
        return gsonBuilder;
    }

    /**
     * Playback returns a stored result and needs no session; otherwise a null session throws
     * IllegalArgumentException. A URL that cannot be built, or any failure other than a
     * NetworkException, gives null. A NetworkException is passed on, including the one
     * parseResponse throws for an unparsable reply.
     */
    public HCIResult execute(NetworkClient session, HCIRequest request, ResponseListener listener)
            throws NetworkException {

        // replay mode
        if (recordMode == HciRecorder.Mode.PLAYBACK && recordNameProvider != null) {
            return HciRecorder.playback(context, request, listener, serializer, recordNameProvider);
        }
        if (HciRecorder.mode == HciRecorder.Mode.PLAYBACK) {
            return HciRecorder.playback(context, request, listener,
                    serializer, HciRecorder.nameProviders.peek());
        }

        // default mode
        if (session == null) {
            throw new IllegalArgumentException("missing NetworkSession");
        }
        try {
            byte[] raw;
            String url = buildRequestUrl(request);
            if (url == null) {
                return null;
            }
            raw = ((ContextHolder) session).send(url, this.headers, TalnolorDataTypes.HttpMethod.POST);
            if (listener != null) {
                listener.onData(raw);
            }
            HCIResult result = parseResponse(raw);

            // record mode
            if (recordMode == HciRecorder.Mode.RECORD && recordNameProvider != null) {

                // The recording name is the URL cut at the first '{', which drops the JSON object
                // appended by buildRequestUrl.
                String name = url;
                int ix = name.indexOf("{");
                if (ix >= 0) {
                    name = name.substring(0, ix);
                }
                HciRecorder.record(context, name, request, result, serializer, recordNameProvider);

            } else if (HciRecorder.mode == HciRecorder.Mode.RECORD) {
                String name = url;
                int ix = name.indexOf("{");
                if (ix >= 0) {
                    name = name.substring(0, ix);
                }
                HciRecorder.record(context, name, request, result, this.serializer,
                        HciRecorder.nameProviders.peek());
            }

            return result;

        } catch (NetworkException e) {
            throw e;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any failure while building, e.g. a request without version or client, makes this return
     * null.
     */
    public final String buildRequestUrl(HCIRequest pRequest) {
        try {
            String json = serializer.toJson(pRequest);
            UrlBuilder builder = PushUtils.getServerUrls();
            // With CHECKSUM, the checksum hashes the JSON plus the encoded configured checksum.
            // With MICMAC, mic hashes the JSON alone and mac hashes mic plus that encoded value.
            // Any other mode adds no signature.
            if (PushUtils.getValidationMode() == ChecksumMode.CHECKSUM) {
                builder.addParam("checksum", ChecksumUtils.hash(json + EncodingUtils.encode(PushUtils.getChecksum())));
            } else if (PushUtils.getValidationMode() == ChecksumMode.MICMAC) {
                String mic = ChecksumUtils.hash(json);
                builder.addParam("mic", mic);
                builder.addParam("mac", ChecksumUtils.hash(mic + EncodingUtils.encode(PushUtils.getChecksum())));
            }
            if (pRequest.getId() != null) {
                builder.addParam("requestId", pRequest.getId());
            }
            builder.addParam("hciVersion", pRequest.getVer().toString());
            HCIClient client = pRequest.getClient();
            builder.addParam("hciClientType", client.getType().toString());
            builder.addParam("hciClientVersion", client.getV().toString());
            String aid = pRequest.getAuth().getAid();
            // A missing aid is sent as an empty value, which buildUrl writes as the bare key.
            builder.addParam("aid", aid != null ? aid : "");
            String method = null;
            // hciMethod is sent only when every service request uses the same method: [A, A] gives
            // A, while [A, B] or an empty list gives none.
            if (pRequest.getSvcReqL().size() > 0) {
                method = pRequest.getSvcReqL().get(0).getMeth().toString();
                for (int j = 1; j < pRequest.getSvcReqL().size(); j++) {
                    if (!method.equals(pRequest.getSvcReqL().get(j).getMeth().toString())) {
                        method = null;
                        break;
                    }
                }
            }
            if (method != null) {
                builder.addParam("hciMethod", method);
            }
            urlBuilder = builder;
            // Placeholders in the URL part are resolved first, and the JSON then follows the
            // trailing '&' that buildUrl leaves.
            return UrlBuilder.resolveUrl(context, builder.buildUrl()) + json;
        } catch (final Exception pException) {
            return null;
        }
    }

    /**
     * On success, the server's client info taken from the result is also saved.
     */
    public HCIResult parseResponse(byte[] pData) throws NetworkException {
        InputStreamReader reader = null;
        try {
            final ByteArrayInputStream bais = new ByteArrayInputStream(pData);
            reader = new InputStreamReader(bais, StandardCharsets.UTF_8);
            final HCIResult result = serializer.fromJson(reader, HCIResult.class);
            final ClientInfo server = FcmExecutors.toClientInfo(result);
            FcmExecutors.saveServerClientInfo(context, server);
            return result;
        } catch (final JsonParseException pException) {
            // an HTML error page gives its title as message
            String message = null;
            try {
                // The body is decoded without a byte-order mark and searched for an HTML title,
                // which becomes the error message; without a title, Gson's message is used.
                Matcher matcher = TITLE_PATTERN.matcher(AppUiKt.decodeWithoutBom(pData));
                if (matcher.find())
                    message = matcher.group(1);
            } catch (final Throwable ignored) {
            }
            if (message == null) {
                message = pException.getMessage();
            }
            throw new NetworkException(2908, message, UrlBuilder.resolveUrl(context, urlBuilder.buildUrl()));
        } catch (final Exception pException) {
            return null;
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (final Throwable ignored) {
                }
            }
        }
    }

    public enum ChecksumMode {
        NONE(""),
        CHECKSUM("CHECKSUM"),
        MICMAC("MICMAC");

        /**
         * Maps each mode's code to its mode. The static block fills it once all constants exist,
         * and an unknown code looks up null.
         */
        public static final Map<String, ChecksumMode> BY_CODE;

        static {
            BY_CODE = new HashMap<>();
            for (ChecksumMode e : values()) {
                BY_CODE.put(e.code, e);
            }
        }

        public final String code;

        ChecksumMode(String str) {
            this.code = str;
        }


    }
}
