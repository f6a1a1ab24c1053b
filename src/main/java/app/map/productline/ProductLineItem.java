package app.map.productline;

import androidx.lifecycle.MutableLiveData;

import app.util.PermissionUtils;

/**
 * One row of the settings' permission list: the permission group and its current state.
 */
public final class ProductLineItem {
    public final String[] productLine;
    public final SettingsEntry entry;
    public final StatusData statusData = new StatusData();

    public ProductLineItem(String[] permissions) {
        this.productLine = permissions;
        this.entry = SettingsEntry.forPermissions(permissions);
    }

    /** The state of the group, observed by the row's button. */
    public static final class StatusData extends MutableLiveData<Object> {
        public void update(PermissionUtils.PermissionStatus status) {
            setValue(status);
        }
    }
}
