/*
 * Shows the module's progress indicator, found by id under the module's root view.
 */
package app.home.module;

import de.talnolor.common.R;
import de.talnolor.home.view.HomeModuleView;

import app.core.util.ViewUtils;

public class ProgressShowTask implements Runnable {
    public final HomeModuleView view;

    public ProgressShowTask(HomeModuleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ViewUtils.setProgressVisible(view.rootView.findViewById(R.id.home_module_progress), true);
    }
}
