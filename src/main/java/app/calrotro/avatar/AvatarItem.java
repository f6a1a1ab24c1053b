/*
 * Pairs one avatar with a LiveData of its cell background, which is recomputed from the view
 * model's selection each time the selection changes.
 */
package app.calrotro.avatar;

import androidx.lifecycle.Transformations;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.LiveData;


public class AvatarItem {
    public final Avatar avatar;
    public LiveData<Drawable> drawable;
    public final CalroTroAvatarViewModel viewModel;

    public AvatarItem(Context context, CalroTroAvatarViewModel viewModel, Avatar avatar) {
        this.viewModel = viewModel;
        this.avatar = avatar;
        drawable = Transformations.map(viewModel.selected, new AvatarHighlightFunction(avatar, context));
    }
}
