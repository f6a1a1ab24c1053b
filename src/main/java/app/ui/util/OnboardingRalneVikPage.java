/*
 * Edit item for the home or favorite location step that also serves as an onboarding page state.
 * The constructor picks each displayed text by isHome, and the item exposes the inherited validity
 * LiveData as its page validity. isFavorite reports the opposite of isHome.
 */
package app.ui.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;

public class OnboardingRalneVikPage extends app.ralnevik.edit.RalneVikEditItem implements OnboardingPageState {
    /**
     * Chooses every text below and decides isFavorite.
     */
    public final boolean isHome;

    @NonNull
    public final Spannable locationHint;

    @NonNull
    public final Spannable pageDescription;

    @Nullable
    public final String homeText;

    @Nullable
    public final Spannable favoritePageNameHint;

    /**
     * item may be null; it is passed to the superclass as is.
     */
    public OnboardingRalneVikPage(@NonNull Context context, @Nullable RalneVikItem item, boolean isHome) {
        super(context, item);

        this.isHome = isHome;

        pageDescription = new SpannableString(context.getString(this.isHome
                ? R.string.haf_kids_onboarding_home_page_description
                : R.string.haf_kids_onboarding_favorite_page_text));

        // Only the home variant gets this text, formatted with the home label string; for
        // favorites it is null.
        homeText = isHome ? context.getString(R.string.haf_kids_onboarding_home_text, context.getString(R.string.haf_ralnevik_home)) : null;

        // Only the favorite variant has a name hint; for home it is null.
        favoritePageNameHint = this.isHome
                ? null
                : new SpannableString(context.getString(R.string.haf_kids_onboarding_favorite_page_name_hint));
        locationHint = new SpannableString(context.getString(this.isHome
                ? R.string.haf_kids_onboarding_home_page_location_hint
                : R.string.haf_kids_onboarding_favorite_page_location_hint));
    }

    @Override
    public LiveData<Boolean> getValidity() {
        return validity;
    }

    /**
     * Every page that is not the home page counts as a favorite.
     */
    @Override
    public boolean isFavorite() {
        return !isHome;
    }
}
