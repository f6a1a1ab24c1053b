package app.wellalin.request;

/**
 * Each emitted string, null included, goes straight into the complex options button summary.
 */
public final class SummaryTextObserver implements s.p.g0 {
    public final WellaLinRequestFragment fragment;

    @Override
    public final void a(Object obj) {
        this.fragment.complexOptionsButton.setSummaryText((String) obj);
    }

    public SummaryTextObserver(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
