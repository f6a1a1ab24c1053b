package app.ralnevik.edit;

import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

import app.util.AppUtils;
import app.utils.IconFactory;
import app.core.util.IconResources;

import java.util.Objects;


/**
 * Model for the data represented by the editing UI.
 *
 * Modifications are persisted by calling {@link #save(String)}.
 *
 * Besides the item data, the model holds derived state like whether saving is possible.
 */
public class RalneVikItemModel {
    /** Copy of the item being edited **/
    public final RalneVikItem item;
    public final Context context;
    public final IconFactory iconFactory;
    public final IconResources iconResources;
    public String originalName; // name the item is stored under, null if it is not stored yet
    public String originalIconKey; // icon key of the stored item

    public boolean modified; // saving is only possible after a modification

    public final MutableLiveData<String> nameData = new MutableLiveData<>();
    public final MutableLiveData<Drawable> iconData = new MutableLiveData<>();
    public final MutableLiveData<Location> locationData = new MutableLiveData<>();
    public final MutableLiveData<String> locationNameData = new MutableLiveData<>();
    public final MutableLiveData<String> titleData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> saveEnabledData = new MutableLiveData<>();
    private Boolean postedSaveEnabled; // last value posted to saveEnabledData
    public final MutableLiveData<Boolean> hasNameData = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> canSaveData = new MutableLiveData<>();

    /**
     * Create data model for a copy of the given item.
     * @param item item to edit; if an item with its name is stored, its name and icon key are remembered
     */
    public RalneVikItemModel(Context context, RalneVikItem item) {

        this.context = context;
        this.item = new RalneVikItem(item);
        iconFactory =  new IconFactory(context);
        iconResources = iconFactory.iconResources;

        // originalName stays null unless the store already holds an item with this name. save then
        // stores a new entry instead of replacing one.
        if (RalneVikStore.getInstance().getItem(item.getName()) != null) {
            loadItem(item);
        }

        updateName();
        updateIcon();
        updateLocation();
        updateSaveState();

        AppUtils.runOnMainThread(this::canEdit);
        // a name typed into the bound name field goes to the item
        nameData.observeForever(this::setName);
    }

    /** Remember name and icon key of the stored item **/
    public final void loadItem(RalneVikItem item) {
        originalName = item.getName();
        originalIconKey = item.getIconKey();
        // hasNameData starts false and becomes true only once a stored item with a non-empty name
        // is loaded.
        hasNameData.postValue(!TextUtils.isEmpty(originalName));
    }

    public boolean canEdit() {
        return true;
    }

    /** Whether choosing an icon may name the item after it. */
    public boolean canAutoName() {
        return true;
    }

    /** @return name of the edited item **/
    public String getItemName() {
        return item.getName();
    }

    public final void updateIcon() {
        Drawable icon = iconFactory.createIcon(item);
        // Without an icon, the placeholder is shown and the title prompts to insert an image
        // rather than edit it.
        iconData.postValue(icon != null ? icon : Objects.requireNonNull(iconFactory.context.getDrawable(R.drawable.haf_emoji_placeholder)));
        titleData.postValue(context.getString(icon == null ? R.string.haf_ralnevik_insert_image : R.string.haf_ralnevik_edit_image));
    }

    public final void updateSaveState() {
        // Saving requires a location, a non-empty name and at least one of icon key, bitmap or
        // initials.
        boolean saveEnabled = item.getLocation() != null
                && !TextUtils.isEmpty(item.getName())
                && (item.getIconKey() != null || item.getBitmap() != null || item.getInitials() != null);

        // saveEnabledData is only written when its value changes, which avoids redundant
        // notifications to observers.
        if (!Objects.equals(saveEnabled, postedSaveEnabled)) {
            postedSaveEnabled = saveEnabled;
            saveEnabledData.postValue(saveEnabled);
        }
        // canSaveData additionally requires a modification. The presenter's save only checks
        // saveEnabledData.
        canSaveData.postValue(saveEnabled && modified);
    }

    public final void updateLocation() {
        locationData.setValue(item.getLocation());
        locationNameData.postValue(item.getLocation() != null ? item.getLocation().getName() : "");
    }

    public final void updateName() {
        if (!Objects.equals(item.getName(), nameData.getValue())) {
            nameData.setValue(item.getName());
        }
    }

    /**
     * Save item in store, potentially under a new name and replacing an existing entry under the given name
     */
    public void save(String overwrite) {
        // For example, originalName "Home" with overwrite "Work" deletes "Home" and replaces
        // "Work". A null overwrite stores a new entry.
        if (originalName != null && !originalName.equals(overwrite)) RalneVikStore.getInstance().deleteItem(originalName);
        if (overwrite != null) RalneVikStore.getInstance().overwriteItem(overwrite, item);
        else RalneVikStore.getInstance().storeItem(item);
        // After this, later saves treat the item as stored under its current name. modified is not
        // reset.
        loadItem(item); // update internal data as stored
    }

    public void markModified() {
        // Nothing in this model ever sets modified back to false.
        modified = true;
        updateSaveState();
    }


    public void setIconBitmap(Bitmap iconBitmap) {
        // The three icon setters keep bitmap, icon key and initials mutually exclusive. Their
        // argument must be non-null.
        if (iconBitmap.equals(item.getBitmap())) return;
        item.setBitmap(iconBitmap);
        item.setIconKey(null);
        item.setInitials(null);
        markModified();
        updateIcon();
    }

    public void setIconKey(String key) {
        if (key.equals(item.getIconKey())) return;
        item.setIconKey(key);
        item.setBitmap(null);
        item.setInitials(null);
        markModified();
        updateIcon();
    }

    public void setInitials(String initials) {
        if (initials.equals(item.getInitials())) return;
        item.setInitials(initials);
        item.setBitmap(null);
        item.setIconKey(null);
        markModified();
        updateIcon();
    }

    public void setLocation(Location location) {
        // A null location always passes this check, so clearing the location marks the item as
        // modified even if it was already empty.
        if (location != null && location.equals(item.getLocation())) return;
        item.setLocation(location);
        markModified();
        updateLocation();
    }

    public void setName(String name) {
        // null is accepted as a name. An empty or null name disables saving.
        if (Objects.equals(name, item.getName())) return;
        item.setName(name);
        markModified();
        updateName();
    }
}
