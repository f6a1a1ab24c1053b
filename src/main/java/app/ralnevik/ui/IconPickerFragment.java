/*
 * Shows the icons that can be picked for an item in a four-column grid and hands a tapped icon to
 * IconSelectClickListener, which goes back and applies it through listener. The adapter builds its
 * list once, from every key in IconResources, and unless the reuse option is on it drops the keys
 * that other stored items already use. The current item's own key stays in the list.
 */
package app.ralnevik.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

import app.base.AppConfig;
import app.base.RequestOptionsStore;
import app.core.util.AccessibilityUtils;
import app.core.util.IconResources;
import app.core.screen.BaseScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IconPickerFragment extends BaseScreen {
    public static final int NONE;
    /**
     * Key of the icon the edited item has now; the filter in the adapter never removes it, so the
     * current icon stays pickable.
     */
    public final String iconKey;
    public RecyclerView recyclerView;
    /**
     * IconSelectClickListener casts this to IconSelectionHandler; while it is null, a tap only
     * goes back.
     */
    public IconPickerCallback listener;

    static {
        NONE = 0;
    }

    public IconPickerFragment(String iconKey) {
        this.iconKey = iconKey;
        setTitle(R.string.haf_ralnevik_image_option_icon);
        showToolbar = true;
    }

    @Override
    public boolean isSaveOnBack() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view and its adapter are built only once, so the filtered icon list is computed once
        // per fragment and kept when the view is recreated.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) inflater.inflate(de.talnolor.android.R.layout.haf_screen_ralnevik_icon_selection, container, false);
            recyclerView.setAdapter(new IconAdapter());
            recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        }

        return recyclerView;
    }

    public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {
        public IconResources iconProvider;
        public List<String> icons;

        public IconAdapter() {
            iconProvider = new IconResources(requireContext());
            RalneVikStore store = RalneVikStore.getInstance();
            // Copied into an ArrayList because the list from Arrays.asList is fixed-size and the
            // remove calls below would throw.
            icons = new ArrayList<>(Arrays.asList(iconProvider.iconKeys));
            RequestOptionsStore options = AppConfig.instance2;

            //only if reusing icons is not enabled we hide the icon in the picker
            if (!options.getBooleanOption("RALNEVIK_ICONS_REUSE_ENABLED", false)) {
                for (int pos = 0; pos < store.getItemCount(); pos++) {

                    RalneVikItem item = store.getItem(pos);

                    // Example: stored items use "a" and "b" and the edited item has "a"; only "b"
                    // is removed. Removing a key not in the list changes nothing.
                    if (item != null && item.getIconKey() != null && !item.getIconKey().equals(iconKey)) {
                        // another list item already uses this icon, so remove it from the available list
                        icons.remove(item.getIconKey());
                    }
                }
            }
        }

        /**
         * returns the fragment that owns this adapter.
         */
        public IconPickerFragment getFragment() {
            return IconPickerFragment.this;
        }

        @Override
        public int getItemCount() {
            // Counts the filtered list, so positions index into icons and not into iconKeys.
            return icons.size();
        }

        @Override
        public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView v = (TextView) LayoutInflater.from(requireContext()).inflate(de.talnolor.android.R.layout.haf_ralnevik_iconpicker_item, parent, false);
            v.setClickable(true);
            return new IconViewHolder(v);
        }

        @Override
        public void onBindViewHolder(IconViewHolder holder, int position) {
            holder.label.setText(iconProvider.getIconLabel(icons.get(position)));
            // Each bind decodes a new bitmap at haf_ralnevik_icon_size and sets it as the
            // drawable above the label.
            holder.label.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    new BitmapDrawable(getResources(),
                            AccessibilityUtils.loadIconBitmap(requireContext(), iconProvider.getIconResourceId(icons.get(position)),
                                    (int) getResources().getDimension(R.dimen.haf_ralnevik_icon_size))),
                    null, null);
            // The listener reads the holder's adapter position at click time, so the icon it picks
            // stays correct after the holder is rebound.
            holder.label.setOnClickListener(new IconSelectClickListener(this, holder));

        }

        public class IconViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public IconViewHolder(TextView v) {
                super(v);
                label = v;
            }
        }
    }

    public interface IconPickerCallback {
    }

}
