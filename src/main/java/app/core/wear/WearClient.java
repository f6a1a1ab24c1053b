package app.core.wear;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.Wearable;

/**
 * The app's end of the Wear OS data layer: opens a stream of a watch channel and hands it to a
 * callback (onResult with the stream, onFailure with the status code).
 */
public class WearClient {

    public interface Callback {
        void onResult(Object result);

        void onFailure(int statusCode);
    }

    public final Context context;

    public WearClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The stream that writes to the channel's other end. */
    public void openOutputStream(ChannelClient.Channel channel, Callback callback) {
        Wearable.getChannelClient(context).getOutputStream(channel)
                .addOnSuccessListener(callback::onResult)
                .addOnFailureListener(e -> callback.onFailure(e instanceof ApiException
                        ? ((ApiException) e).getStatusCode() : CommonStatusCodes.ERROR));
    }
}
