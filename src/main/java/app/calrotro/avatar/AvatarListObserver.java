/*
 * Copies each new avatar list into the adapter and redraws the grid.
 */
package app.calrotro.avatar;

import androidx.lifecycle.Observer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;


public final class AvatarListObserver implements Observer {
    public final AvatarAdapter list;

    public AvatarListObserver(AvatarAdapter avatarAdapter) {
        this.list = avatarAdapter;
    }

    @Override
    public final void onChanged(Object obj) {
        AvatarAdapter avatarAdapter = this.list;
        List<Avatar> avatars = (List<Avatar>) obj;
        Objects.requireNonNull(avatarAdapter);
        // The copy keeps the adapter's list from being changed by later changes to the list held
        // in the LiveData.
        avatarAdapter.avatars = new ArrayList<>(avatars);
        // The whole grid is redrawn, because no per-item changes are worked out.
        avatarAdapter.notifyDataSetChanged();
    }

}
