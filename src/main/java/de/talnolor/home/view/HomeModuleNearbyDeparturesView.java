/*
 * Starts when a position lookup reports back: a failed lookup shows the not-found text at once,
 * while a found one, if new or with no boards yet, shows progress and runs search on a new thread.
 * search asks for up to MAX_STOPS locations near the position, loads a board for each stop of type
 * 1, and posts the results to the UI thread, where boards is replaced and NearbyDeparturesUpdater
 * sets visibility and text. DeparturesAdapter draws one page per entry of boards, and boards is
 * changed only on the UI thread.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import app.base.AppConfig;
import app.core.model.request.nearby.NearbyRequest;
import app.core.model.request.stationboard.StationBoardContext;
import app.core.util.CommonUtils;
import app.core.util.ViewUtils;
import app.home.module.LookupCallback;
import app.home.module.NearbyDeparturesCallback;
import app.home.module.NearbyDeparturesUpdater;
import app.location.core.LocationFix;
import app.model2.JourneyTime;
import app.model2.Leg;
import app.model2.Stop2;
import app.net.ContextHolder;
import app.net.hci.PushUtils;
import app.net.hci.HciClient;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.messaging.FcmExecutors;
import f.a.u.talnolor.WellaLinResult;

/**
 * The nearby departures module: for the stops nearest the device's position, one page each with
 * the stop's name and its next departures (time, line, direction). A request error, no stop or no
 * position shows its text in place of the pages.
 */
public class HomeModuleNearbyDeparturesView extends HomeModulePagerView implements LookupCallback {
    /** The pages show only where the module pages its stops (the list container stays hidden otherwise). */
    public static boolean pagerEnabled = true;
    /** How many stops and how many departures of each the module shows. */
    public static final int MAX_STOPS = AppConfig.instance.values.getInt("HOME_MODULE_NEARBY_DEPARTURES_MAX_STATIONS", 3);
    /**
     * Used both as the count asked for in each board request and as the cap on rows drawn per
     * page.
     */
    public static final int MAX_DEPARTURES = 5;

    public final View listContainer;
    public final TextView messageView;
    /**
     * Reads boards directly, so its page count follows whatever boards holds when the pager asks.
     */
    public final PagerAdapter pagerAdapter = new DeparturesAdapter();
    /** The stops with their boards, as shown. */
    public final List<WellaLinResult> boards = new ArrayList<>();
    /** The text of the last request's error, if it failed. */
    public CharSequence errorText;

    public HomeModuleNearbyDeparturesView(Context context) {
        super(context);
        // Inflates the module layout and wires the pager and its indicator by id; the findViewById
        // calls below need that layout to be in place already.
        initPager(de.talnolor.android.R.layout.haf_view_home_module_nearby_departures, R.id.home_module_nearby_departures_pager,
                R.id.home_module_nearby_departures_indicator);
        listContainer = findViewById(R.id.home_module_nearby_departures_list);
        messageView = findViewById(R.id.home_module_error_text);
        setPagerAdapter(pagerAdapter);
    }

    @Override
    public void onLookupFinished(LocationFix fix, LookupResult result, boolean newTask) {
        // Any result other than FOUND stops here without a search; the updater is handed the
        // not-found text as its message.
        if (result != LookupResult.FOUND) {
            new NearbyDeparturesUpdater(this, false, false, false, getContext().getString(R.string.haf_gps_not_found)).run();
            return;
        }
        // A repeated fix for the same task is ignored once boards are shown; a new task, or no
        // boards yet, starts a fresh search. Example: newTask false with two boards held does
        // nothing.
        if (newTask || boards.isEmpty()) {
            lastUpdateTime = new JourneyTime();
            new NearbyDeparturesUpdater(this, true, false, false, null).run();
            // search waits for each request in turn, so it runs on its own thread instead of the
            // UI thread.
            new Thread(() -> search(fix)).start();
        }
    }

    /** On a worker thread: the stops around the position, then the board of each. */
    public void search(LocationFix fix) {
        Context context = getContext();
        // Cleared first so an error from an earlier search does not carry over into this one's
        // message.
        errorText = null;
        NearbyRequest request = new NearbyRequest();
        Location position = new Location("current");
        // The fix's E6 values go in with longitude as X and latitude as Y.
        position.setX(fix.longitudeE6());
        position.setY(fix.latitudeE6());
        position.setType(98);
        position.setWasCurrentPosition(true);
        request.location = position;
        // The same MAX_STOPS bounds both the stops asked for and, in the loop below, the boards
        // loaded.
        request.maxCount = MAX_STOPS;
        Vector<Location> stops = FcmExecutors.fetchLocationsForRequests(context, new ContextHolder(context), new NearbyDeparturesCallback(this), request);
        List<WellaLinResult> found = new ArrayList<>();
        try {
            // Walks the returned stops in order, skipping any whose type is not 1, and stops after
            // MAX_STOPS boards; a null result skips the loop. Example: with MAX_STOPS 3 and five
            // stops of type 1, only the first three get boards.
            for (int i = 0; stops != null && i < stops.size() && found.size() < MAX_STOPS; i++) {
                if (stops.get(i).getType() == 1) {
                    found.add(loadBoard(context, stops.get(i)));
                }
            }
        } catch (Exception e) {
            // One failing board request ends the loop; boards already loaded stay in found, and
            // the error text takes the place of the no-stops text.
            errorText = AppUiKt.getRequestErrorText(context, CommonUtils.errorResult(e));
        }
        // The message is the error text if a request failed, otherwise the no-stops text; it is
        // passed on even when boards were found.
        CharSequence message = errorText != null ? errorText : context.getString(R.string.haf_home_nearby_departures_no_stops);
        // Back on the UI thread, boards is replaced as a whole, so the adapter never reads a list
        // the worker is still filling.
        AppUtils.runOnUiThread(() -> {
            boards.clear();
            boards.addAll(found);
            // The list and header flags are true only when at least one board was found.
            new NearbyDeparturesUpdater(this, false, !found.isEmpty(), !found.isEmpty(), message).run();
        });
    }

    /** The stop's departures from now on, as the station board asks for them. */
    public static WellaLinResult loadBoard(Context context, Location stop) throws Exception {
        // One JourneyTime supplies the request's date and time and the board's context, so they
        // agree.
        JourneyTime now = new JourneyTime();
        // The date is formatted as yyyyMMdd with Locale.ROOT, so its digits do not depend on the
        // device locale; MAX_DEPARTURES is passed as the last argument.
        HCIRequest request = PushUtils.createRequestConfig(context).createStationBoardRequest(FcmExecutors.toHciLocation(stop), true,
                new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(now.toDate()), FcmExecutors.formatHciTime(now, false), 60, MAX_DEPARTURES);
        // Any failure of execute propagates to search's catch, where it ends the loop.
        return new WellaLinResult(new StationBoardContext(stop, now, true),
                new HciClient(context).execute(new ContextHolder(context), request, null));
    }

    /** The pages show the boards now held; the progress goes. */
    public void refreshItems() {
        // Hides the progress view found in rootView before the pages are redrawn.
        ViewUtils.setProgressVisible(rootView.findViewById(R.id.home_module_progress), false);
        pagerAdapter.notifyDataSetChanged();
        resetPager(false);
    }

    public void setListVisible(boolean visible) {
        setPagerVisible(visible);
    }

    public void setHeaderVisible(boolean visible) {
        // The caption shows only when asked and it has text; an empty caption stays hidden even
        // when visible is true.
        captionView.setVisibility(visible && captionView.getText().length() > 0 ? VISIBLE : GONE);
    }

    /** One page a stop: its name, then a row a departure. */
    public class DeparturesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return boards.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged;
            // pages are built from boards and keep no link back to it.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            WellaLinResult board = boards.get(position);
            LinearLayout page = new LinearLayout(container.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.addView(text(board.context.location.getName()));
            // Draws at most MAX_DEPARTURES rows, even if the board holds more.
            for (int i = 0; i < board.size() && i < MAX_DEPARTURES; i++) {
                Leg leg = board.get(i);
                Stop2 stop = leg.getOrigin();
                // -1 marks a missing origin, and the time is then left out of the row.
                int time = stop != null ? stop.getDepartureHourMinute() : -1;
                // The time is an hour-minute number: for 2515, 2515 / 100 = 25, 25 % 24 = 1 and
                // 2515 % 100 = 15, so the row starts with 01:15; the direction follows after two
                // spaces only when it is not null.
                page.addView(text((time >= 0 ? String.format(Locale.ROOT, "%02d:%02d  ", time / 100 % 24, time % 100) : "")
                        + leg.getName() + (leg.getDirection() != null ? "  " + leg.getDirection() : "")));
            }
            // An empty board still gets a page, with the no-departures text under the stop name.
            if (board.size() == 0) {
                page.addView(text(container.getContext().getString(R.string.haf_home_nearby_departures_none)));
            }
            // The page must be added to the container here; returning it as the key pairs with the
            // identity check in isViewFromObject and with removeView in destroyItem.
            container.addView(page);
            return page;
        }

        public TextView text(CharSequence text) {
            TextView view = new TextView(getContext());
            view.setText(text);
            // setPadding takes pixels, so this spacing is not scaled by screen density.
            view.setPadding(0, 8, 0, 8);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
