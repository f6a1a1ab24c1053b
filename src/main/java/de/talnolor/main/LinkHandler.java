package de.talnolor.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.core.request.MapRequest;
import app.model2.Connection;
import app.model2.Converters;
import app.net.ContextHolder;
import app.request.connection.ConnectionProduct;
import app.search.support.ConnectionProductsFilter;
import app.search.support.RequestError;
import app.search.support.ResponseListener;
import app.search.support.board.WellaLinContext;
import app.shortcuts.ShortcutBuilder;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;
import de.talnolor.common.R;
import de.talnolor.messaging.FcmExecutors;
import de.talnolor.shortcuts.ShortcutType;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * The links TalnolorApp opens besides menu entries and notifications: a home screen shortcut
 * repeats its request (trip planner or station board), and a shared connection
 * (<scheme>://query?method=recon&amp;ctx=..., see AppUiKt.createReconstructionUri) is reconstructed
 * by the server and opens in the connection details; a server error is shown as a toast.
 */
public final class LinkHandler implements ResponseListener {
    public final TalnolorApp activity;

    public LinkHandler(TalnolorApp activity) {
        this.activity = activity;
    }

    /** Opens what the intent's shortcut extras or data name; false when it names nothing known. */
    public boolean open(Intent intent) {
        String type = intent.getStringExtra(ShortcutBuilder.EXTRA_TYPE);
        if (type != null) {
            return openShortcut(Converters.stringToEnum(type), intent.getStringExtra(ShortcutBuilder.EXTRA_ID));
        }
        Uri data = intent.getData();
        if (data != null && activity.getString(R.string.haf_inter_app_scheme).equals(data.getScheme())
                && "query".equals(data.getHost()) && "recon".equals(data.getQueryParameter("method"))
                && data.getQueryParameter("ctx") != null) {
            reconstruct(data.getQueryParameter("ctx"));
            return true;
        }
        return false;
    }

    /** The shortcut's id is its request as text, in dynamic shortcuts behind the type's name. */
    public boolean openShortcut(ShortcutType type, String id) {
        if (id != null && id.startsWith(type.name() + ":")) {
            id = id.substring(type.name().length() + 1);
        }
        if (type == ShortcutType.CONNECTION) {
            ConnectionProduct request = ConnectionProductsFilter.deserialize(ConnectionProduct.class, id);
            if (request == null) {
                return false;
            }
            MapRequest.FilterDialog filter = new MapRequest.FilterDialog();
            filter.request = request;
            filter.plan = true;
            activity.screenNavigation.navigate(filter.build(), ConnectionSearch.INSTANCE, 7);
            return true;
        }
        if (type == ShortcutType.STATION_TABLE) {
            WellaLinContext request = ConnectionProductsFilter.deserialize(WellaLinContext.class, id);
            if (request == null) {
                return false;
            }
            FcmExecutors.showLocationSearch(activity, activity.screenNavigation, activity, request, true);
            return true;
        }
        return false;
    }

    /** The server rebuilds the connection from its reconstruction context; its details open. */
    public void reconstruct(String context) {
        Context appContext = activity.getApplicationContext();
        new Thread(() -> {
            Connection connection = FcmExecutors.reconstructConnection(appContext,
                    ConnectionProduct.fromReconstructionKey(context), new ContextHolder(appContext), this);
            if (connection != null) {
                AppUtils.runOnUiThread(() -> activity.screenNavigation.navigate(
                        new ConnectionDetailsScreen.Builder(connection).build(), ConnectionSearch.INSTANCE, 7));
            }
        }).start();
    }

    @Override
    public void onError(RequestError error) {
        Toast.makeText(activity, AppUiKt.getRequestErrorText(activity, error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onData(byte[] data) {
    }

    @Override
    public void onComplete() {
    }
}
