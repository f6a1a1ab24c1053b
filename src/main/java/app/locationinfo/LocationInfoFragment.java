/*
 * Builds and runs the info tab for one location. The view is inflated once and cached in rootView,
 * and its buttons, message card, product list, header views and tariff widgets are bound to
 * LiveData. That LiveData comes from the holder's LocationInfoState and from a TariffState created
 * at inflation. Click listeners read stationTableHolder.location at click time and open follow-up
 * screens on the screen stack. The phone map preview is a child MapScreen that onResume creates;
 * setupMap attaches it once both that screen and the view exist, and viewCreated tells onResume
 * whether the view is there yet.
 */
package app.locationinfo;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.Location;
import de.talnolor.location.LocationScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;

import app.stationtable.FetchDetailTask;
import app.stationtable.StationTableHolder;
import app.base.AppConfig;
import app.base.permission.PermissionCheckObservable;
import app.menu.messages.MessageMappingLoader;
import app.connection.details.CombinedConnectionDepartureScreen;
import app.map.MapScreen;
import app.map.input.MapTilesFragment;
import app.map.hint.TileArchiveVerifier;
import app.model2.JourneyTime;
import app.model2.MessageSource;
import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestFactory;
import app.core.model.request.stationboard.StationBoardContext;
import app.tariff.TariffRequest;
import app.ui.connection.ListAdapter;
import app.main.view.adapter.MessageListAdapter;
import app.main.view.message.MessagePayloadClickHandler;
import app.main.ui.dialog.FilterDialog;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import app.core.util.ViewUtils;
import app.core.screen.BaseDialogScreen;
import app.core.screen.BaseScreen;


import java.util.ArrayList;

/**
 * stationTableHolder must be assigned before onCreateView and onResume run, since both dereference
 * it and its location without a null check.
 */
public class LocationInfoFragment extends BaseDialogScreen {
    public static final int REQUEST_CODE = 0;

    /**
     * Supplies the current location and its LocationInfoState. Listeners call getValue() on click,
     * so they act on whatever location is current at that moment, not at binding time.
     */
    public StationTableHolder stationTableHolder;
    /** The location screen this fragment is the info tab of. */
    public LocationScreen locationScreen;


    /**
     * Passed to MapViewModel.forScreen when the preview map is created, and to every
     * MapTilesFragment opened from the map list.
     */
    public BaseScreen mapOptions;
    public CustomListView mapList;
    /**
     * Created in onAttach with an empty list if still null, so it exists before onCreateView hands
     * it to mapList.
     */
    public LocationMapAdapter mapAdapter;
    /**
     * Stays null on tablets and until the first onResume; updateMapLocation and showLocation do
     * nothing while it is null.
     */
    public MapScreen mapScreen;
    public MapFlyout productAdapter;
    public ListAdapter<MessageSource> headerAdapter;

    /**
     * Kept across view recreations, so the bindings made at first inflation stay on it and are not
     * made again.
     */
    public ViewGroup rootView;

    /**
     * True from first inflation until onDestroyView. onResume checks it together with getView()
     * before calling setupMap.
     */
    public boolean viewCreated = false;
    public boolean attached = false;

    /**
     * Opens a station board request for the current location, either in the combined
     * connection/departure screen or through the location search.
     */
    public class DeparturesClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Location loc = stationTableHolder.location.getValue();

            // With the default config value true the time stays null; only when
            // REQUEST_NOW_SETS_NOW_MODE is false is a fresh JourneyTime passed.
            JourneyTime time = null;
            if (!AppConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE",
                    true)) {
                time = new JourneyTime();
            }

            StationBoardContext context = new StationBoardContext(loc, time, true);

            // The screen is pushed before searchStationTable is called on it, and the return skips
            // the plain search. Both branches cast the activity to PermissionCheckObservable, so a
            // host activity without it throws ClassCastException.
            if (AppConfig.instance.isCombinedDepartureEnabled()) {
                CombinedConnectionDepartureScreen nextScreen = new CombinedConnectionDepartureScreen();

                getScreenStack().pushScreen(nextScreen, CombinedConnectionDeparture.INSTANCE,
                        12);

                nextScreen.searchStationTable(context, (PermissionCheckObservable) requireActivity(), true, false, false);
                return;
            }

            FcmExecutors.showLocationSearch(getActivity(), getScreenStack(),
                    (PermissionCheckObservable) requireActivity(), context, true);
        }
    }

    /**
     * Puts the current location, or whatever Location.getLocationOrMast returns for it, into a new
     * connection request as start or target. It then stores the request and opens FilterDialog
     * with it.
     */
    public class LocationAsClickListener implements View.OnClickListener {
        public final boolean asStart;

        public LocationAsClickListener(boolean asStart) {
            this.asStart = asStart;
        }

        @Override
        public void onClick(View view) {
            Location loc = stationTableHolder.location.getValue();

            ConnectionProduct cscrequest = ConnectionRequestFactory.create();

            // Mode passed to FilterDialog: 200 when the location becomes the start, 100 when it
            // becomes the target.
            int directionUsage = 100;
            Location realLoc = Location.getLocationOrMast(loc);
            if (asStart) {
                cscrequest.start = realLoc;
                // normalize() runs only in the start branch; a target-only request is stored as
                // created.
                cscrequest.normalize();
                directionUsage = 200;
            } else {
                cscrequest.target = realLoc;
            }

            // The start time is cleared before storing, so the stored request and the dialog carry
            // no preset time.
            cscrequest.setStartTime(null, false);
            ConnectionRequestFactory.store(cscrequest);

            FilterDialog dialog = new FilterDialog();
            dialog.request = cscrequest;
            dialog.mode = directionUsage;
            dialog.show(getScreenStack(), false);
        }
    }

    /**
     * Callers must ensure mapScreen is non-null and rootView is inflated. On tablets nothing
     * happens, matching the hidden map container.
     */
    public final void setupMap() {
        // no map preview on tablets
        if (AppUtils.isTablet) {
            return;
        }
        // Runs first so the view model already holds the location when the map fragment is added.
        updateMapLocation();

        FragmentManager fragmentManager = getChildFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setReorderingAllowed(true);
        ft.replace(de.talnolor.common.R.id.fragment_map, mapScreen);
        // commitAllowingStateLoss lets this succeed even after state was saved.
        // executePendingTransactions then adds the child map synchronously, before its view model
        // is configured below.
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

        final MapViewModel mapViewModel = MapViewModel.forScreen(requireActivity(), mapScreen);
        mapViewModel.setFabVisible(true);
        mapViewModel.setPreviewDescription(requireContext().getString(de.talnolor.common.R.string.haf_descr_home_module_map));

        // The location is applied again once the map reports it is loaded, so a map that finishes
        // loading after the first call still shows it.
        AppUiKt.observeData(mapViewModel.mapLoaded, getViewLifecycleOwner(), isLoaded -> {
            if (isLoaded) {
                updateMapLocation();
            }
        });

        // The init progress view is hidden right away, not when mapLoaded turns true.
        final View InitView = rootView.findViewById(de.talnolor.common.R.id.progress_map_init);
        if (InitView != null) {
            InitView.setVisibility(View.GONE);
        }
    }

    /**
     * A position outside the items range gives null and opens nothing; for example position 3 with
     * 3 items, or a negative position. Otherwise the matching entry opens a MapTilesFragment.
     */
    public class MapItemClickListener implements CustomListView.OnItemClickListener {
        @Override
        public void onItemClick(ViewGroup container, View view, int position) {
            LocationMapAdapter adapter = mapAdapter;
            TileArchiveVerifier tileArchiveVerifier = position >= 0 && position < adapter.items.size()
                    ? adapter.items.get(position)
                    : null;
            if (tileArchiveVerifier != null) {
                MapTilesFragment mapTilesFragment = new MapTilesFragment(mapOptions, tileArchiveVerifier);
                getScreenStack().showScreen(mapTilesFragment, 7);
            }
        }
    }

    /**
     * Open the given external-link.
     */
    public final void openExternalLink(ExternalLink externalLink, String consent) {

        // Nothing opens when the link or the current location is null. Otherwise the location is
        // set on the link before it is handed, with consent, to the shared opener.
        Location destination = this.stationTableHolder.location.getValue();
        if (externalLink == null || destination == null) {
            return;
        }

        externalLink.setLocation(destination);
        AppUiKt.openExternalLink(requireActivity(), externalLink, getScreenStack(), consent);
    }

    /**
     * Clears the holder's location from the map selection, then sets the holder's location again.
     * The flag passed to setLocation is true on phones and false on tablets.
     */
    public final void updateMapLocation() {
        if (mapScreen != null) {
            final MapViewModel mapViewModel = MapViewModel.forScreen(requireActivity(), mapScreen);

            Location oldLocation = this.stationTableHolder.location.getValue();
            if (oldLocation != null) {
                mapViewModel.clearSelectedLocation(oldLocation);
            }
            Location newLocation = this.stationTableHolder.location.getValue();
            if (newLocation != null) {
                mapViewModel.setLocation(newLocation, !AppUtils.isTablet);
            }
        }
    }

    /** Shows the location on the preview map, moving there with animation when asked. */
    public final void showLocation(Location location, boolean animate) {
        // Calls made before onResume creates the map, or with a null location, are ignored.
        if (mapScreen != null && location != null) {
            MapViewModel.forScreen(requireActivity(), mapScreen).setLocation(location, animate);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;

        // Kept if already present, so detaching and reattaching reuses the same adapter and its
        // items.
        if (mapAdapter == null) {
            mapAdapter = new LocationMapAdapter(getContext(), new ArrayList<>());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Everything up to the else runs only on first inflation. Later calls reuse rootView and
        // only detach it from its old parent.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_location_info, container, false);

            TextView noteView = rootView.findViewById(R.id.text_note);
            Spanned liabilityNote = AppUiKt.buildLiabilityNote(requireContext());
            if (noteView != null) {
                noteView.setText(liabilityNote);
            }

            // Add location as start
            Button addLocationAsStart = rootView.findViewById(R.id.button_location_as_start);
            // Each button is hidden when it is missing from the layout or when restricted mode is
            // on.
            if (addLocationAsStart != null && !AppConfig.instance.isRestrictedMode()) {
                addLocationAsStart.setOnClickListener(new LocationAsClickListener(true));
            } else {
                ViewUtils.setVisible(addLocationAsStart, false);
            }

            // Add location as target
            Button addLocationAsTarget = rootView.findViewById(R.id.button_location_as_target);
            if (addLocationAsTarget != null && !AppConfig.instance.isRestrictedMode()) {
                addLocationAsTarget.setOnClickListener(new LocationAsClickListener(false));
            } else {
                ViewUtils.setVisible(addLocationAsTarget, false);
            }

            // Use the map
            mapList = rootView.findViewById(R.id.list_location_maps);
            // Relies on onAttach having created mapAdapter; otherwise the list stays without an
            // adapter.
            if (mapList != null && mapAdapter != null) {
                mapList.setAdapter(mapAdapter);
                mapList.setOnItemClickListener(new MapItemClickListener());
            }

            viewCreated = true;

            // Shared per-location state whose LiveData drives the bindings below.
            LocationInfoState state = stationTableHolder.stationTableHelper;

            // Message-Chip
            CustomListView messageCard = rootView.findViewById(R.id.rt_location_info_header_message_list);
            MessageMappingLoader loader = MessageMappingLoader.getInstance(getContext());
            // The card shows only while the adapter has entries. A location whose mapping yields 0
            // entries sets it to GONE.
            headerAdapter = new MessageListAdapter<>(getContext(), loader.mappings.get("WellaLinInfoHeader"), null);
            // Observers use the fragment, not the view lifecycle, as owner. This matches the
            // cached rootView, whose bindings are made once per fragment instance.
            state.locationSource.location.observe(this, (selectedLocation) -> {
                ListAdapter<MessageSource> adapter = headerAdapter;
                adapter.setMessageSource(selectedLocation);
                if (messageCard != null) {
                    messageCard.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                }
            });
            if (messageCard != null) {
                messageCard.setAdapter(headerAdapter);
                messageCard.setOnItemClickListener(new MessagePayloadClickHandler(getContext()));
            }

            // Departures
            Button departures = rootView.findViewById(R.id.button_location_departures);
            if (departures != null) {
                departures.setOnClickListener(new DeparturesClickListener());
            }
            // Visible only when LocationInfoState reports a station and config does not hide the
            // departures button.
            LiveData<Boolean> showDepartures = state.showDeparturesButton;
            if (departures != null) {
                AppUiKt.bindVisibleOrGone(departures, this, showDepartures);
            }

            // Products
            View productsCC = rootView.findViewById(R.id.list_location_products_container);
            LiveData<Boolean> showProducts = state.showProducts;
            if (productsCC != null) {
                AppUiKt.bindVisibleOrGone(productsCC, this, showProducts);
            }
            CustomListView pl = rootView.findViewById(R.id.list_location_products);
            // Kept in step with both the location and the refreshing flag, so its rows update
            // without rebinding.
            productAdapter = new MapFlyout(getContext(), new ProductListener());
            state.locationSource.location.observe(this, (selectedLocation) -> {
                productAdapter.setLocation(selectedLocation);
            });
            state.refreshing.observe(this, (refreshing) -> productAdapter.setRefreshing(refreshing));

            if (pl != null) {
                // Set before the adapter, so the list is already sized to its content when items
                // are first laid out.
                pl.wrapContent = true;
                pl.setAdapter(productAdapter);
            }

            // Info
            state.locationSource.location.observe(this, (nvalue) -> {
                // Looked up on every change rather than once; a layout without this view simply
                // skips the update.
                LocationInfoView info = rootView.findViewById(R.id.location_header_info);
                if(info != null) {
                    info.setLocation(nvalue);
                }
            });

            // HIM
            state.locationSource.location.observe(this, (message) -> {
                LocationHimView himview = rootView.findViewById(R.id.location_header_him);
                if(himview != null) {
                    himview.setLocation(message);
                }
            });

            // Tariffs
            TariffState tariffState = new TariffState();
            // TariffLocationObserver fills this TariffState whenever the location changes, and
            // every tariff widget below reads from it.
            stationTableHolder.location.observe(this, new TariffLocationObserver(this, tariffState));

            // Tariffs list
            RecyclerView tariffItems = rootView.findViewById(R.id.list_overview_tariff);
            // In SIMPLE tariff layout mode the tariff list gets a transparent background.
            if (MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE) {
                tariffItems.setBackgroundColor(
                        requireContext().getColor(de.talnolor.android.R.color.haf_transparent));
            }
            MutableLiveData<Boolean> showTariffs = tariffState.showTariffs;
            if (tariffItems != null) {
                AppUiKt.bindVisibleOrGone(tariffItems, this, showTariffs);
            }
            if (tariffItems != null) {
                // Each emitted adapter replaces the previous one on the list.
                tariffState.tariffItems.observe(this, (adapter) -> tariffItems.setAdapter(adapter));
            }

            // Button to tariff list
            Button tariffList = rootView.findViewById(R.id.button_show_tariff_list);
            MutableLiveData<Boolean> showTariffList = tariffState.showTariffList;
            if (tariffList != null) {
                AppUiKt.bindVisibleOrGone(tariffList, this, showTariffList);
            }
            if (tariffList != null) {
                tariffList.setOnClickListener(new TariffListClickListener());
            }

            // external content
            boolean externalContentSticky = AppConfig.instance.getBoolean("TARIFF_EXTERNAL_CONTENT_BUTTON_STICKY", false);
            // The config flag picks the button. With true, the sticky button is used and
            // visibility is bound to its container; with false (the default), the inline button's
            // own visibility is bound.
            int externalContentId = externalContentSticky ? R.id.button_external_content_sticky : R.id.button_external_content;
            Button tariffExternContent = rootView.findViewById(externalContentId);

            View stickyTariffContainer = rootView.findViewById(R.id.button_external_content_sticky_container);
            View tariffExternContentContainer = externalContentSticky ? stickyTariffContainer : tariffExternContent;
            MutableLiveData<Boolean> showExternalContent = tariffState.showExternalContent;
            if (tariffExternContentContainer != null) {
                AppUiKt.bindVisibleOrGone(tariffExternContentContainer, this, showExternalContent);
            }
            // Observer and click listener are wired only when both the chosen button and the
            // sticky container exist in the layout, in either mode.
            if (tariffExternContent != null && stickyTariffContainer != null) {
                tariffState.stickyExternalLink.observe(this,
                        new ExternalContentObserver(tariffExternContent));
                tariffExternContent.setOnClickListener(new ExternalContentClickListener(this, tariffState));
            }

            // per-location tariffs button
            Button tariffsForLocation = rootView.findViewById(R.id.button_location_tariffs);
            MutableLiveData<Boolean> showLocationTariffs = tariffState.showLocationTariffs;
            if (tariffsForLocation != null) {
                AppUiKt.bindVisibleOrGone(tariffsForLocation, this, showLocationTariffs);
            }
            if (tariffsForLocation != null) {
                tariffState.tariffLink.observe(this, link -> {
                    // A null link or a link with an empty name falls back to the generic ticket
                    // shop label.
                    tariffsForLocation.setText(link != null && !link.getName().isEmpty()
                            ? link.getName()
                            : tariffsForLocation.getContext().getString(de.talnolor.common.R.string.haf_ticketshop));
                });
                tariffsForLocation.setOnClickListener(new LocationTariffsClickListener(this, tariffState));
            }

            StationTableHolder.AppContextHolder context = stationTableHolder.appContext;
            Location loc = stationTableHolder.location.getValue();
            if (loc != null) {
                // Detail loading runs on a new background thread, and only if a location is known
                // when the view is first built.
                new Thread(new FetchDetailTask(context, loc)).start();
            }

        } else if (rootView.getParent() != null) {
            // detach the cached view from its previous parent
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Runs for both fresh and reused views, so the map fragment is replaced into the container
        // on every view creation once mapScreen exists.
        if (mapScreen != null) {
            setupMap();
        }

        if (AppUtils.isTablet) {
            View mapContainer = rootView.findViewById(de.talnolor.common.R.id.fragment_map);
            if (mapContainer != null) {
                mapContainer.setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Reset so onResume does not call setupMap while there is no view.
        viewCreated = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Do not create mapscreen on tablets as it will never be shown.
        if (!AppUtils.isTablet && mapScreen == null) {
            mapScreen = MapScreen.create("preview");
            // Prepares the view model for this screen with mapOptions; later forScreen calls in
            // setupMap pass only activity and screen.
            MapViewModel.forScreen(requireActivity(), mapScreen, mapOptions);
            if (viewCreated && getView() != null) {
                setupMap();
            }
        }

        //Webbug
        Webbug.trackScreen(requireActivity(), "wellalin-overview-info");
        // Stays "location" when no location is set; otherwise it is "station" for TYP_STATION and
        // "location" for any other type.
        String type = "location";
        Location loc = stationTableHolder.location.getValue();
        if (loc != null) {
            type = loc.getType() == Location.TYP_STATION ? "station" : "location";
        }
        Webbug.trackScreen(requireActivity(), "locationinfo", new Webbug.Param("type", type));
    }

    /**
     * Implements ProductAdapter.Listener without overriding anything, so the product list gets
     * default listener behaviour.
     */
    public class ProductListener implements ProductAdapter.Listener {
    }

    public class TariffListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A click does nothing without a current location; otherwise it navigates to a
            // TariffRequest for it.
            Location loc = stationTableHolder.location.getValue();
            if (loc != null) {
                TariffRequest cscrequest = new TariffRequest(loc);
                getScreenStack().navigate(cscrequest, 7);
            }
        }
    }
}
