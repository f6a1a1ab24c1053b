package de.talnolor.tracking;

import android.content.Context;
import android.content.pm.PackageManager;

import de.talnolor.tracking.data.TrackingEntry;

import app.net.UrlBuilder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * simple UsageTracker that uses a http call to an arbitrary URL to transmit tracking information
 */
public class HttpUsageTracker implements UsageTracker
{

    public Context context;
    public String baseUrl;

    /**
     * create a HttpUsageTracker object that uses the given base url to contruct urls for transmission
     *
     * @param context The current Context.
     * @param baseUrl the base url that will be used to contruct urls, page/event names will be appended to this base
     */
    public HttpUsageTracker(Context context, String baseUrl)
    {
        this.context = context;
        this.baseUrl = baseUrl;
    }

    /**
     * Entries with an empty name are not sent, and a null name throws NullPointerException. Each
     * send starts a new thread, so the caller does not wait for the request.
     */
    public final void sendEntry(TrackingEntry trackingEntry)
    {
        String baseName = trackingEntry.getName();
        if (!baseName.equals(""))
        {
            String url = this.baseUrl + baseName;

            // WBVERSION suchen usw:
            Context c = this.context;
            String versionName = "";

            if (url.contains("<WBVERSION>"))
            {
                try
                {
                    versionName = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
                    // Umwandeln "1.2.3" in "1-2-3"
                    versionName = versionName.replace('.', '-');
                }
                catch (PackageManager.NameNotFoundException e)
                {
                }

                // If the package lookup fails, the placeholder is replaced by an empty string.
                url = url.replace("<WBVERSION>", versionName);
            }

            new Thread(new UrlFetcher(url)).start();
        }

    }

    /**
     * <b>Not Supported in this UsageTracker implementation! No-Op!</b>
     */
    @Override
    public void updateIdentity()
    {
        // not supported, no-op
    }

    /**
     * <b>Not Supported in this UsageTracker implementation! No-Op!</b>
     */
    @Override
    public void endSession()
    {
        // no such thing
    }


    @Override
    public void startSession(TrackingEntry nameOfEntryPoint)
    {
        // no such thing
    }

    /**
     * sends the event name, appended to the base url, in a background thread
     *
     * @param trackingEntry the TrackingEntry object describing this event.
     */
    @Override
    public void trackEvent(TrackingEntry trackingEntry)
    {
        sendEntry(trackingEntry);
    }

    /**
     * sends the page name, appended to the base url, in a background thread - same as trackEvent().
     *
     * @param trackingEntry the TrackingEntry object describing this event.
     */
    @Override
    public void trackScreen(TrackingEntry trackingEntry)
    {
        sendEntry(trackingEntry);
    }

    /**
     * Inner class: it uses the enclosing tracker's context to open the connection.
     */
    public class UrlFetcher implements Runnable
    {

        public String url;

        public UrlFetcher(String url)
        {
            this.url = url;
        }

        @Override
        public void run()
        {
            URLConnection urlConnection = null;
            InputStream responseStream = null;
            try
            {
                try
                {
                    urlConnection = UrlBuilder.openConnection(context, this.url);
                    // Ten-second connect and read timeouts bound how long each fetcher thread can
                    // hang.
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setReadTimeout(10000);

                    // The response is read to the end and discarded; only the request itself
                    // matters. Any exception, timeouts included, is swallowed.
                    responseStream = urlConnection.getInputStream();
                    byte[] buffer = new byte[1024];
                    while (responseStream.read(buffer) != -1)
                    {
                        // read stream to end
                    }
                } finally
                {
                    if (urlConnection instanceof HttpURLConnection)
                    {
                        ((HttpURLConnection) urlConnection).disconnect();
                    }
                    if (responseStream != null)
                    {
                        responseStream.close();
                    }
                }
            } catch (Exception ise)
            {
                // ignored
            }
        }

    }

}
