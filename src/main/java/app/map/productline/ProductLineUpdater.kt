/*
 * Runnable that points a ProductLineView's preview map at its section: it gets the view model for
 * the host screen, disables the map, invalidates and replaces the preview loader, shows the
 * floating action button, sets the description and observes the next map event.
 */
package app.map.productline

import app.map.model.FocusMode
import app.model2.Vehicle
import app.ui.util.observeNextEvent
import de.talnolor.messaging.FcmExecutors
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.ui.view.ProductLineView

class ProductLineUpdater(val view: ProductLineView) : Runnable {
    override fun run() {
        view.mapViewModel = MapViewModel.forScreen(view.hostActivity, view.previewFragment)
        FcmExecutors.postLiveValue(view.mapViewModel.mapEnabled, false)
        view.previewLoader?.invalidate()
        // Vehicle sections use ZOOM_FUNCTION focus with a ZoomListener; other sections use plain
        // ZOOM.
        if (view.section is Vehicle) {
            view.previewLoader = view.mapViewModel.addSection(view.sectionOptions, view.section, FocusMode.ZOOM_FUNCTION, ZoomListener(view))
        } else {
            view.previewLoader = view.mapViewModel.addSection(view.sectionOptions, view.section, FocusMode.ZOOM)
        }
        view.mapViewModel.isFabVisible = true
        view.mapViewModel.setPreviewDescription(view.previewMapDescription)
        observeNextEvent(view.mapViewModel.nextEvent, view.previewFragment, "", view.mapObserver)
    }
}
