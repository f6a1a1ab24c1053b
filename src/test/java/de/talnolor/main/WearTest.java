package de.talnolor.main;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.android.gms.wearable.ChannelClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.wear.WearClient;
import app.core.wear.WearMessageReader;
import rss.RssServer;

/**
 * The smartwatch bridge (BuildConfig.HAS_WEAR is off, so nothing opens a watch channel here): a
 * request line read from the channel is fetched and the answer goes back on the channel's stream.
 */
@RunWith(RobolectricTestRunner.class)
public class WearTest {

    @Test
    public void requestLineFromTheWatchGetsItsReply() throws Exception {
        RssServer server = new RssServer(0, Paths.get("stubs/rss/data"));
        try {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // the channel's output stream, as Wear OS hands it to the client
            WearClient client = new WearClient(RuntimeEnvironment.getApplication()) {
                @Override
                public void openOutputStream(ChannelClient.Channel channel, Callback callback) {
                    callback.onResult(reply);
                }
            };
            ChannelClient.Channel channel = new ChannelClient.Channel() {
                public String getNodeId() { return "watch"; }
                public String getPath() { return "/talnolor/request"; }
                public int describeContents() { return 0; }
                public void writeToParcel(Parcel parcel, int flags) { }
            };
            String url = "http://127.0.0.1:" + server.getPort() + RssServer.LIST_PATH;
            new WearMessageReader(RuntimeEnvironment.getApplication(), client, channel)
                    .onResult(new ByteArrayInputStream((url + "\nignored\n").getBytes(StandardCharsets.UTF_8)));
            assertEquals(server.channelList(), reply.toString("UTF-8"));
        } finally {
            server.stop();
        }
    }
}
