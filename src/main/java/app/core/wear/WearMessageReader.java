/*
 * Answers a request that arrives from a smartwatch over a channel. onResult reads the first line
 * of the incoming stream, passes it to ContextHolder.handleRequest, and sends the returned bytes
 * back by opening an output stream on the same channel with a MapFlyout callback. Read failures
 * are logged only when logging is enabled, and both streams are closed afterwards.
 */
package app.core.wear;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.Wearable;

import app.base.NetworkException;
import app.net.ContextHolder;
import app.util.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WearMessageReader implements WearClient.Callback {
    public final Context context;
    public final WearClient client;
    public final ChannelClient.Channel channel;

    public WearMessageReader(Context context, WearClient client, ChannelClient.Channel channel) {
        this.context = context;
        this.client = client;
        this.channel = channel;
    }

    @Override
    public void onResult(Object result) {
        InputStream is = (InputStream) result;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            // Only the first line is read and anything after it is ignored; a stream that ends
            // before any line passes null to handleRequest.
            String line = br.readLine();
            try {
                byte[] data = new ContextHolder(this.context).handleRequest(line);
                this.client.openOutputStream(this.channel, new MapFlyout(this, data));
            } catch (NetworkException e) {
                e.printStackTrace();
                // No reply can be built, so the channel is closed to end the watch's wait.
                Wearable.getChannelClient(this.context).close(this.channel);
            }
        } catch (IOException e) {
            if (AppUtils.isLoggingEnabled()) {
                Log.w("TEMP", "Could not read message from smartwatch to given node.\nNode ID: " + this.channel.getNodeId() + "\nPath: " + this.channel.getPath() + "\nError message: " + e.getMessage() + "\nError cause: " + e.getCause());
            }
        } finally {
            // Closes the InputStream first and then the reader that wraps it; a failure on the
            // first close skips the second.
            try {
                if (is != null) {
                    is.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                if (AppUtils.isLoggingEnabled()) {
                    // The message is built but not logged
                    new StringBuilder().append("onChannelOpened: onResult: Could not close buffered reader.\nNode ID: ").append(this.channel.getNodeId()).append("\nPath: ").append(this.channel.getPath()).append("\nError message: ").append(e.getMessage()).append("\nError cause: ").append(e.getCause()).toString();
                }
            }
        }
    }

    /**
     * A failed stream open gets no reply and no channel close here.
     */
    @Override
    public void onFailure(int i) {
    }
}
