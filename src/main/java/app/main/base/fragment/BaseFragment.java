package app.main.base.fragment;

/**
 * A screen that shows a details panel under its content; the panel's expanded state lives in
 * the screen's view model.
 */
public interface BaseFragment {

    DetailsModel getViewModel();

    /**
     * The view model part that holds whether the details panel is expanded.
     */
    interface DetailsModel {
        void setDetailsExpanded(boolean expanded);
    }
}
