package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.screen.MenuAction;
import app.core.screen.BaseScreen;
import app.core.util.LineStyleHelper;
import app.main.view.adapter.MessageListAdapter;
import app.model2.Journey;
import app.model2.MessageSource;
import app.model2.Stop2;
import app.net.task.JourneyLoadCallback;
import app.net.task.JourneyLoadTask;
import app.push.ui.AboBoardingSelectionFragment;
import app.search.support.RequestError;
import app.stationtable.StationTableMode;
import app.state.AppState;
import app.ui.connection.JourneyDetailsAdapter;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.location.LocationScreen;
import de.talnolor.messaging.FcmExecutors;
import de.talnolor.ui.view.JourneyDirectionView;
import de.talnolor.ui.view.RecyclerViewWithEmptyView;

/**
 * The stops of one journey with their times, under its name, direction and messages, as
 * JourneyDetailsAdapter draws them: what the journey holds is shown at once, and the whole journey
 * is asked for by its ident (JOURNEY_DETAILS); a stop tapped opens its departures; the menu makes
 * the journey "my train" or sets an alarm for a section of it.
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
    public JourneyDirectionView directionView;
    public RecyclerViewWithEmptyView contentView;
    public JourneyDetailsAdapter adapter;
    public MenuAction myTrainAction;
    /** An alarm for a section of the journey, from a boarding to an exit stop (journey push). */
    public MenuAction sectionAlarmAction;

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
        contentView = new RecyclerViewWithEmptyView(requireContext());
        contentView.setLayoutManager(new LinearLayoutManager(requireContext()));
        contentView.setNestedScrollingEnabled(false);
        adapter = new JourneyDetailsAdapter(requireContext(), null, null);
        adapter.onStopClickListener = new StopActionHandler((stop, view) -> getScreenNavigation().push(FcmExecutors.createLocationScreen(requireContext(),
                new LocationScreen.Configuration(null, StationTableMode.DEPARTURE), stop.getLocation(), null), 7));
        contentView.setAdapter(adapter);
        for (View view : new View[]{nameView, headerView, directionView, contentView}) {
            layout.addView(view);
        }
        scroll.addView(layout);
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
        showError(null);
        new JourneyLoadTask(requireContext().getApplicationContext(), journey.getIdent(), new JourneyLoadCallback() {
            @Override
            public void onJourneyLoaded(Journey loaded) {
                AppUtils.post(new JourneyDetailsUpdater(JourneyDetailsFragment.this, loaded));
            }

            @Override
            public void onError(RequestError error) {
                loading = false;
                AppUtils.post(() -> showError(AppUiKt.getRequestErrorText(requireContext(), error)));
            }
        }).execute();
    }

    /** The adapter's error line under the journey's head (none: null). */
    public void showError(CharSequence message) {
        adapter.errorMessage = message;
        adapter.showError = message != null;
        adapter.showProgress = loading;
        adapter.notifyDataSetChanged();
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

    /** The messages and stops of the journey, as they are now, in the adapter. */
    public void updateContent() {
        adapter.upperAdapter = headerAdapter;
        adapter.showUpperList = headerAdapter != null && headerAdapter.getCount() > 0;
        adapter.lowerAdapter = footerAdapter;
        adapter.showLowerList = footerAdapter != null && footerAdapter.getCount() > 0;
        adapter.showProgress = loading;
        adapter.colorScheme = new LineStyleHelper(requireContext(), journey, journey.getFirstProduct());
        if (journey.getRouteSet() != null) {
            adapter.setJourney(journey.getRouteSet());
        }
    }

    @Override
    public void refresh() {
        updateHeader();
        if (contentView != null) {
            contentView.refresh();
        }
    }
}
