package app.ralnevik.edit;

import android.content.Context;

import androidx.lifecycle.LiveData;

import de.talnolor.data.ralnevik.RalneVikItem;

/**
 * A destination edited as a step of a form (the kids onboarding): valid once it can be saved.
 */
public class RalneVikEditItem extends RalneVikItemModel {
    public final LiveData<Boolean> validity;

    public RalneVikEditItem(Context context, RalneVikItem item) {
        super(context, item != null ? item : new RalneVikItem());
        validity = saveEnabledData;
    }

    public String getName() {
        return item.getName();
    }

    /** Whether the destination is a favorite (named by the user) rather than the home. */
    public boolean isFavorite() {
        return true;
    }

    @Override
    public boolean canAutoName() {
        return isFavorite();
    }
}
