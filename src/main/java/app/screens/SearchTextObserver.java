package app.screens;

import app.core.util.ViewUtils;

public class SearchTextObserver implements s.p.g0 {
    public final ProfileCreateFragment fragment;

    public SearchTextObserver(ProfileCreateFragment profileCreateFragment) {
        this.fragment = profileCreateFragment;
    }

    /**
     * Shows the incoming text as the option description; obj must be a CharSequence or null.
     */
    @Override
    public void a(Object obj) {
        CharSequence charSequence = (CharSequence) obj;
        ViewUtils.showText(this.fragment.optionDescription, charSequence);
    }
}
