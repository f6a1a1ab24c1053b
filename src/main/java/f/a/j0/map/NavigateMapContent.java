/*
 * Shows a navigated connection on the map. It has a pager of section, stop and map cards laid over
 * a default map content, plus a single start/stop/resume button. bindViewModel supplies the
 * fragment manager and view model, and an attach callback supplies the navigation; setupPager then
 * builds the card adapter from them. Session status and index changes reach syncPagerPosition and
 * updateResumeButton through NavigationEventListener. Page changes go the other way, into map zoom
 * and, in background mode, a session pause. The shared programmaticScroll flag tells the two
 * directions apart.
 */
package f.a.j0.map;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.res.Resources;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.view.BasicMapContent;
import de.talnolor.maps.view.DefaultMapContent;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CirclePageIndicator;

import app.base.ActivityHost;
import app.base.AppConfig;
import app.model2.Connection;
import app.model2.TripSegment;
import app.request.connection.ConnectionProduct;
import app.map.manager.MapManager;
import app.map.api.MapOptions;
import app.core.navigation.ConfirmCallback;
import app.base.navigation.session.NavigationSession;
import app.core.navigation.cards.MapCard;
import app.core.navigation.cards.MapCardFragment;
import app.core.navigation.cards.NavigationCard;
import app.core.navigation.cards.NavigationCardState;
import app.core.navigation.cards.NavigationCards;
import app.core.navigation.cards.SectionCard;
import app.core.navigation.cards.SectionCardFragment;
import app.core.navigation.cards.StopCard;
import app.core.navigation.cards.StopCardFragment;
import app.core.navigation.session.NavigationInfo;
import app.core.navigation.session.NavigationStatus;
import app.core.navigation.session.NavigationStatusListener;
import app.core.navigation.session.PauseNotification;
import app.core.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;


public class NavigateMapContent extends BasicMapContent {
    public ActivityHost navigationSource;
    /**
     * This is first read from the app config. setConnection also requires a running navigation.
     * Only in this mode does the pager follow the session, and only here does a user page change
     * pause it.
     */
    public boolean backgroundMode = (AppConfig.instance2.getNavigationMode() == MainConfig.NavigationMode.BACKGROUND);
    public PageChangeListener pageListener;
    public BasicMapContent defaultContent;
    public Connection connection;
    public ConnectionProduct connectionContext;
    public NavigationInfo navigation;
    /**
     * Set from a fragment argument in NavigationFragment.applyMapLayout and read by
     * updateResumeButton.
     */
    public boolean hideStartStopButton;
    public NavigationPagerAdapter pagerAdapter;
    public Button resumeButton;
    public MapViewModel mapViewModel;
    public FragmentManager fragmentManager;
    public ViewPager pager;
    public NavigationEventListener eventListener;

    /**
     * One button with three actions, picked in this order by the navigator's state: resume when
     * paused, stop after a confirmation when started, otherwise start. Each action disables the
     * button. updateResumeButton, run on the next status change, enables and relabels it.
     */
    public class ResumeButtonListener implements View.OnClickListener {
        public final NavigationInfo navigator;

        public ResumeButtonListener(NavigationInfo navigator) {
            this.navigator = navigator;
        }

        @Override
        public void onClick(View view) {
            if (this.navigator.paused) {
                Webbug.trackEvent("navigation-resumed");
                // The zoom goes to the page already shown. The sync must come after resume,
                // because syncPagerPosition skips a paused navigation.
                updateMapZoom(NavigateMapContent.this.pager.getCurrentItem());
                NavigateMapContent.disableResumeButton(NavigateMapContent.this);
                this.navigator.resume();
                NavigateMapContent.this.syncPagerPosition();
            } else if (this.navigator.started) {
                FcmExecutors.showNavigationStopDialog(NavigateMapContent.this.getContext(), false, new ConfirmCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        Webbug.trackEvent("navigation-stopped");
                        NavigateMapContent.disableResumeButton(NavigateMapContent.this);
                        ResumeButtonListener.this.navigator.stop(true);
                    }
                });
            } else if (NavigateMapContent.this.connection != null && !FcmExecutors.hasDeparted(NavigateMapContent.this.connection)) {
                Webbug.trackEvent("navigation-started");
                NavigateMapContent.disableResumeButton(NavigateMapContent.this);
                this.navigator.start(NavigateMapContent.this.connection, NavigateMapContent.this.connectionContext, NavigateMapContent.this.navigationSource);
            }
        }
    }

    /**
     * Publishes the session's position state to the cards. It listens to the navigator only while
     * it has active observers. It refreshes on activation, so changes missed while inactive still
     * arrive.
     */
    public static class NavigationLiveData extends MutableLiveData<NavigationCardState> {
        public final NavigationStatusListener listener;
        public final NavigationInfo navigator;

        public NavigationLiveData(NavigationInfo navigator) {
            this.navigator = navigator;
            this.listener = new PresenterListener(this);
            refreshState();
        }

        @Override
        public void onActive() {
            if (this.navigator != null) {
                this.navigator.addListener(this.listener);
            }
            refreshState();
        }

        @Override
        public void onInactive() {
            if (this.navigator != null) {
                this.navigator.removeListener(this.listener);
            }
        }

        public final void refreshState() {
            // Without a navigator the state is no position, section 0, stop 0. Otherwise the
            // indexes are read through a cast, so the navigator must be a NavigationSession.
            setValue(this.navigator == null ? new NavigationCardState(false, 0, 0) : new NavigationCardState(this.navigator.hasPosition(), ((NavigationSession) this.navigator).sectionIndex, ((NavigationSession) this.navigator).stopIndex));
        }
    }

    /**
     * Holds no cards until setConnection builds NavigationCards for a connection; until then it
     * reports zero pages. Every card built shares the one NavigationLiveData created here.
     */
    public static class NavigationPagerAdapter extends FragmentStatePagerAdapter {
        public final Context context;
        public NavigationCards adapterData;
        public final MapViewModel mapViewModel;
        public final NavigationLiveData liveData;

        public NavigationPagerAdapter(FragmentManager fm, Context context, NavigationInfo navigator, MapViewModel mapViewModel) {
            super(fm);
            this.liveData = new NavigationLiveData(navigator);
            this.mapViewModel = mapViewModel;
            this.context = context;
        }

        @Override
        public int getCount() {
            return this.adapterData == null ? 0 : this.adapterData.cards.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (this.adapterData == null) {
                return null;
            }
            // Picks the fragment by card type. A card of any other type, or no card data, yields
            // null.
            NavigationCard item = this.adapterData.cards.get(position);
            if (item instanceof SectionCard) {
                return new SectionCardFragment((SectionCard) item);
            }
            if (item instanceof StopCard) {
                return new StopCardFragment((StopCard) item);
            }
            if (item instanceof MapCard) {
                return new MapCardFragment((MapCard) item, this.mapViewModel);
            }
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE. After notifyDataSetChanged, every existing page
            // fragment is dropped and built again, so a new connection never shows old cards.
            return -2;
        }

        /**
         * Returns the first card whose inclusive first-to-last stop range contains the index, or
         * -1 when none does or no cards exist. Example: for cards spanning stops 0–2 and 3–5,
         * index 4 gives page 1 and index 9 gives -1.
         */
        public int findPageIndex(int connectionIndex) {
            if (this.adapterData != null) {
                int n = this.adapterData.cards.size();
                for (int i = 0; i < n; i++) {
                    NavigationCard pageData = this.adapterData.cards.get(i);
                    int start = pageData.getFirstStopIndex();
                    int end = pageData.getLastStopIndex();
                    if (start <= connectionIndex && end >= connectionIndex) {
                        return i;
                    }
                }
            }
            return -1;
        }

        @Override
        public Parcelable saveState() {
            // Returning null keeps no page state across a saved instance. The pages are rebuilt
            // from the cards instead.
            return null;
        }

        public void setConnection(Connection connection) {
            this.adapterData = new NavigationCards(this.context, connection, this.liveData);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the pager and the button in step with the session. The attach callback registers it,
     * and attach and detach of this view add and remove it again.
     */
    public class NavigationEventListener implements NavigationStatusListener {
        public final NavigationInfo navigator;

        public NavigationEventListener(NavigationInfo navigator) {
            this.navigator = navigator;
        }

        @Override
        public boolean onNavigationStatusChanged(NavigationStatus status) {
            // Only a start and a resume move the pager. A start also takes over the navigator's
            // connection and rebuilds the cards before syncing. Every status refreshes the button.
            if (status == NavigationStatus.STARTED) {
                NavigateMapContent.this.connection = this.navigator.connection;
                NavigateMapContent.this.connectionContext = this.navigator.connectionContext;
                if (NavigateMapContent.this.pagerAdapter != null) {
                    NavigateMapContent.this.pagerAdapter.setConnection(NavigateMapContent.this.connection);
                }
                NavigateMapContent.this.syncPagerPosition();
            } else if (status == NavigationStatus.RESUMED) {
                NavigateMapContent.this.syncPagerPosition();
            }
            NavigateMapContent.this.updateResumeButton();
            return true;
        }

        @Override
        public void onConnectionIndexChanged(int sectionIndex, int stopIndex) {
            // Each section or stop change may move the pager to another card, under the same
            // conditions syncPagerPosition checks.
            NavigateMapContent.this.syncPagerPosition();
        }
    }

    /**
     * Tells user page changes from those made by code. Callers set programmaticScroll just before
     * setCurrentItem, and the next selection clears it. userSwiped comes from the sequence of
     * scroll states.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        public boolean programmaticScroll = false;
        public int previousState;
        public boolean userSwiped = false;

        public PageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // A card chosen by the user pauses a running background navigation
            if (!this.programmaticScroll && NavigateMapContent.this.backgroundMode) {
                NavigationInfo navigation = NavigateMapContent.this.navigation;
                if (navigation != null) {
                    // Runs under the navigation's lock and only while it is running. It pauses
                    // tracking and the tracker and refreshes the notification, then marks the
                    // navigation paused and not running. Each registered listener then gets a
                    // PauseNotification posted to the UI thread, while the listener list is
                    // locked.
                    synchronized (navigation) {
                        if (navigation.running) {
                            navigation.superCalled = false;
                            NavigationSession session = (NavigationSession) navigation;
                            session.pauseTracking();
                            session.tracker.pause();
                            session.refreshNotification();
                            session.superCalled = true;
                            if (!navigation.superCalled) {
                                navigation.stop(false);
                                throw new NavigationInfo.SuperNotCalledException("super.onPauseNavigation() wurde nicht aufgerufen!");
                            }
                            navigation.paused = true;
                            navigation.running = false;
                            synchronized (navigation.listeners) {
                                for (NavigationStatusListener listener : navigation.listeners) {
                                    ThreadUtils.runOnUiThread(new PauseNotification(navigation, listener));
                                }
                            }
                        }
                    }
                }
            }
            // For a drag, userSwiped is already true here, because the settling state arrives
            // before the selection.
            if (this.userSwiped) {
                Webbug.trackEvent("navigation-card-swiped");
            }
            NavigateMapContent.this.updateMapZoom(position);
            // Cleared after every selection, so one change made by code never hides a later user
            // swipe.
            this.programmaticScroll = false;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 1, 2 and 0 are ViewPager's dragging, settling and idle states. A drag released into
            // settling marks a swipe, and settling back to idle ends it.
            if (this.previousState == 1 && state == 2) {
                this.userSwiped = true;
            } else if (this.previousState == 2 && state == 0) {
                this.userSwiped = false;
            }
            this.previousState = state;
        }
    }

    @Override
    public int getFooterHeight() {
        return 0;
    }

    /**
     * Replaces the layout's placeholder stub with a DefaultMapContent at the same child index and
     * with the stub's layout params, so it takes the stub's place. Its padding grows on each side.
     * The bottom adds the collapsed card height, the card indicator height and an extra amount, so
     * its content stays above the cards.
     */
    public NavigateMapContent(Context context) {
        super(context);
        inflate(getContext(), R.layout.haf_view_navigate_map_content, this);
        ViewStub stubDefaultContent = (ViewStub) findViewById(de.talnolor.common.R.id.stub_navigation_default_content);
        // Without the stub, defaultContent stays null, and getContentView then returns null.
        if (stubDefaultContent != null) {
            this.defaultContent = new DefaultMapContent(getContext());
            Resources res = getContext().getResources();
            int paddingWithoutOverlays = res.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_navigate_default_map_content_padding_left_additional);
            int paddingTop = res.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_navigate_default_map_content_padding_top_additional);
            int paddingRight = res.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_navigate_default_map_content_padding_right_additional);
            int paddingBottom = res.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_navigate_card_collapsed_height_default);
            paddingBottom += res.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_navigate_card_indicator_height);
            paddingBottom += res.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_navigate_default_map_content_padding_bottom_additional);
            this.defaultContent.setPadding(this.defaultContent.getPaddingLeft() + paddingWithoutOverlays, this.defaultContent.getPaddingTop() + paddingTop, this.defaultContent.getPaddingRight() + paddingRight, this.defaultContent.getPaddingBottom() + paddingBottom);
            ViewGroup parent = (ViewGroup) stubDefaultContent.getParent();
            int indexInParent = parent.indexOfChild(stubDefaultContent);
            parent.removeView(stubDefaultContent);
            parent.addView(this.defaultContent, indexInParent, stubDefaultContent.getLayoutParams());
        }
        this.resumeButton = (Button) findViewById(de.talnolor.common.R.id.button_nav_resume);
        this.pager = (ViewPager) findViewById(de.talnolor.common.R.id.navigation_swipe);
    }

    @Override
    public RelativeLayout getContentView() {
        return this.defaultContent;
    }

    @Override
    public void onShown() {
        updateResumeButton();
        // Setup is posted to the view's queue, so it runs after the current pass. setupPager uses
        // the fragment manager and view model stored by bindViewModel.
        post(new SetupRunnable(this));
    }

    @Override
    public void onHidden() {
        // On hide, a paused navigation is resumed, also through a post.
        post(new NavigationStopRunnable(this));
    }

    @Override
    public void bindViewModel(LifecycleOwner viewLifecycleOwner, FragmentManager fragmentManager, MapManager mapController, MapViewModel viewModel) {
        if (this.defaultContent != null) {
            this.defaultContent.bindViewModel(viewLifecycleOwner, fragmentManager, mapController, viewModel);
        }
        // Kept for setupPager and updateMapZoom, which use them directly.
        this.fragmentManager = fragmentManager;
        this.mapViewModel = viewModel;
    }

    public static void disableResumeButton(NavigateMapContent mapContent) {
        mapContent.resumeButton.setEnabled(false);
    }

    /**
     * Moves the pager to the card of the session's current section. This happens only in
     * background mode, with an adapter in place and an unpaused navigation. Without a known
     * position it goes to page 0. The flag is set only when the page really changes, because
     * selecting the page already shown fires no selection that would clear it.
     */
    public final void syncPagerPosition() {
        if (this.backgroundMode && this.pagerAdapter != null && this.navigation != null && !this.navigation.paused) {
            int pageIndex;
            if (this.navigation.hasPosition()) {
                pageIndex = this.pagerAdapter.findPageIndex(((NavigationSession) this.navigation).sectionIndex);
            } else {
                pageIndex = 0;
            }
            if (pageIndex != this.pager.getCurrentItem()) {
                this.pageListener.programmaticScroll = true;
                this.pager.setCurrentItem(pageIndex);
            }
        }
    }

    public void setConnection(Connection connection) {
        // changed is computed before the field is overwritten. equals is called on the new
        // connection, so a null argument throws.
        boolean changed = !connection.equals(this.connection);
        this.connection = connection;
        this.connectionContext = null;
        // Recomputed here. It needs both the configured mode and a navigation that is running at
        // this moment.
        this.backgroundMode = AppConfig.instance2.getNavigationMode() == MainConfig.NavigationMode.BACKGROUND;
        this.backgroundMode = this.backgroundMode && this.navigation != null && this.navigation.running;
        if (this.pagerAdapter != null) {
            this.pagerAdapter.setConnection(connection);
            // A new connection that has cards jumps back to the first page with a smooth scroll.
            // The flag is set only when page 0 is not shown already, for the same reason as in
            // syncPagerPosition.
            if (changed && this.pagerAdapter.getCount() > 0) {
                if (this.pager.getCurrentItem() != 0) {
                    this.pageListener.programmaticScroll = true;
                }
                this.pager.setCurrentItem(0, true);
            }
        }
    }

    /**
     * Each call creates a new adapter bound to the current navigation and view model. The page
     * listener is created and added only once, so repeated setups do not stack listeners. The
     * indicator is bound at the current page. Cards are built only if a connection is already
     * known; otherwise the pager stays empty until setConnection.
     */
    public final void setupPager() {
        this.pagerAdapter = new NavigationPagerAdapter(this.fragmentManager, getContext(), this.navigation, this.mapViewModel);
        this.pager.setAdapter(this.pagerAdapter);
        if (this.pageListener == null) {
            this.pageListener = new PageChangeListener();
            this.pager.addOnPageChangeListener(this.pageListener);
        }
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(de.talnolor.common.R.id.navigation_page_indicator);
        ViewPager viewPager = this.pager;
        circlePageIndicator.setViewPager(viewPager, viewPager.getCurrentItem());
        if (this.connection != null) {
            this.pagerAdapter.setConnection(this.connection);
        }
    }

    @Override
    public void setHasLiveMapButtons(boolean state) {
        super.setHasLiveMapButtons(state);
        // defaultContent must exist here. It is null when the layout had no stub.
        this.defaultContent.setHasLiveMapButtons(state);
    }

    /**
     * Clears the focused location, then zooms to the section of the given card. Page 0, or having
     * no cards, gives section -1, which zooms to the connection's departure point at a default
     * zoom of 16. Any other page fits the map to its section: the polyline points, or just the
     * departure and arrival points when there is no polyline, with no default zoom. Example: page
     * 0 gives -1 and the departure point; a card with sectionIndex 2 gives section 2's points.
     */
    public final void updateMapZoom(int pagerIndex) {
        FcmExecutors.postLiveValue(this.mapViewModel.focusedLocation, null);
        int sectionIndex = this.pagerAdapter.adapterData == null ? -1 : pagerIndex == 0 ? -1 : this.pagerAdapter.adapterData.cards.get(pagerIndex).sectionIndex;
        // A negative section with no connection leaves the map where it is, apart from the cleared
        // focus.
        if (sectionIndex < 0) {
            if (this.connection != null) {
                MapOptions zoom = new MapOptions();
                zoom.withRotationEnabled(true);
                zoom.withMinZoomLevel(0.0f);
                zoom.withMaxZoomLevel(0.0f);
                zoom.defaultZoom = 16.0f;
                zoom.points = new GeoPoint[]{this.connection.getDeparture().getLocation().getPoint()};
                this.mapViewModel.zoomTo(zoom);
                return;
            }
            return;
        }
        TripSegment trip;
        if (this.connection != null) {
            trip = this.connection.getSection(sectionIndex);
            List<GeoPoint> geoPoints = new ArrayList();
            if (trip.getPolyline() != null) {
                geoPoints.addAll(trip.getPolyline().getPoints());
            } else {
                geoPoints.add(trip.getDeparture().getLocation().getPoint());
                geoPoints.add(trip.getArrival().getLocation().getPoint());
            }
            MapOptions zoom = new MapOptions();
            zoom.withRotationEnabled(true);
            zoom.withMinZoomLevel(0.0f);
            zoom.withMaxZoomLevel(0.0f);
            zoom.defaultZoom = null;
            zoom.points = geoPoints.toArray(new GeoPoint[0]);
            this.mapViewModel.zoomTo(zoom);
        }
    }

    /**
     * Hidden when there is no navigation or the fragment asked to hide it. Otherwise it is enabled
     * again and labelled by state: stop while started and running, resume while started but not
     * running, start before any start.
     */
    public final void updateResumeButton() {
        if (this.navigation == null || this.hideStartStopButton) {
            this.resumeButton.setVisibility(View.GONE);
            return;
        }
        this.resumeButton.setVisibility(View.VISIBLE);
        this.resumeButton.setEnabled(true);
        if (this.navigation.started) {
            if (this.navigation.running) {
                this.resumeButton.setText(de.talnolor.common.R.string.haf_navigate_stop);
                this.resumeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.haf_ic_navigate_stop, 0, 0, 0);
                return;
            }
            this.resumeButton.setText(de.talnolor.common.R.string.haf_navigate_resume);
            this.resumeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.haf_ic_navigate_continue, 0, 0, 0);
            return;
        }
        this.resumeButton.setText(de.talnolor.common.R.string.haf_navigate_start);
        this.resumeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.haf_ic_navigate_start, 0, 0, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach pairs with removing on detach, in either mode, since the mode can
        // change while attached.
        if (this.mapViewModel != null && this.eventListener != null) {
            this.eventListener.navigator.addListener(this.eventListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removal does not depend on the view model, unlike registration, so a listener added by
        // the attach callback is always dropped on detach.
        if (this.eventListener != null) {
            this.eventListener.navigator.removeListener(this.eventListener);
        }
    }
}
