/*
 * Selects the item's avatar when its cell is tapped, going through selectAvatar so saveEnabled
 * gets updated.
 */
package app.calrotro.avatar;

import android.view.View;

public final class AvatarItemClickListener implements View.OnClickListener {
    public final AvatarItem item;

    public AvatarItemClickListener(AvatarItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        AvatarItem item = this.item;
        item.viewModel.selectAvatar(item.avatar);
    }

}
