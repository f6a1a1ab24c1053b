package de.talnolor.home.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import app.base.HostContext;
import app.base.ScreenStack;
import app.home.module.LookupCallback;
import app.home.module.MapLiveObserver;
import app.location.core.LocationFix;
import app.map.MapScreen;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;

/**
 * The map module: a preview map around the device's position; a tap on it opens the live map,
 * mobility map or map planner there (MapLiveObserver).
 */
public class HomeModuleMapView extends HomeModuleView implements LookupCallback {
    /** The position the map shows, once known. */
    public GeoPoint center;
    public final ScreenStack navigation;
    public final ComponentActivity owner;
    public final FrameLayout mapFrame;
    public final View tapArea;
    public MapScreen mapScreen;
    /** A tap on the preview. */
    public final MutableLiveData<Object> clickData = new MutableLiveData<>();

    public HomeModuleMapView(Context context, HostContext host) {
        super(context);
        this.host = host;
        navigation = host.getNavigation();
        owner = host.getHost();
        FrameLayout preview = new FrameLayout(context);
        mapFrame = new FrameLayout(context);
        mapFrame.setId(View.generateViewId());
        preview.addView(mapFrame);
        // over the map, so that a tap opens the big map instead of moving the preview
        tapArea = new View(context);
        tapArea.setContentDescription(context.getString(R.string.haf_descr_home_module_map));
        tapArea.setOnClickListener(clickData::setValue);
        preview.addView(tapArea);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (160 * context.getResources().getDisplayMetrics().density)));
        clickData.observe(owner, new MapLiveObserver(this));
    }

    /** The preview map goes in once the home screen's view exists (its child screens need it). */
    public void showMap(FragmentManager fragments) {
        mapScreen = MapScreen.create("preview");
        fragments.beginTransaction().add(mapFrame.getId(), mapScreen).commitNowAllowingStateLoss();
        if (center != null) {
            MapViewModel.forScreen(owner, mapScreen).showLocation(center);
        }
    }

    @Override
    public void onLookupFinished(LocationFix fix, LookupResult result, boolean newTask) {
        if (result == LookupResult.FOUND) {
            center = new GeoPoint(fix.latitudeE6(), fix.longitudeE6());
            if (mapScreen != null) {
                MapViewModel.forScreen(owner, mapScreen).showLocation(toMapPoint(center));
            }
        }
    }

    /** The point as the maps take it. */
    public GeoPoint toMapPoint(GeoPoint point) {
        return new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
    }
}
