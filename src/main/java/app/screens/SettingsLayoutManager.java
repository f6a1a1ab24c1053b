package app.screens;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class SettingsLayoutManager extends LinearLayoutManager {

    @Override
    public boolean A() {
        return false;
    }

    public SettingsLayoutManager(SettingsFragment outerinstance, Context context) {
        // 1 is RecyclerView.VERTICAL; items are laid out top to bottom, not reversed.
        super(1, false);
    }
}
