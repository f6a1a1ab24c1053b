package app.ralnevik.ui;

import android.view.View;

import de.talnolor.app.screennavigation.ScreenNavigation;

import app.core.features.takemethere.edit.IconSelectionHandler;
import app.ralnevik.edit.RalneVikItemModel;

/**
 * Closes the icon picker and applies the selected icon to the edited item.
 */
public class IconSelectClickListener implements View.OnClickListener {

    public final IconPickerFragment.IconAdapter adapter;
    public final IconPickerFragment.IconAdapter.IconViewHolder holder;

    public IconSelectClickListener(IconPickerFragment.IconAdapter adapter, IconPickerFragment.IconAdapter.IconViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.getFragment().getScreenNavigation().goBack();
        if (adapter.getFragment().listener != null) {
            String iconName = adapter.icons.get(holder.getAdapterPosition());
            // The listener must be an IconSelectionHandler, or the cast fails.
            RalneVikItemModel model = ((IconSelectionHandler) adapter.getFragment().listener).model;
            // a name that is empty or still the label of the previous icon follows the new icon
            if (model.item.getBitmap() == null
                    && (model.item.getName() == null || model.item.getName().length() <= 0
                        || model.item.getName().equals(model.iconResources.getIconLabel(model.item.getIconKey())))
                    && model.canAutoName()) {
                // A name the user typed stays as it is. So does any name while a bitmap is set or
                // canAutoName is false.
                model.setName(model.iconResources.getIconLabel(iconName));
            }
            // The icon key is set after the name in every case.
            model.setIconKey(iconName);
        }
    }
}
