/*
 * Shows one nearby journey as a clickable row. The constructors inflate a fixed layout into this
 * view and cache its child views, and setJourney fills them from the journey. The line name gets
 * the product color as a background tint. The row also shows the nearby stop and its distance,
 * plus the departure and arrival stops with their times.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContext;
import de.talnolor.data.DayTime;
import de.talnolor.data.JourneyStop;
import de.talnolor.utils.FormatUtils;
import de.talnolor.utils.ProductResourceProvider;

/**
 * A view that displays a nearby journey.
 */
public class NearbyJourneyView extends LinearLayout
{

    /**
     * The last journey passed to setJourney; it is null until that first call.
     */
    private de.talnolor.data.NearbyJourney journey;
    private TextView lineNameView;
    private TextView anabstationView;
    private TextView distanceView;
    private TextView departureView;
    private TextView departureStopView;
    private TextView arrivalView;
    private TextView arrivalStopView;
    private ImageView productIcon;


    /**
     * Create a new NearbyJourneyView
     */
    public NearbyJourneyView(Context context)
    {
        super(context);
        initViews();
    }

    /**
     * Create a new NearbyJourneyView
     */
    public NearbyJourneyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    /**
     * Create a new NearbyJourneyView
     */
    public NearbyJourneyView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Initialize the views of this layout
     */
    private void initViews()
    {
        // Attaching to this makes the inflated children part of this LinearLayout, which the
        // findViewById lookups below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_near_journey, this, true);

        lineNameView = (TextView) findViewById(de.talnolor.common.R.id.text_line_name);
        anabstationView = (TextView) findViewById(de.talnolor.common.R.id.text_anabstation);
        distanceView = (TextView) findViewById(de.talnolor.common.R.id.text_distance);
        departureView = (TextView) findViewById(de.talnolor.common.R.id.text_departure);
        departureStopView = (TextView) findViewById(de.talnolor.common.R.id.text_departure_stop);
        arrivalView = (TextView) findViewById(de.talnolor.common.R.id.text_arrival);
        arrivalStopView = (TextView) findViewById(de.talnolor.common.R.id.text_arrival_stop);
        productIcon = (ImageView) findViewById(de.talnolor.common.R.id.image_product_icon);

        // make the whole layout clickable
        this.setClickable(true);
    }


    /**
     * Get the current journey displayed in this view
     *
     * @return current journey
     */
    public de.talnolor.data.NearbyJourney getJourney()
    {
        return journey;
    }

    /**
     * Set the journey to display.
     */
    public void setJourney(AppContext config, de.talnolor.data.NearbyJourney journey)
    {
        // journey must be non-null and must have a product, a nearby stop, a departure stop and an
        // arrival stop, since each is dereferenced without checks.
        this.journey = journey;

        ProductResourceProvider helper = new ProductResourceProvider(getContext(), journey);
        productIcon.setImageDrawable(helper.getProductIcon());
        int color = helper.getBackgroundColor();
        // SRC_IN keeps the shape and transparency of the background drawable and replaces its
        // color with the product color.
        lineNameView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);

        lineNameView.setText(journey.getProduct().getName());

        anabstationView.setText(journey.getNearbyStop().getLocation().getName());

        // The distance is formatted with the context taken from config, while the times below use
        // this view's own context.
        distanceView.setText(FormatUtils.formatDistance(config.getContext(), journey.getDistance()));
        JourneyStop dep = journey.getDepartureStop();
        // Only the time of day is shown: the DayTime is built with day 0 around the stop's
        // departure time, and the arrival line does the same with the arrival time.
        departureView.setText(FormatUtils.formatTime(getContext(), new DayTime(0, dep.getDepartureTime())));
        departureStopView.setText(dep.getLocation().getName());

        JourneyStop arr = journey.getArrivalStop();
        arrivalView.setText(FormatUtils.formatTime(getContext(), new DayTime(0, arr.getArrivalTime())));
        arrivalStopView.setText(arr.getLocation().getName());
    }
}
