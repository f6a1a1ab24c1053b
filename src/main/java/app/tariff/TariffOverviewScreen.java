package app.tariff;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.screen.BaseScreen;
import app.model2.Connection;
import app.request.connection.ConnectionProduct;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

/**
 * Lists the tariffs of a connection, of a location, or of a given tariff summary.
 */
public class TariffOverviewScreen extends BaseScreen {

    public Connection connection;
    public ConnectionProduct requestParams;
    public Location location;
    public TariffBuilder.TariffSummary summary;
    public RecyclerView listView;
    public ProgressBar progressView;

    public TariffOverviewScreen() {
    }

    public TariffOverviewScreen(Connection connection, ConnectionProduct requestParams) {
        this.connection = connection;
        this.requestParams = requestParams;
    }

    public TariffOverviewScreen(Location location) {
        this.location = location;
    }

    public TariffOverviewScreen(TariffBuilder.TariffSummary summary, ConnectionProduct requestParams) {
        this.summary = summary;
        this.requestParams = requestParams;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        progressView = new ProgressBar(context);
        progressView.setVisibility(View.GONE);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        showSummary(getSummary(context));
        return root;
    }

    /** The given summary, else one built from the connection's or the location's tariff. */
    public TariffBuilder.TariffSummary getSummary(Context context) {
        if (summary != null) {
            return summary;
        }
        if (connection != null && connection.getTariff() != null) {
            return TariffBuilder.buildTariffSummary(context, connection.getTariff(), false, connection);
        }
        if (location != null && location.getTariff() != null) {
            return TariffBuilder.buildTariffSummary(context, location.getTariff(), false, null);
        }
        return null;
    }

    public void showSummary(TariffBuilder.TariffSummary tariffSummary) {
        listView.setAdapter(tariffSummary == null ? null : new TariffList(requireActivity(), tariffSummary, tariffSummary, true, null,
                new TariffActions(requireActivity(), getScreenStack()), MainConfig.TariffListMode.GROUPED));
    }
}
