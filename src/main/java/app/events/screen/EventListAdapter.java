/*
 * Supplies one EventView per event to the events list, creating each view once and reusing it from
 * a map keyed by the event. When the list is null or empty the adapter reports zero items and
 * offers an EmptyAdapterView. That view's text starts as the no-events message and can be changed
 * later from any thread.
 */
package app.events.screen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.model2.Event;
import app.ui.connection.BaseAdapter2;
import de.talnolor.common.R;
import de.talnolor.ui.events.EventView;
import de.talnolor.ui.view.EmptyAdapterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventListAdapter extends BaseAdapter2 {
    public Context context;
    public EmptyAdapterView emptyView;
    public List<Event> events;
    /**
     * Keys are compared by Event's equals and hashCode, so two events that are equal under those
     * methods share one cached view.
     */
    public Map<Event, EventView> eventViews = new HashMap<>();

    public EventListAdapter(Context context2) {
        this.context = context2;
        EmptyAdapterView emptyAdapterView = new EmptyAdapterView(context2);
        this.emptyView = emptyAdapterView;
        emptyAdapterView.setText(context2.getString(R.string.haf_no_event_found));
        this.emptyView.setProgressMode(false);
    }

    @Override // BaseAdapter2
    public int getCount() {
        // A null list counts as zero items; getView has no such check and reads events directly.
        List<Event> list = this.events;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // BaseAdapter2
    public View getEmptyView(ViewGroup viewGroup) {
        return this.emptyView;
    }

    @Override // BaseAdapter2
    public View getView(int i, ViewGroup viewGroup) {
        Event event = this.events.get(i);
        // A cached view is returned as it is, so an event shown again keeps the view built the
        // first time and setEvent is not called anew.
        if (this.eventViews.get(event) != null) {
            return this.eventViews.get(event);
        }
        EventView eventView = new EventView(this.context);
        eventView.setEvent(this.events.get(i));
        this.eventViews.put(event, eventView);
        return eventView;
    }

    public void setEmptyText(final CharSequence charSequence) {
        // The text change is posted to the main looper rather than applied at once, so background
        // threads can call this; the new text appears only after the main thread runs the post.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventListAdapter.this.emptyView.setText(charSequence);
            }
        });
    }
}
