/*
 * Base type for onboarding pages. Each page supplies its pager view and a state whose validity
 * enables next, and proceed runs the continuation once the page is ready to advance.
 */
package app.ui.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class OnboardingPage {
    public final Context context;

    public OnboardingPage(Context context) {
        this.context = context;
    }

    abstract public View createView(ViewGroup parent);

    abstract public OnboardingPageState getPageState();

    abstract public void proceed(Runnable onProceed);
}
