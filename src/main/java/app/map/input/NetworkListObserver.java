/*
 * Rebuilds the network map adapter's items whenever the observed list changes, then tells the
 * adapter to redraw. The items come from the groups currently held by NetworkMapManager, not from
 * the observed value.
 */
package app.map.input;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.base.AppConfig;
import app.core.map.hint.NetworkMapGroup;
import f.a.i.mapoverlay.NetworkMapManager;
import app.offline.ui.NetworkAdapter;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class NetworkListObserver implements Observer {
    public final NetworkMapFragment fragment;

    public NetworkListObserver(NetworkMapFragment networkMapFragment) {
        this.fragment = networkMapFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        NetworkMapFragment networkMapFragment = this.fragment;
        List list = (List) obj;
        NetworkAdapter adapter = networkMapFragment.adapter;
        // Fresh lists on each change, so no entries from an earlier change remain in items or
        // groupIndices.
        adapter.items = new LinkedList<>();
        adapter.groupIndices = new LinkedList<>();
        if (!TextUtils.isEmpty(null)) {
            if (adapter.compact && adapter.getResourceId(AppConfig.INSTANCE.getString("null_WEBVIEW_GROUP_KEY_NAME", null)) != 0) {
                adapter.items.add(adapter.new ResourceTextItem(adapter.context, adapter.getResourceId(AppConfig.INSTANCE.getString("null_WEBVIEW_GROUP_KEY_NAME", null))));
                adapter.groupIndices.add(Integer.valueOf(adapter.items.size() - 1));
            }
            for (int i = 0; AppConfig.INSTANCE.has((String) null + "_WEBVIEW_ENTRY" + i); i++) {
                String[] texts = AppConfig.INSTANCE.getStringArray((String) null + "_WEBVIEW_ENTRY" + i, "");
                String url = AppConfig.INSTANCE.get((String) null + "_WEBVIEW_ENTRY_URL" + i);
                if (texts.length == 2 && adapter.getResourceId(texts[0]) != 0 && adapter.getResourceId(texts[1]) != 0 && !TextUtils.isEmpty(url)) {
                    adapter.items.add(new NetworkAdapter.TextResources(adapter.context, adapter.getResourceId(texts[0]), adapter.getResourceId(texts[1]), url));
                    adapter.webViewIndices.add(Integer.valueOf(adapter.items.size() - 1));
                }
            }
            if (adapter.compact && adapter.items.size() < 2) {
                adapter.items.clear();
                adapter.webViewIndices.clear();
            }
        }
        Map<String, NetworkMapGroup> groups = NetworkMapManager.getInstance(adapter.context).groups.getValue();
        // Groups not loaded yet give an empty map, so no plans are added.
        if (groups == null) {
            groups = Collections.emptyMap();
        }
        for (Map.Entry<String, NetworkMapGroup> entry : groups.entrySet()) {
            // A null mapName keeps every group; otherwise only keys starting with mapName are
            // kept, so bus keeps bus_north and drops tram. In compact mode the group itself is
            // added as an item with its index recorded in groupIndices, and its filtered plans
            // follow in the map's iteration order.
            if (adapter.mapName == null || entry.getKey().startsWith(adapter.mapName)) {
                if (adapter.compact) {
                    adapter.items.add(entry.getValue());
                    adapter.groupIndices.add(Integer.valueOf(adapter.items.size() - 1));
                }
                adapter.items.addAll(NetworkMapManager.getFilteredPlans(adapter.context, entry.getKey(), null));
            }
        }
        networkMapFragment.adapter.notifyDataSetChanged();
    }
}
