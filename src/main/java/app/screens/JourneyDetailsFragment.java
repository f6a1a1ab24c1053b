package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.base.screen.MenuAction;
import app.core.screen.BaseScreen;
import app.main.view.adapter.MessageListAdapter;
import app.model2.Journey;
import app.model2.MessageSource;
import app.model2.RouteSet;
import app.model2.Stop2;
import app.net.task.JourneyLoadCallback;
import app.net.task.JourneyLoadTask;
import app.push.ui.AboBoardingSelectionFragment;
import app.search.support.RequestError;
import app.state.AppState;
import app.ui.connection.BaseAdapter2;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.JourneyDirectionView;

/**
 * The stops of one journey with their times, under its name, direction and messages: what the
 * journey holds is shown at once, and the whole journey is asked for by its ident (JOURNEY_DETAILS);
 * the menu makes it "my train" or sets an alarm for a section of it.
 */
public class JourneyDetailsFragment extends BaseScreen {
    public Journey journey;
    /** The stop the journey was picked at, or null. */
    public Stop2 referenceStop;
    public boolean loading;
    public MessageListAdapter<MessageSource> headerAdapter;
    public MessageListAdapter<MessageSource> footerAdapter;
    public MessageListAdapter<MessageSource> headerInfoAdapter;
    public TextView nameView;
    public TextView headerView;
    public TextView errorView;
    public JourneyDirectionView directionView;
    public CustomListView headerList;
    public CustomListView footerList;
    public CustomListView contentView;
    public MenuAction myTrainAction;
    /** An alarm for a section of the journey, from a boarding to an exit stop (journey push). */
    public MenuAction sectionAlarmAction;

    /** One row per stop: its time (departure, else arrival) and name. */
    public final BaseAdapter2 stopAdapter = new BaseAdapter2() {
        @Override
        public int getItemCount() {
            RouteSet route = journey != null ? journey.getRouteSet() : null;
            return route != null ? route.getStopCount() : 0;
        }

        @Override
        public View getView(int index, ViewGroup parent) {
            Stop2 stop = journey.getRouteSet().getStop(index);
            int time = stop.getDepartureHourMinute() >= 0 ? stop.getDepartureHourMinute() : stop.getArrivalHourMinute();
            TextView row = new TextView(parent.getContext());
            row.setText((time >= 0 ? String.format("%02d:%02d  ", time / 100 % 24, time % 100) : "") + stop.getLocation().getName());
            row.setPadding(0, 12, 0, 12);
            return row;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myTrainAction = addTextMenuAction(R.string.haf_journey_my_train, 20, () -> {
            AppState.journey = journey;
            refresh();
        }).setVisible(false);
        sectionAlarmAction = addTextMenuAction(R.string.haf_deprecated_aboboarding, 21,
                () -> getNavigation().navigate(new AboBoardingSelectionFragment(journey, -1), null, 7)).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(requireContext());
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(requireContext());
        headerView = new TextView(requireContext());
        directionView = new JourneyDirectionView(requireContext());
        headerList = new CustomListView(requireContext());
        contentView = new CustomListView(requireContext());
        footerList = new CustomListView(requireContext());
        errorView = new TextView(requireContext());
        for (View view : new View[]{nameView, headerView, directionView, headerList, contentView, footerList, errorView}) {
            layout.addView(view);
        }
        scroll.addView(layout);
        contentView.setAdapter(stopAdapter);
        if (journey != null && journey.getRouteSet() != null) {
            new JourneyDetailsUpdater(this, journey).run();
        }
        // the whole journey, as the server has it now
        if (journey != null && !loading) {
            load();
        }
        updateHeader();
        return scroll;
    }

    /** Asks for the journey's stops; the answer is shown once it is there. */
    public void load() {
        loading = true;
        errorView.setText(null);
        new JourneyLoadTask(requireContext().getApplicationContext(), journey.getIdent(), new JourneyLoadCallback() {
            @Override
            public void onJourneyLoaded(Journey loaded) {
                AppUtils.post(new JourneyDetailsUpdater(JourneyDetailsFragment.this, loaded));
            }

            @Override
            public void onError(RequestError error) {
                loading = false;
                errorView.setText(AppUiKt.getRequestErrorText(errorView.getContext(), error));
            }
        }).execute();
    }

    public MessageSource getMessageProvider() {
        return journey instanceof MessageSource ? (MessageSource) journey : null;
    }

    /** The journey's name and direction. */
    public void updateHeader() {
        if (journey == null || headerView == null) {
            return;
        }
        nameView.setText(journey.getName());
        headerView.setText(journey.getDirection() != null ? getString(R.string.haf_mytrain_direction, journey.getDirection()) : null);
        // a journey becomes my train once its stops are there
        myTrainAction.setVisible(journey.getRouteSet() != null
                && (AppState.journey == null || !AppState.journey.getIdent().equals(journey.getIdent())));
        sectionAlarmAction.setVisible(journey.getRouteSet() != null && MainConfig.instance.hasPushFlags(4));
    }

    /** The messages and stops of the journey, as they are now. */
    public void updateContent() {
        headerList.setAdapter(headerAdapter);
        footerList.setAdapter(footerAdapter);
    }

    @Override
    public void refresh() {
        updateHeader();
        if (contentView != null) {
            contentView.refresh();
        }
    }
}
