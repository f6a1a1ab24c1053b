/*
 * Fetches the global message JSON from a URL on the calling thread and publishes it with
 * postValue, so it can run off the main thread. A blank body posts null and a JSON object posts a
 * new GlobalMessageConfig. A failed download, or a body that cannot be parsed or is not an object,
 * is only logged and leaves the previous value in place.
 */
package app.search.support;

import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.util.Log;

import de.talnolor.data.TalnolorDataTypes;

import app.base.NetworkException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import app.net.ContextHolder;


public class GlobalMessageDownloader implements Runnable {

    public final Context context;
    public final String url;
    public final MutableLiveData<GlobalMessageConfig> liveData;

    public GlobalMessageDownloader(Context context, String url, MutableLiveData<GlobalMessageConfig> liveData) {
        this.context = context;
        this.url = url;
        this.liveData = liveData;
    }

    @Override
    public void run() {
        try {
            byte[] data = new ContextHolder(context).requestBytes(url, null, TalnolorDataTypes.HttpMethod.GET);
            if (data == null) {
                Log.e("GlobalMessage", "unable to download global messages");
            }
            else {
                // Decodes with the platform default charset, and a body of only whitespace is
                // treated like an empty one.
                String input = new String(data);
                if (data.length != 0 && !input.trim().isEmpty()) {
                    JsonElement json = new JsonParser().parse(input);
                    // Throws IllegalStateException for a JSON array or primitive, which the catch
                    // below logs.
                    JsonObject object  = json.getAsJsonObject();
                    liveData.postValue(new GlobalMessageConfig(object));
                }
                else {
                    liveData.postValue(null);
                }
            }
        } catch (NetworkException | JsonParseException | IllegalStateException e) {
            Log.e("GlobalMessage", "unable to download global message", e);
        }
    }
}
