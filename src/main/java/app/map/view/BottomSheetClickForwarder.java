/*
 * Passes each click on to the bottom sheet's current close listener.
 */
package app.map.view;

import android.view.View;

import de.talnolor.maps.view.MapMaterialBottomSheet;

public final class BottomSheetClickForwarder implements View.OnClickListener {
    public final MapMaterialBottomSheet sheet;

    public BottomSheetClickForwarder(MapMaterialBottomSheet mapMaterialBottomSheet) {
        this.sheet = mapMaterialBottomSheet;
    }

    @Override
    public final void onClick(View view) {
        // Read on every click rather than cached, so later changes take effect; a null listener
        // drops the click.
        View.OnClickListener onClickListener = this.sheet.closeClickListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }
}
