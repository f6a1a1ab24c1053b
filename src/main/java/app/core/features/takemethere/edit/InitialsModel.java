package app.core.features.takemethere.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.utils.IconFactory;

/**
 * Model of the initials editor: the entered initials and the icon they make.
 */
public class InitialsModel {
    public final MutableLiveData<String> initialsData;
    public final LiveData<Drawable> iconData;

    public InitialsModel(Context context, String initials) {
        IconFactory iconFactory = new IconFactory(context);
        initialsData = new MutableLiveData<>(initials != null ? initials : "");
        iconData = Transformations.map(initialsData, text -> iconFactory.createInitialsIcon(text != null ? text.trim() : ""));
    }

    /** The entered initials, trimmed; "" when none. */
    public String getInitials() {
        String initials = initialsData.getValue();
        return initials != null ? initials.trim() : "";
    }
}
