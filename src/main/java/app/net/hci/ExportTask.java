/*
 * Runs one export in the background. It checks that the device is online and shows a cancelable
 * progress dialog, then sends a location or connection request to the HCI server. The reply is
 * parsed into the export item, which is saved, or a failure toast is shown. The context is held
 * weakly, so the task does not keep it alive, and each step stops quietly once it is gone.
 */
package app.net.hci;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;

import app.export.ExportItem;
import app.model2.Pair3;
import app.net.ContextHolder;
import app.net.NetworkClient;
import app.request.builder.ConnectionRequestBuilder;
import app.request.builder.LocationRequestBuilder;
import app.request.parser.ResultParser;
import app.util.AppUtils;

import java.lang.ref.WeakReference;

public class ExportTask extends AsyncTask<ExportItem, Integer, ExportItem> {

    public WeakReference<Context> contextRef;
    public AlertDialog progressDialog;
    /**
     * Set only just before the request is sent and null until then, which CancelListener checks.
     */
    public NetworkClient session;

    public ExportTask(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public ExportItem doInBackground(ExportItem[] exportItem) {
        final Context context = contextRef.get();
        // Only the first item passed to execute is exported.
        ExportItem item = exportItem[0];
        if (context != null && item != null && !this.isCancelled()) {
            try {
                HCIRequest request;
                ResultParser parser;
                // An item with a location goes out as a location request, and any other as a
                // start-to-destination connection request. Both use the third language key.
                if (item.location != null) {
                    LocationRequestBuilder requestBuilder = new LocationRequestBuilder(AppUtils.getAppId(), context.getResources().getString(R.string.haf_config_language_key3), PushUtils.createAuthConfig(), PushUtils.createFeatureConfig(), PushUtils.createClientConfig(context), null);
                    request = requestBuilder.buildRequest(item.location, item.getParams());
                    parser = requestBuilder.parser;
                } else {
                    ConnectionRequestBuilder requestBuilder = new ConnectionRequestBuilder(AppUtils.getAppId(), context.getResources().getString(R.string.haf_config_language_key3), PushUtils.createAuthConfig(), PushUtils.createFeatureConfig(), PushUtils.createClientConfig(context), null);
                    request = requestBuilder.buildRequest(item.start, item.destination, item.getParams());
                    parser = requestBuilder.parser;
                }
                HciClient client = new HciClient(context);
                this.session = new ContextHolder(context);
                HCIResult result = client.execute(this.session, request, null);
                // The parsed pair is copied into the item, which is returned only if the task was
                // not cancelled meanwhile. Any exception gives null, which onPostExecute reports
                // as a failure.
                Pair3 pair = parser.parse(result);
                item.first = pair.first;
                item.second = pair.second;
                if (!this.isCancelled()) {
                    return item;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    public void onCancelled(ExportItem item) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPostExecute(ExportItem item) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Context context = contextRef.get();
        if (context != null) {
            if (item == null) {
                Toast.makeText(context, R.string.haf_export_failed, Toast.LENGTH_SHORT).show();
            } else {
                item.save(context);
            }
        }
    }

    @Override
    public void onPreExecute() {
        // A lost context or missing network cancels the task, so doInBackground's isCancelled
        // check sends nothing. When offline, the user also gets an alert with an OK button.
        Context context = contextRef.get();
        if (context == null) {
            this.cancel(true);
        } else if (!AppUtils.isNetworkAvailable(context)) {
            this.cancel(true);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.haf_error_device_offline);
            builder.setPositiveButton(R.string.haf_ok, DismissListener.instance);
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(R.layout.haf_view_progress_indeterminate);
            // Back or an outside touch cancels the dialog, and CancelListener then cancels this
            // task and its request.
            builder.setCancelable(true);
            builder.setOnCancelListener(new CancelListener(this));
            progressDialog = builder.show();
        }
    }
}
