/*
 * Feeds the avatar grid from the view model's avatar list, which AvatarListObserver copies into
 * the avatars field. Each bound cell gets an AvatarItem whose click selects that avatar. Its
 * highlight LiveData drives the cell background. Observers are tracked per ImageView so a recycled
 * cell drops its old observer before it gets a new one.
 */
package app.calrotro.avatar;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;

import de.talnolor.android.R;

import app.ui.connection.BindingAdapters;
import app.core.util.AccessibilityUtils;
import app.core.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;


public class AvatarAdapter extends BindingAdapters.LayoutAdapter {
    public final Context context;
    public List<Avatar> avatars = new ArrayList<>();
    public final CalroTroAvatarViewModel viewModel;
    /**
     * Weak keys let entries disappear once a cell view is garbage collected. Each value removes
     * the background observer that was added at the last bind of that view.
     */
    private final Map<View, Runnable> backgroundUnbinders = new WeakHashMap<>();

    public AvatarAdapter(Context context, LifecycleOwner lifecycleOwner, CalroTroAvatarViewModel viewModel) {
        super(R.layout.haf_calrotro_avatar);
        this.context = context;
        this.lifecycleOwner = new WeakReference<>(lifecycleOwner);
        this.viewModel = viewModel;
        // The adapter observes the list for as long as the given owner is alive, so its contents
        // follow every later change to the view model's avatars.
        viewModel.avatars.observe(lifecycleOwner, new AvatarListObserver(this));
    }

    @Override
    public void bindView(View view, int i) {
        AvatarItem avatarItem = new AvatarItem(context, viewModel, avatars.get(i));
        ImageView imageView = (ImageView) view.findViewById(de.talnolor.common.R.id.calrotro_avatar_icon);
        if (imageView != null) {
            imageView.setOnClickListener(new AvatarItemClickListener(avatarItem));
            Drawable image = AccessibilityUtils.prepareDrawable(avatarItem.avatar.drawable);
            int[] states = ViewUtils.DEFAULT_STATES;
            imageView.setImageDrawable(image);
            LiveData<Drawable> image2 = avatarItem.drawable;
            LifecycleOwner lifecycleOwner = this.lifecycleOwner.get();
            // The owner is held weakly, so binding after it has been collected fails here instead
            // of observing with no lifecycle.
            if (lifecycleOwner == null) {
                throw new IllegalStateException("LifecycleOwner must not be null");
            }
            // Without this step a recycled view would keep observers from earlier positions, and
            // several highlights would race to set the same background.
            Runnable previousUnbinder = backgroundUnbinders.remove(imageView);
            if (previousUnbinder != null) {
                previousUnbinder.run();
            }
            Observer<Drawable> backgroundObserver = background -> {
                imageView.setBackground(background);
            };
            image2.observe(lifecycleOwner, backgroundObserver);
            backgroundUnbinders.put(imageView, () -> image2.removeObserver(backgroundObserver));
        }
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }

}
