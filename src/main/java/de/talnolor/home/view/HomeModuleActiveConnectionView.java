package de.talnolor.home.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.HostContext;
import app.home.module.ActiveConnectionHeaderUpdater;
import app.home.module.ActiveConnectionLoadingUpdater;
import app.home.module.ActiveConnectionUpdater;
import app.location.ConnectionSummary;
import app.model2.Connection;
import app.model2.history.HistoryManager;
import app.ui.util.AppUiKt;
import de.talnolor.app.menu.navigationactions.Home;
import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.ConnectionTravelInfoView;

/**
 * The current trip module: the connection the user is on (the history's current entry, which
 * navigating a trip sets), with its relation as a header; a tap opens its details. Without one
 * the module says so.
 */
public class HomeModuleActiveConnectionView extends HomeModuleView {
    /** The frame of the progress and the message, shown while there is no connection. */
    public final LinearLayout contentFrame;
    public final ProgressBar progressBar;
    public final TextView messageView;
    public final HeaderView headerView;
    public final ConnectionView connectionView;

    public HomeModuleActiveConnectionView(Context context, HostContext host) {
        super(context);
        this.host = host;
        contentFrame = new LinearLayout(context);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setText(R.string.haf_home_module_activeconnection_none);
        contentFrame.addView(progressBar);
        contentFrame.addView(messageView);
        headerView = new HeaderView(context);
        headerView.setVisibility(GONE);
        connectionView = new ConnectionView(context);
        addView(contentFrame);
        addView(headerView);
        addView(connectionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        new ActiveConnectionLoadingUpdater(this).run();
        HistoryManager.getInstance().getCurrentEntry().observe(host.getHost(), this::showConnection);
    }

    public void showConnection(Connection connection) {
        if (connection != null) {
            new ActiveConnectionHeaderUpdater(this, connection).run();
            connectionView.setOnClickListener(v -> host.getNavigation().navigate(new ConnectionDetailsScreen.Builder(connection).build(), Home.INSTANCE, 7));
        }
        new ActiveConnectionUpdater(this, connection).run();
    }

    /** The texts of the connection that its views show. */
    public static ConnectionSummary toConnectionData(HomeModuleActiveConnectionView view, Connection connection) {
        return new ConnectionSummary(view.getContext().getApplicationContext(), connection, false);
    }

    /** The relation of the connection: start and destination. */
    public static class HeaderView extends TextView {
        public HeaderView(Context context) {
            super(context);
        }

        public void setData(ConnectionSummary data) {
            setText(getContext().getString(R.string.haf_home_module_activeconnection_header,
                    data.getConnection().getFirstPart().getLocation().getName(), data.getConnection().getLastPart().getLocation().getName()));
        }
    }

    /** A connection's row: departure and arrival time, then its travel infos (duration, changes). */
    public static class ConnectionView extends LinearLayout {
        public final TextView timesView;
        public final ConnectionTravelInfoView travelInfoView;

        public ConnectionView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            timesView = new TextView(context);
            travelInfoView = new ConnectionTravelInfoView(context, null);
            addView(timesView);
            addView(travelInfoView);
        }

        /**
         * Shows the connection with its texts. The section range, the flags, the listener and the
         * extra text are the options of rows in other lists; this row shows the whole connection.
         */
        public void setConnection(ConnectionSummary data, Connection connection, int firstSection, int lastSection, boolean showDate,
                                  boolean highlighted, View.OnClickListener listener, String trackingName, CharSequence extraText) {
            timesView.setText(getContext().getString(R.string.haf_home_module_activeconnection_times,
                    AppUiKt.formatStopTime(getContext(), connection.getFirstPart().getDepartureTime(), true),
                    AppUiKt.formatStopTime(getContext(), connection.getLastPart().getArrivalTime(), true), data.getDurationText()));
            travelInfoView.setConnection(connection);
        }

        /** The travel infos' transfer (walk) time. */
        public void setWalkInfoVisible(boolean visible) {
            View walkInfo = travelInfoView.findViewById(de.talnolor.android.R.id.tv_ciTravelDuration);
            if (walkInfo != null && !visible) {
                walkInfo.setVisibility(GONE);
            }
        }

        public void setTravelInfosFixLinesCount(int count) {
            travelInfoView.setFixLinesCount(count);
        }
    }
}
