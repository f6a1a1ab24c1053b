/*
 * Linear layout manager for the settings permission list, set to orientation 1 (vertical) and not
 * reversed.
 */
package app.screens;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class SettingsLayoutManager extends LinearLayoutManager {

    public boolean A() {
        return false;
    }

    public SettingsLayoutManager(SettingsFragment outerinstance, Context context) {
        super(context, 1, false);
    }
}
