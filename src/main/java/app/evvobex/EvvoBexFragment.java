/*
 * Tariff search screen. A TariffFilter2 decides which start, target, date and now controls are
 * shown, and the chosen values are kept in a JourneyViewModel. Locations come back from a map
 * search screen under the result key evvoBexInput and go into the view model's from and to live
 * data, whose observers then update the inputs. The date live data drives the date button. Control
 * visibility is worked out from the filter only in onCreateView.
 */
package app.evvobex;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.menu.callbacks.BundleCallback;
import app.model2.JourneyTime;
import app.core.screen.BaseScreen;
import app.core.search.SearchRequestOptions;
import app.ui.util.AppUiKt;
import app.core.util.DisplayMode;
import app.core.util.ViewUtils;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.data.Location;
import de.talnolor.ui.view.DateTimeButton;



public final class EvvoBexFragment extends BaseScreen {

    public DateTimeButton dateButton;
    public Button nowButton;
    public TextView inputStart;
    public TextView inputTarget;
    public Button searchButton;

    public JourneyViewModel requestParams = new JourneyViewModel(null);
    /**
     * With a null string nothing is parsed: every flag is false, both offsets are -1 and valid is
     * true, until setFilter replaces this filter.
     */
    public TariffFilter2 filter = new TariffFilter2(null);

    /**
     * Created disabled, so it does not take the back press until it is enabled; once enabled, back
     * finishes the whole activity instead of popping this screen.
     */
    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            EvvoBexFragment.this.requireActivity().finish();
        }
    };

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);

        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);

        // Results from the location search arrive under "evvoBexInput". Id 0 fills the start,
        // 1 fills the target, and any other id is dropped.
        FragmentResultManager.INSTANCE.addListener("evvoBexInput", this, new BundleCallback() {
            @Override
            public void onResult(String requestKey, Bundle result) {
                Intrinsics.checkNotNullParameter(requestKey, "requestKey");
                Intrinsics.checkNotNullParameter(result, "result");

                // getInt defaults to 0, so a result without an id is stored as the start.
                int requestType = result.getInt("LocationSearch.ResultId", 0);
                String searchString = result.getString("LocationSearch.ResultLocation");
                MutableLiveData<Location> location;
                if (requestType != 0) {
                    if (requestType != 1) {
                        location = null;
                    } else {
                        location = requestParams.toLocations;
                    }
                } else {
                    location = requestParams.fromLocations;
                }
                if (location != null) {
                    // The location is rebuilt from the string sent back with the result. setValue
                    // notifies active observers at once, so the matching input text updates before
                    // this call returns.
                    location.setValue(Location.createLocation(searchString));
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        View content = inflater.inflate(de.talnolor.android.R.layout.haf_screen_evvobex, container, false);

        View dateDesc = content.findViewById(de.talnolor.common.R.id.date);
        // The date row is hidden only when the date is hidden and time is not shown. For example,
        // hideDate=1 with timeShow=0 hides it, while hideDate=1 with timeShow=1 keeps it so the
        // time can be chosen.
        boolean mode = (!filter.hideDate || filter.showTime);
        ViewUtils.setVisible(dateDesc, mode, 0, 2);

        inputStart = content.findViewById(de.talnolor.common.R.id.input_start);
        ViewUtils.setVisible(inputStart, !filter.hideStart, 0, 2);
        if (inputStart != null) {
            inputStart.setOnClickListener(new SearchClickListener(2, this));
        }
        // Observer index 0 writes each start location into inputStart. It is tied to the view
        // lifecycle, so it stops when the view is destroyed.
        requestParams.fromLocations.observe(getViewLifecycleOwner(), new TariffLocationObserver<>(0, this));

        inputTarget = content.findViewById(de.talnolor.common.R.id.input_target);
        ViewUtils.setVisible(inputTarget, !filter.hideTarget, 0, 2);
        if (inputTarget != null) {
            inputTarget.setOnClickListener(new SearchClickListener(3, this));
        }
        // Observer index 1 does the same for the target input.
        requestParams.toLocations.observe(getViewLifecycleOwner(), new TariffLocationObserver<>(1, this));

        dateButton = content.findViewById(de.talnolor.common.R.id.button_date);
        if (dateButton != null) {
            dateButton.setOnClickListener(new SearchClickListener(0, this));
            DateTimeButton dateButton2 = dateButton;
            // The text is set from the current value at once. The observer then sets it again when
            // it first receives that value, and again on every later change.
            JourneyTime value = requestParams.results.getValue();
            DisplayMode displayMode = DisplayMode.NORMAL;
            dateButton2.setText(formatDate(value, displayMode));
            requestParams.results.observe(getViewLifecycleOwner(), new DateObserver<>(dateButton2, this));
        }

        nowButton = content.findViewById(de.talnolor.common.R.id.button_now);
        if (nowButton != null) {
            nowButton.setOnClickListener(new SearchClickListener(1, this));
            // Now is offered only when no minimum offset pushes the date to a later day
            // (dateOffsetMin below 1, e.g. the unset -1) and the date row itself is visible.
            ViewUtils.setVisible(nowButton, filter.dateOffsetMin < 1 && (!filter.hideDate || filter.showTime), 0, 2);
        }

        searchButton = content.findViewById(de.talnolor.common.R.id.button_search);
        if (searchButton != null) {
            searchButton.setOnClickListener(new SearchClickListener(4, this));
        }

        title = getString(de.talnolor.common.R.string.haf_nav_title_evvobex);
        Intrinsics.checkNotNullExpressionValue(content, "content");
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so the dialog appears again each time the screen comes back
        // while the filter is invalid; it cannot be cancelled, and OK finishes the activity.
        if (!filter.valid) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(de.talnolor.common.R.string.haf_evvobex_invalid_filter);
            builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    EvvoBexFragment.this.requireActivity().finish();
                }
            });
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    /**
     * Base options for both location searches: a simple META search without current position, map
     * picker, favorites or history. Callers then add the initial text, hint and filter.
     */
    public final SearchRequestOptions buildSearchParams() {
        SearchRequestOptions searchRequestOptions = new SearchRequestOptions();
        searchRequestOptions.simpleMode = true;
        searchRequestOptions.showCurrentPosition = false;
        searchRequestOptions.showMapPicker = false;
        searchRequestOptions.showFavorites = false;
        searchRequestOptions.showHistory = false;
        searchRequestOptions.searchType = "META";
        return searchRequestOptions;
    }

    /**
     * The four cases match the date picker choice in SearchClickListener. Null gives the now
     * string, and hideDate with showTime gives the time only. showTime alone gives the relative
     * date and time joined by a comma and space. Otherwise only the relative date is returned. The
     * format argument affects the date part only.
     */
    public final String formatDate(JourneyTime date, DisplayMode format) {
        if (date == null) {
            String dateNow = getString(de.talnolor.common.R.string.haf_date_now);
            Intrinsics.checkNotNullExpressionValue(dateNow, "getString(R.string.haf_date_now)");
            return dateNow;
        }
        if (filter.hideDate && filter.showTime) {
            String time = AppUiKt.formatTime(requireContext(), date);
            Intrinsics.checkNotNullExpressionValue(time, "StringUtils.getNiceTime(requireContext(), date)");
            return time;
        }
        if (filter.showTime) {
            StringBuilder builder = new StringBuilder();
            String date2 = AppUiKt.formatRelativeDate(requireContext(), date, false, format);
            builder.append(date2);
            builder.append(", ");
            String time = AppUiKt.formatTime(requireContext(), date);
            builder.append(time);
            return builder.toString();
        }
        String date3 = AppUiKt.formatRelativeDate(requireContext(), date, false, format);
        Intrinsics.checkNotNullExpressionValue(date3, "StringUtils.getNiceDate(…t(), date, false, format)");
        return date3;
    }

    /**
     * Replaces the filter and sets up the view model: the tariff context becomes the request name.
     * A dateOffsetMin of 0 or more posts a start time: 0 gives the current time, and 2 gives the
     * same time of day two days ahead. A negative offset, including the unset -1, leaves the date
     * as it is.
     */
    public final void setFilter(TariffFilter2 value) {
        Intrinsics.checkNotNullParameter(value, "value");

        JourneyViewModel params = requestParams;
        params.name = value.tariffContext;

        filter = value;
        MutableLiveData<JourneyTime> dateLive = params.results;
        int i = filter.dateOffsetMin;
        if (value.dateOffsetMin >= 0) {
            JourneyTime r = new JourneyTime();
            if (i >= 1) {
                r = JourneyTime.fromHourMinute(r.getDayCount() + i, r.getHourMinuteValue());
                Intrinsics.checkNotNullExpressionValue(r, "MyCalendar.convIntDateTi… minOffset, date.timeInt)");
            }
            // postValue hands the value to the main thread later, so it works from any thread, and
            // if several are posted before delivery only the last one is kept.
            dateLive.postValue(r);
        }
    }
}
