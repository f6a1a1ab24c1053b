/*
 * Lists the user's calendar events that have a location and start today or tomorrow, in a vertical
 * list. On attach it reads an optional location search result from the fragment arguments.
 * onCreateView inflates the list layout once and hands back the same views on later calls.
 * onResume asks for calendar permission on the first resume and reloads events on later resumes
 * once permission is granted. Loading queries the calendar provider, wraps each matching row in a
 * CalendarEvent and gives the list, a selection listener and the legend view to a new
 * CalendarEventsAdapter.
 */
package app.screens;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.permissions.PermissionChecker;
import app.core.common.permissions.PermissionState;
import app.core.screen.BaseScreen;
import app.locationsearch.LocationSearchResult;
import app.core.ui.adapters.CalendarEventsAdapter;
import app.core.ui.views.ProductLineItemDecoration;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarEventsFragment extends BaseScreen {
    public RecyclerView recyclerView;
    public ViewGroup container;
    public TextView legendView;
    /**
     * Set on the first onResume, so the permission request runs once per fragment instance; later
     * resumes go straight to the granted check.
     */
    public boolean loaded = false;
    /**
     * Stays null unless the arguments carry a LocationSearchResult under the key read in onAttach.
     */
    public LocationSearchResult locationResult;

    /**
     * Holds one calendar instance. The times come from the provider's begin and end milliseconds,
     * and for rows this screen loads the location is never null or empty because the query filters
     * those out.
     */
    public static class CalendarEvent {
        public String title;
        public Date startDate;
        public Date endDate;
        public String description;
        public String location;

        public CalendarEvent(String title, Date startDate, Date endDate, String description, String location) {
            this.title = title;
            this.startDate = startDate;
            this.endDate = endDate;
            this.description = description;
            this.location = location;
        }

        /**
         * Builds a debug string with the text fields wrapped in single quotes and the dates in
         * Date's default format, for example CalendarEvent{eventTitle='Dentist', startDate=...,
         * endDate=..., description='', location='Main St'}; null fields print as null.
         */
        @NonNull
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("CalendarEvent{eventTitle='");
            builder.append(this.title);
            builder.append('\'');
            builder.append(", startDate=");
            builder.append(this.startDate);
            builder.append(", endDate=");
            builder.append(this.endDate);
            builder.append(", description='");
            builder.append(this.description);
            builder.append('\'');
            builder.append(", location='");
            builder.append(this.location);
            builder.append('\'');
            builder.append('}');
            return builder.toString();
        }
    }

    public CalendarEventsFragment() {
        this.retainState = true;
    }

    /**
     * Must run after onCreateView, because it sets the adapter on recyclerView. Each call queries,
     * filters and replaces the adapter, so repeated calls rebuild the list from scratch.
     */
    public final void loadCalendarEvents(Context context) {
        ArrayList arrayList = new ArrayList();
        Calendar instance = Calendar.getInstance();
        // Local midnight today.
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        long timeInMillis = instance.getTimeInMillis();
        // Event instances with a location from today's midnight over the next 48 hours
        Cursor query = context.getContentResolver().query(Uri.parse("content://com.android.calendar/instances/when/" + timeInMillis + "/" + (timeInMillis + 172800000)), new String[]{"begin", "end", "title", "eventLocation", "description"}, "eventLocation is not null AND eventLocation != ''", null, "begin");
        // Columns are read by projection index: 0 begin, 1 end, 2 title, 3 eventLocation, 4
        // description. Rows arrive sorted by begin, so the list is in start order.
        while (query.moveToNext()) {
            Date date = new Date(Long.parseLong(query.getString(0)));
            Date date2 = new Date(Long.parseLong(query.getString(1)));
            // Today's and tomorrow's day of year are recomputed from the current clock for each
            // row.
            Calendar instance2 = Calendar.getInstance();
            Calendar instance3 = Calendar.getInstance();
            instance3.setTime(date);
            Calendar instance4 = Calendar.getInstance();
            // The same time tomorrow.
            instance4.add(Calendar.DAY_OF_YEAR, 1);
            // Only events starting today or tomorrow
            if (instance3.get(Calendar.DAY_OF_YEAR) == instance2.get(Calendar.DAY_OF_YEAR) || instance3.get(Calendar.DAY_OF_YEAR) == instance4.get(Calendar.DAY_OF_YEAR)) {
                // The constructor takes description (column 4) before location (column 3), so the
                // two indexes are swapped here. For example, with today as day 100, an event
                // starting at 09:00 on day 101 is kept, but a returned instance whose start falls
                // on day 99 is dropped.
                arrayList.add(new CalendarEvent(query.getString(2), date, date2, query.getString(4), query.getString(3)));
            }
        }
        // The cursor is closed before the adapter is built; every value needed has already been
        // read into CalendarEvent objects.
        query.close();
        this.recyclerView.setAdapter(new CalendarEventsAdapter(getContext(), arrayList, new CalendarEventSelectedListener(this), this.legendView));
    }

    /**
     * Sets the screen title and picks up the optional location result. Any other type under that
     * key is ignored, and locationResult keeps its previous value.
     */
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setTitle(R.string.haf_title_conn_details);
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("LocationSearch.LocationResult");
            if (serializable instanceof LocationSearchResult) {
                this.locationResult = (LocationSearchResult) serializable;
            }
        }
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // The container is inflated only on the first call and kept when the view is recreated. On
        // later calls it is first detached from its old parent, because Android refuses to add a
        // view that already has a parent.
        if (this.container == null) {
            this.container = (ViewGroup) layoutInflater.inflate(de.talnolor.android.R.layout.haf_view_calendar_recyclerview, viewGroup, false);
            this.recyclerView = this.container.findViewById(R.id.list_calendar_recyclerview);
            CalendarLayoutManager layoutManager = new CalendarLayoutManager(this, getContext());
            // 1 is LinearLayoutManager's vertical orientation, the same as the constructor already
            // sets.
            layoutManager.setOrientation(1);
            this.recyclerView.setLayoutManager(layoutManager);
            this.recyclerView.addItemDecoration(new ProductLineItemDecoration(getContext()));
            this.legendView = this.container.findViewById(R.id.text_calendar_legend);
        } else if (this.container.getParent() != null) {
            ((ViewGroup) this.container.getParent()).removeView(this.container);
        }
        return this.container;
    }

    public void onResume() {
        super.onResume();
        Webbug.trackScreen(getActivity(), "locationsearch-fromcalendar");
        PermissionState permissionState = new PermissionState(getContext());
        // The first resume only starts the permission request through PermissionChecker. Events
        // are loaded here only on later resumes, and only when permission is granted, so returning
        // to the screen picks up calendar changes.
        if (!this.loaded) {
            this.loaded = true;
            new PermissionChecker(this, permissionState, null, new CalendarPermissionCallback(this)).request();
        } else if (permissionState.isGranted()) {
            loadCalendarEvents(getContext());
        }
    }

    @Override
    public boolean isSelfContained() {
        return true;
    }
}
