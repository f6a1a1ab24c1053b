/*
 * Observer that passes each emitted CharSequence to ViewUtils.showText for the option description
 * view of a ProfileCreateFragment.
 */
package app.screens;

import androidx.lifecycle.Observer;
import app.core.util.ViewUtils;

public class SearchTextObserver implements Observer {
    public final ProfileCreateFragment fragment;

    public SearchTextObserver(ProfileCreateFragment profileCreateFragment) {
        this.fragment = profileCreateFragment;
    }

    @Override
    public void onChanged(Object obj) {
        CharSequence charSequence = (CharSequence) obj;
        ViewUtils.showText(this.fragment.optionDescription, charSequence);
    }
}
