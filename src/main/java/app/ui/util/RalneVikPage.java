/*
 * Builds the onboarding page for the home or a favorite destination by pairing an
 * OnboardingRalneVikPage, which holds the icon, name and location data and serves as the page
 * state, with a RalneVikNameExistsPage, which shows the icon menu, takes location picks and saves.
 * createView binds the edit layout's views to that state and registers for results from the
 * location search under requestKey. proceed keeps the caller's callback in pendingProceed and then
 * asks editPage to save.
 */
package app.ui.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.HostContext;
import app.core.search.SearchRequestOptions;
import app.ralnevik.edit.LocationResultListener;
import app.screens.MapSearchScreen;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.messaging.FcmExecutors;
import de.talnolor.ui.view.ErasableEditText;

/**
 * Onboarding step that saves the home or a favorite destination: icon, name and a location picked
 * in the location search. Next saves it; a name another destination has keeps the page.
 */
public class RalneVikPage extends OnboardingPage {
    public enum Kind {
        HOME,
        FAVORITE
    }

    public final HostContext hostContext;
    public final OnboardingFragment host;
    public final Kind kind;
    public final OnboardingRalneVikPage editItem;
    public final RalneVikNameExistsPage editPage;
    /** Where the location search sends its pick. */
    public final String requestKey;
    /** The location search; a tap on the location shows it. */
    public MapSearchScreen editScreen;
    /** What proceed was given; runs once the item is saved. */
    public Runnable pendingProceed;
    public View pageView;

    public RalneVikPage(HostContext hostContext, OnboardingFragment host, Kind kind) {
        super(hostContext.getContext());
        this.hostContext = hostContext;
        this.host = host;
        this.kind = kind;
        // The key carries the kind, as "ralneVikOnboardingHOME" or "ralneVikOnboardingFAVORITE",
        // so a home page and a favorite page each get only their own location picks.
        this.requestKey = "ralneVikOnboarding" + kind.name();
        boolean isHome = kind == Kind.HOME;
        // For FAVORITE the item stays null and is handed on as null; only HOME looks up or creates
        // an item.
        RalneVikItem item = null;
        if (isHome) {
            // the home is stored under the home label; a stored one is edited again
            String homeName = context.getString(R.string.haf_ralnevik_home);
            item = RalneVikStore.getInstance().getItem(homeName);
            if (item == null) {
                item = new RalneVikItem();
                item.setName(homeName);
            }
        }
        editItem = new OnboardingRalneVikPage(context, item, isHome);
        editPage = new RalneVikNameExistsPage(this, hostContext, editItem, host);
    }

    @Override
    public View createView(ViewGroup parent) {
        // The layout is inflated once and reused on later calls, but every call below runs the
        // bindings and listener setup again.
        if (pageView == null) {
            pageView = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_screen_ralnevik_item_edit_calrotro, parent, false);
            // The layout's own delete and save buttons are hidden because saving happens through
            // proceed when the user taps Next.
            pageView.findViewById(R.id.button_delete).setVisibility(View.GONE);
            pageView.findViewById(R.id.button_save).setVisibility(View.GONE);
        }
        pageView.findViewById(R.id.layout_avatar).setOnClickListener(editPage::showIconMenu);
        AppUiKt.bindDrawable(pageView.findViewById(R.id.calrotro_avatar_icon), host, editItem.iconData);
        ErasableEditText name = pageView.findViewById(R.id.input_ralnevik_name);
        if (kind == Kind.FAVORITE) {
            name.setEditTextHint(R.string.haf_kids_onboarding_favorite_page_name_hint);
        }
        AppUiKt.bindErasableEditText(name, host, editItem.nameData);
        TextView location = pageView.findViewById(R.id.button_ralnevik_location);
        location.setHint(editItem.locationHint);
        AppUiKt.bindText(location, host, editItem.locationNameData);
        location.setOnClickListener(new RalneVikClickListener(this));

        // A new search screen is created on each call and seeded with the current location name,
        // so the search starts from what is already chosen.
        editScreen = new MapSearchScreen();
        SearchRequestOptions options = new SearchRequestOptions();
        options.locationName = editItem.locationNameData.getValue();
        FcmExecutors.setParameters(editScreen, options, requestKey, null);
        // Picks that the search sends under requestKey go to editPage, which fills in the
        // location.
        FragmentResultManager.INSTANCE.addListener(requestKey, host, new LocationResultListener(editPage));
        return pageView;
    }

    @Override
    public OnboardingPageState getPageState() {
        return editItem;
    }

    @Override
    public void proceed(Runnable onProceed) {
        // The callback is stored before saveItem runs because it is meant to run once the item is
        // saved, not when proceed returns.
        pendingProceed = onProceed;
        editPage.saveItem();
    }
}
