package de.talnolor.maps.view;

import androidx.fragment.app.FragmentManager;
import android.content.Context;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import app.map.manager.MapManager;

import de.talnolor.map.viewmodel.MapViewModel;


/**
 * Content view with the controls of a map screen.
 */
public abstract class BasicMapContent extends RelativeLayout {

    // used by sub classes
    public boolean hasLiveMapButtons;

    /**
     * Only passes the context on; subclasses inflate and look up their own controls.
     */
    public BasicMapContent(Context context) {
        super(context);
    }

    /**
     * Binds the views of this content to the given view model.
     *
     * @param lifecycleOwner used to observe the view model
     * @param content        needed to read and modify current content state
     */
    public abstract void bindViewModel(LifecycleOwner lifecycleOwner, FragmentManager fragmentManager, MapManager mapManager, MapViewModel content);

    /**
     * Hook for sub classes, does nothing by default.
     */
    public void onShown() {
    }

    /**
     * Hook for sub classes, does nothing by default.
     */
    public void onHidden() {
    }

    /**
     * Returns the height that this content covers at the bottom.
     *
     * @return the height of the map buttons or 0 if it cannot be determined
     */
    public abstract int getFooterHeight();

    /**
     * Returns the view that is shown on this layer.
     *
     * @return the content view
     */
    public abstract RelativeLayout getContentView();

    /**
     * Sets whether live map buttons are available.
     */
    public void setHasLiveMapButtons(boolean hasLiveMapButtons) {
        // Subclasses that override this must call super so the field holds the new value.
        // DefaultMapContent then recomputes its map mode button from it.
        this.hasLiveMapButtons = hasLiveMapButtons;
    }

    /**
     * Displays whether the list or map mode is active and the corresponding buttons.
     *
     * @param mode LIST or MAP
     */
    public void setMode(String mode) {
        // do nothing usually
    }

}
