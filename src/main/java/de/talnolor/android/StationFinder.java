/*
 * Runs a station search when started with the ACTION_GET_STOP action and returns the found station
 * to the calling activity as its result.
 */
package de.talnolor.android;

import android.content.Intent;

import de.talnolor.data.Location;
import de.talnolor.location.search.StationSearchListener;
import de.talnolor.main.TalnolorApp;
import de.talnolor.utils.TaskRunner;

public class StationFinder extends TalnolorApp implements StationSearchListener {

    @Override
    public void onStationSearchFinished(Location result, int ret) {
        Intent resultIntent = new Intent();
        // Only a result of type 1 is returned as a station. A null result or any other type ends
        // with RESULT_CANCELED.
        if (result != null && result.getType() == 1) {
            /* Klappt die Suche, kommt das gefundene Ergebnis mit ... */
            resultIntent.putExtra("station.name", result.getName());
            resultIntent.putExtra("station.id", result.getId());
            resultIntent.putExtra("station.geo.x", result.getGeoX());
            resultIntent.putExtra("station.geo.y", result.getGeoY());
            setResult(RESULT_OK, resultIntent);
        } else {
            /* Sonst kommt RESULT_CANCELED zurück */
            setResult(RESULT_CANCELED, resultIntent);
        }
        finish();
    }

    @Override
    public boolean handleIntent() {
        final Intent targetIntent = getIntent();
        if (targetIntent == null || targetIntent.getAction() == null ||
                !"de.talnolor.android.ACTION_GET_STOP".equals(targetIntent.getAction())) {
            return false;
        }

        setDefaultContentEnabled(false);
        // RESULT_CANCELED is set up front so the caller gets it if the activity finishes before
        // the search reports back.
        setResult(RESULT_CANCELED, new Intent());

        // Clearing the action makes a later call with this same intent return false instead of
        // starting a second search.
        targetIntent.setAction(null);
        String title = targetIntent.getStringExtra("showtitle");
        String hint = targetIntent.getStringExtra("showhint");
        boolean filterCurLoc = targetIntent.getBooleanExtra("filter.currentPos", false);
        TaskRunner.run(new StationSearchTask(this, filterCurLoc, hint, title));
        return true;
    }
}
