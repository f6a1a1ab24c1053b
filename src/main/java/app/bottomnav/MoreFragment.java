/*
 * Builds the More screen of the bottom navigation. It inflates its layout, gives each button a
 * MoreClickListener whose index picks the action, and sets the screen title.
 */
package app.bottomnav;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;

import app.core.screen.BaseScreen;

/**
 * Screen for "More..." section of BottomNavigation.
 */

public class MoreFragment extends BaseScreen {



    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View layout = inflater.inflate(R.layout.haf_screen_bnav_more, container, false);

        // Each button is optional in the layout and is skipped when absent.
        View settingsButton = layout.findViewById(R.id.btn_bnav_settings);
        if (settingsButton != null) {
            // The indices 0 to 4 must match the cases in MoreClickListener.onClick, which throws
            // for any other value.
            settingsButton.setOnClickListener(new MoreClickListener(0, this));
        }

        View legalButton = layout.findViewById(R.id.btn_bnav_legal);
        if (legalButton != null) {
            legalButton.setOnClickListener(new MoreClickListener(1, this));
        }

        View serviceButton = layout.findViewById(R.id.btn_bnav_service);
        if (serviceButton != null) {
            serviceButton.setOnClickListener(new MoreClickListener(2, this));
        }

        View tutorialButton = layout.findViewById(R.id.btn_bnav_tutorial);
        if (tutorialButton != null) {
            tutorialButton.setOnClickListener(new MoreClickListener(3, this));
        }

        View covidButton = layout.findViewById(R.id.btn_bnav_covid);
        if (covidButton != null) {
            covidButton.setOnClickListener(new MoreClickListener(4, this));
        }

        title = getString(de.talnolor.common.R.string.haf_bnav_title_more);

        return layout;
    }
}
