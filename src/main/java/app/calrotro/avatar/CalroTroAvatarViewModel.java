/*
 * Holds the avatar state shared by the chooser, the edit screen and the photo controller. Selected
 * is the current choice, and pending is the last saved or restored avatar. saveEnabled is true
 * while their names differ, and drawable mirrors the selected image. The constructor restores the
 * saved avatar from the store or falls back to the first catalog entry. selectAvatar changes the
 * choice, and saveAvatar writes it to the store and makes it the new pending.
 */
package app.calrotro.avatar;

import androidx.lifecycle.Transformations;
import androidx.arch.core.util.Function;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.LiveData;

import app.ui.util.OnboardingPageState;
import app.core.util.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;


public class CalroTroAvatarViewModel extends ViewModel implements OnboardingPageState {
    public final LiveData<Drawable> drawable;

    public final MutableLiveData<Avatar> pending;
    public final MutableLiveData<Avatar> selected;
    public final MutableLiveData<Boolean> saveEnabled;
    public final MutableLiveData<List<Avatar>> avatars;
    public AvatarStore store;

    public CalroTroAvatarViewModel(AvatarStore avatarStore, AvatarCatalog context) {
        selected = new MutableLiveData<>();
        pending = new MutableLiveData<>();
        avatars = new MutableLiveData<>();
        saveEnabled = new MutableLiveData<>(false);
        // A null selection maps to a null drawable, so bound images clear instead of failing.
        drawable = Transformations.map(selected, new Function() {
            @Override
            public Object apply(Object value) {
                Avatar avatar = (Avatar) value;
                return avatar != null ? avatar.drawable : null;
            }
        });
        store = avatarStore;
        // A copy is handed out, so the catalog's own list is never the one observers receive.
        avatars.setValue(new ArrayList<>(context.avatars));
        Avatar initial;
        if (store.log.contains("KEY_AVATAR_NAME")) {
            // Restore the saved avatar from its stored name and image.
            AvatarStore savedStore = store;
            boolean hasName = savedStore.log.contains("KEY_AVATAR_NAME");
            initial = null;
            if (hasName) {
                String savedName = savedStore.log.get("KEY_AVATAR_NAME");
                // The saved image is looked up by the id stored next to the name. If the name or
                // the bitmap is missing, initial stays null.
                Bitmap bitmap = savedStore.cache.load(Integer.valueOf(savedStore.log.get("KEY_AVATAR_IMAGE_ID")));
                if (savedName != null && bitmap != null) {
                    AvatarCatalog catalog = savedStore.context;
                    Objects.requireNonNull(catalog);
                    Resources resources = catalog.context.getResources();
                    BitmapDrawable savedDrawable = new BitmapDrawable(resources, bitmap);
                    initial = new Avatar(savedName, savedDrawable);
                }
            }
        } else {
            // The catalog must hold at least one avatar here, or get(0) throws.
            initial = context.avatars.get(0);
        }
        pending.setValue(initial);
        // With a non-null initial avatar the names match, so saveEnabled starts false. With a null
        // one, pending is null and saveEnabled becomes true, while saveAvatar still does nothing
        // because selected is null.
        selectAvatar(pending.getValue());
    }

    @Override
    public LiveData<Boolean> getValidity() {
        // A fresh LiveData is returned on each call, always holding true.
        return new MutableLiveData<>(true);
    }

    public void saveAvatar() {
        if (selected.getValue() != null) {
            AvatarStore avatarStore = store;
            Avatar value = selected.getValue();
            // The selected drawable is turned into a bitmap and stored. An id of zero or below is
            // treated as failure.
            int imageId = avatarStore.cache.save(AccessibilityUtils.toBitmap(value.drawable));
            if (imageId > 0) {
                // Replace the previously stored image.
                if (avatarStore.log.contains("KEY_AVATAR_IMAGE_ID")) {
                    avatarStore.cache.delete(Integer.valueOf(avatarStore.log.get("KEY_AVATAR_IMAGE_ID")));
                }
                avatarStore.log.put("KEY_AVATAR_IMAGE_ID", String.valueOf(imageId));
                // A photo avatar's generated name is stored as is, so after a restart the restored
                // avatar has that same name.
                avatarStore.log.put("KEY_AVATAR_NAME", value.name);
            }
            // These two run even when the image save fails, so the screen shows nothing unsaved
            // although the store was not updated.
            pending.setValue(selected.getValue());
            saveEnabled.setValue(false);
        }
    }

    public void selectAvatar(Avatar avatar) {
        selected.setValue(avatar);
        // Example: with pending named "A", selecting "B" sets true and selecting "A" again sets
        // false. The avatar must be non-null whenever pending holds a value.
        saveEnabled.setValue(pending.getValue() == null || !avatar.name.equals(pending.getValue().name));
    }

}
