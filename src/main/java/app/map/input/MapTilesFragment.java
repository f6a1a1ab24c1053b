/*
 * Shows one tile plan, described by a TileArchiveVerifier, in a MapView with rotation turned off.
 * The view is built on the first onCreateView and returned again on later calls. A zip plan reads
 * tiles from a zip archive. Any other plan reads from the file system with downloading enabled,
 * using a base URL derived from the plan's "uri" entry. The starting zoom follows from the
 * window's longer side.
 */
package app.map.input;

import androidx.fragment.app.FragmentActivity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.window.layout.WindowMetricsCalculator;

import de.talnolor.common.R;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.tracking.Webbug;

import app.map.hint.TileArchiveVerifier;
import app.map.projection.MapProjection;
import app.mapengine.tiles.TileProvider;
import app.mapengine.tiles.source.FileTileSource;
import app.mapengine.tiles.source.TileSource;
import app.mapengine.tiles.source.TileSourceConfig;
import app.mapengine.tiles.source.ZipTileSource;
import app.mapengine.tiles.type.TileSourceType;
import app.core.screen.BaseScreen;

public class MapTilesFragment extends BaseScreen {
    public final TileArchiveVerifier plan;
    public MapView mapView;

    public MapTilesFragment(BaseScreen screen, TileArchiveVerifier plan) {
        this.plan = plan;
        this.showToolbar = true;
        // The legend action is registered with an empty handler and hidden right away.
        addMenuAction(R.string.haf_title_legend_page, de.talnolor.android.R.drawable.haf_action_info, 0, () -> {
        }).setVisible(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setTitle(plan.getTitle(context));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (mapView == null) {
            Context context = requireContext();
            mapView = new MapView(context);

            TileSourceConfig config = new TileSourceConfig(context, 0, 18);
            TileProvider provider = new TileProvider(context, config, mapView);

            String name;
            TileSource source;

            if (plan.isZip()) {
                name = plan.getBaseName();
                source = new ZipTileSource(context, 256, name);
                provider.enableType(TileSourceType.ZIPFILE);
            } else {
                name = plan.getBaseName();
                String uriString = plan.json.optString("uri");
                String baseUrl;
                // An empty "uri" value leaves baseUrl null, the same result as a URI that fails to
                // parse.
                if (!"".equals(uriString)) {
                    try {
                        Uri uri = Uri.parse(uriString);
                        String lastPathSegment = uri.getLastPathSegment();
                        String uriText = uri.toString();
                        // The last path segment and its leading slash are cut out of the URI text,
                        // and whatever follows is kept, so a URI ending in /a/b.json becomes one
                        // ending in /a. If that text is not found, the whole URI is used.
                        int index = uriText.lastIndexOf("/" + lastPathSegment);
                        baseUrl = index < 0 ? uriText : uriText.substring(0, index)
                                + uriText.substring(index + 1 + String.valueOf(lastPathSegment).length());
                    } catch (Exception e) {
                        baseUrl = null;
                    }
                } else {
                    baseUrl = null;
                }
                source = new FileTileSource(context, 0, 4, 256, name, baseUrl);
                provider.enableType(TileSourceType.FILESYSTEM);
                provider.enableType(TileSourceType.DOWNLOAD);
            }

            mapView.setTileProvider(provider);
            mapView.setTileSource(source);
            mapView.setRotationEnabled(false);

            // Zoom level from the longer window side: log2(side / tile size)
            FragmentActivity activity = requireActivity();
            Rect bounds = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity).getBounds();
            // Example: a 1080 by 2400 window with 256-pixel tiles gives 2400 / 256 ≈ 9.4, whose
            // log base 2 is about 3.2, so the zoom becomes 3 after truncation.
            int zoomLevel = (int) (Math.log(Math.max(bounds.height(), bounds.width()) /
                    ((MapProjection) this.mapView.projection).tileSize()) / Math.log(2));
            this.mapView.setZoom(zoomLevel);

            mapView.setBackgroundColor(context.getColor(de.talnolor.style.R.color.haf_background));
        }

        // The screen view is recorded on every call, including those that return the cached
        // MapView.
        Webbug.trackScreen(requireActivity(), "networkmap");

        return mapView;
    }
}
