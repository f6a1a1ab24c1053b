/*
 * Each click chooses its work by the action code fixed at construction. The date action opens a
 * picker that fits the filter. The start and target actions open a map search screen whose result
 * comes back under evvoBexInput. The search action checks the input on a background thread. For
 * now, when REQUEST_NOW_SETS_NOW_MODE is on (true by default), the listener posts a null time,
 * shown as the now string; when it is off, it posts the current time.
 */
package app.evvobex;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import de.talnolor.messaging.FcmExecutors;

import app.base.AppConfig;
import app.model2.JourneyTime;
import app.core.search.SearchRequestOptions;
import app.screens.DateDirectionDialog;
import app.screens.DateTimePickerDialog;
import app.screens.MapSearchScreen;
import app.screens.TimePickerDialog;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Location;


/**
 * One listener class for all tariff search buttons, chosen by action: 0 date picker, 1 now, 2
 * start search, 3 target search, 4 run search. fragment must be a EvvoBexFragment.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final int action;
    public final Object fragment;

    public SearchClickListener(int intValue, Object fragment) {
        this.action = intValue;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        if (action != 0) {
            Location target;
            Location start;
            if (action != 1) {
                if (action != 2) {
                    if (action != 3) {
                        if (action != 4) {
                            // An action outside 0 to 4 throws a NullPointerException through throw
                            // null.
                            throw null;
                        }

                        EvvoBexFragment tariffFragment = (EvvoBexFragment) this.fragment;
                        // Each click starts a new thread running SearchValidationTask, which
                        // reports every outcome back through runOnUiThread to the EvvoBexCallback
                        // built here.
                        new Thread(new SearchValidationTask(tariffFragment.requestParams, tariffFragment.filter, new EvvoBexCallback(tariffFragment.hostContext, false, tariffFragment))).start();
                    } else {
                        EvvoBexFragment tariffFragment = (EvvoBexFragment) this.fragment;
                        SearchRequestOptions options = tariffFragment.buildSearchParams();

                        target = tariffFragment.requestParams.toLocations.getValue();
                        // The current target name, if one is set, is given as initial text;
                        // otherwise the initial text is null.
                        options.initialText = (target != null ? target.getName() : null);
                        options.hint = tariffFragment.requireContext().getString(de.talnolor.common.R.string.haf_hint_target);
                        // The target filter string from the tariff filter limits the target
                        // search; it is null when the filter has no zFltr.
                        options.filter = tariffFragment.filter.targetFilter;

                        MapSearchScreen mapScreen = new MapSearchScreen();
                        mapScreen.setTitle(tariffFragment.requireContext().getString(de.talnolor.common.R.string.haf_hint_target));
                        // Result id 1 tells the fragment's evvoBexInput listener to store the pick
                        // as the target.
                        FcmExecutors.setParameters(mapScreen, options, "evvoBexInput", 1);

                        tariffFragment.getNavigation().openScreen(mapScreen, 7);
                    }
                } else {
                    EvvoBexFragment tariffFragment = (EvvoBexFragment) this.fragment;
                    SearchRequestOptions options = tariffFragment.buildSearchParams();

                    start = tariffFragment.requestParams.fromLocations.getValue();
                    options.initialText = ((start) != null ? start.getName() : null);
                    options.hint = tariffFragment.requireContext().getString(de.talnolor.common.R.string.haf_hint_start);

                    options.filter = tariffFragment.filter.startFilter;
                    MapSearchScreen mapScreen = new MapSearchScreen();

                    mapScreen.setTitle(tariffFragment.requireContext().getString(de.talnolor.common.R.string.haf_hint_start));
                    // Result id 0 makes the fragment store the pick as the start.
                    FcmExecutors.setParameters(mapScreen, options, "evvoBexInput", 0);
                    tariffFragment.getNavigation().openScreen(mapScreen, 7);
                }
            } else if (AppConfig.instance2.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                ((EvvoBexFragment) fragment).requestParams.results.postValue(null);
            } else {
                ((EvvoBexFragment) fragment).requestParams.results.postValue(new JourneyTime());
            }
        } else {
            EvvoBexFragment tariffFragment = (EvvoBexFragment) this.fragment;

            // No chosen time (null, which means now) opens the picker at the current time.
            JourneyTime date = tariffFragment.requestParams.results.getValue();
            if (date == null) {
                date = new JourneyTime();
            }
            Intrinsics.checkNotNullExpressionValue(date, "requestParams.date.value ?: MyCalendar()");
            ResultForwarder callback = new ResultForwarder(tariffFragment);
            // The picker follows the filter the same way formatDate does. Time only is used when
            // the date is hidden and time is shown, and date plus time when time is shown.
            // Otherwise a date dialog opens. Both date dialogs are limited by the filter's day
            // offsets, which are -1 when not set.
            if (tariffFragment.filter.showTime && tariffFragment.filter.hideDate) {
                new TimePickerDialog(tariffFragment.requireContext(), callback, date, true).show();
                return;
            }
            if (tariffFragment.filter.showTime) {
                DateTimePickerDialog dialog = new DateTimePickerDialog(tariffFragment.requireContext(), callback, date, true);
                dialog.setPickerModes(false, false);
                dialog.maxOffset = tariffFragment.filter.dateOffsetMax;
                dialog.minOffset = tariffFragment.filter.dateOffsetMin;
                dialog.show();
                return;
            }
            DateDirectionDialog directionDialog = new DateDirectionDialog(tariffFragment.requireContext(), callback, date, true);
            directionDialog.maxOffset = tariffFragment.filter.dateOffsetMax;
            directionDialog.minOffset = tariffFragment.filter.dateOffsetMin;
            directionDialog.show();
        }
    }
}
