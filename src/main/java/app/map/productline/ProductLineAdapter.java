/*
 * Builds one item for each permission group, holding that group's status as read at construction,
 * and shows each item as a full-width permission button. Binding wires the button's title, click
 * listener and an observer of the item's status. The adapter tracks which item each holder shows,
 * so recycled holders stop following their old items.
 */
package app.map.productline;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.ui.view.ShowPermissionButton;

import app.util.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings' list of requested permission groups: one button a group with its state; a tap
 * opens the app's system settings.
 */
public class ProductLineAdapter extends RecyclerView.Adapter<SettingsButtonHolder> {
    public final List<ProductLineItem> items = new ArrayList<>();
    public final Context context;
    public final LifecycleOwner owner;
    public SettingsButtonHolder.Listener settingsBridge;
    /**
     * Maps each holder to the item it last showed, so a rebind can detach that item's observers.
     */
    private final Map<SettingsButtonHolder, ProductLineItem> boundItems = new HashMap<>();

    public ProductLineAdapter(List<String[]> permissions, Context context, LifecycleOwner owner) {
        this.context = context;
        this.owner = owner;
        for (String[] group : permissions) {
            ProductLineItem item = new ProductLineItem(group);
            // Status is read once here; later changes arrive only through update on the item's
            // live data.
            item.statusData.update(PermissionUtils.getStatus(context, group));
            items.add(item);
        }
    }

    @NonNull
    @Override
    public SettingsButtonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ShowPermissionButton button = new ShowPermissionButton(parent.getContext());
        button.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SettingsButtonHolder(button, settingsBridge);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsButtonHolder holder, int position) {
        ProductLineItem item = items.get(position);
        // Set on every bind, so holders created before settingsBridge was assigned also receive
        // it.
        holder.listener = settingsBridge;
        holder.button.setTitleText(item.entry.title);
        holder.button.setOnClickListener(new SettingsButtonClickListener(holder, item.entry));
        ProductLineItem previous = boundItems.put(holder, item);
        // A recycled holder's old item loses its observers, so the old button text is not
        // overwritten from that item.
        if (previous != null && previous != item) {
            previous.statusData.removeObservers(owner);
        }
        // Clears any observer another holder left on this item, so only this button follows it;
        // observe then delivers the current status.
        item.statusData.removeObservers(owner);
        item.statusData.observe(owner, new PermissionStatusObserver(holder.button, item.entry));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
