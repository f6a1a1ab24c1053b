package app.wellalin.request;

/**
 * Each emitted string goes into the option description view, which must exist when values arrive.
 */
public final class DescriptionTextObserver implements s.p.g0 {
    public final WellaLinRequestFragment fragment;

    @Override
    public final void a(Object obj) {
        this.fragment.optionDescriptionView.setDescriptionText((String) obj);
    }

    public DescriptionTextObserver(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
