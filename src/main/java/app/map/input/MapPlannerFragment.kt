/*
 * Map screen that hosts the connection planner. It shows the planner flyout, hides the trip search
 * button around it and fades the button back in, and applies a MapRequest.PlannerConfiguration to
 * the request actions and the map. PlannerSetupTask, registered in init, creates headerViewModel
 * and requestActions, which every later step relies on. configurePlanner stores the configuration
 * and applies it right away only while resumed; otherwise onScreenViewCreated applies it.
 * dismissThenRun schedules FlyoutShowTask, which either runs the pending action on an already open
 * planner flyout or builds a new FlyoutContent wired to requestActions.
 */
package app.map.input

import android.os.Handler
import android.os.Looper
import android.view.View
import app.map.flyout.FlyoutContent
import app.map.MapScreen
import app.core.base.stack.MainStackAction
import app.core.request.MapRequest
import app.trm.TrmScreen
import app.trm.TrmState
import app.planner.ConnectionRequestActions
import app.planner.header.HeaderViewModel
import app.core.util.ViewUtils
import base.app.mapview.entries.FlyoutState
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.common.R
import de.talnolor.maps.flyout.Flyout
import de.talnolor.tracking.Webbug

class MapPlannerFragment : MapScreen(), MapRequest {

    init {
        addSetupTask(PlannerSetupTask(this))
    }

    lateinit var headerViewModel: HeaderViewModel
    private var tripSearchButton: View? = null
    lateinit var requestActions: ConnectionRequestActions

    /**
     * Declared lateinit, so configurePlanner must run before onScreenViewCreated, which reads this
     * field through applyConfiguration.
     */
    private lateinit var plannerConfiguration: MapRequest.PlannerConfiguration

    override fun createTrmState() = TrmState(TrmScreen.CONNECTION_REQUEST)

    override fun configurePlanner(config: MapRequest.PlannerConfiguration) {
        plannerConfiguration = config
        if (isResumed) applyConfiguration()
    }

    override fun handleBackPressed(): Boolean {
        // The request actions are released before the base class handles the back press.
        requestActions.release()
        return super.handleBackPressed()
    }

    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "mapplanner")
    }

    override fun onScreenViewCreated() {
        super.onScreenViewCreated()
        tripSearchButton =
            viewScreen.findViewById<View>(R.id.button_map_trip_search)?.also {
                // Alpha is 0 while an open flyout holds FlyoutContent, so the button is not shown
                // over the planner; otherwise it is 1.
                it.alpha = if (flyout?.currentState() != Flyout.State.CLOSED && flyout?.currentContent() is FlyoutContent) 0f else 1f
            }
        applyConfiguration()
    }

    override fun mainStackAction(): MainStackAction? {
        return ConnectionSearch.INSTANCE
    }

    override fun onFlyoutChanged(entry: FlyoutState?) {
        super.onFlyoutChanged(entry)
        // Fade the trip search button back in when another flyout replaces the planner flyout
        if (entry?.let { it.flyout !is FlyoutContent } == true) {
            tripSearchButton?.apply { postDelayed(FadeInRunnable(this), 150) }
        }
    }

    override fun onShowPlannerPressed() {
        Webbug.trackEvent("show-mapplanner-pressed")
        dismissThenRun(null)
    }


    /**
     * Hides the trip search button, then shows the planner flyout 130 ms later. next runs once
     * that flyout shows, or at once if it is already open.
     */
    fun dismissThenRun(next: (() -> Unit)?) {
        tripSearchButton?.let {
            ViewUtils.setVisible(it, false)
        }

        Handler(Looper.getMainLooper()).postDelayed(FlyoutShowTask(this, next), 130)
    }

    fun applyConfiguration() {
        // The mode is set on every apply, before any request is started.
        requestActions.setRequestedMode(plannerConfiguration.requestMode())
        if (plannerConfiguration.shouldStartRequest()) {
            // The request is not sent here. It is passed on as the pending action and runs through
            // FlyoutShowTask.
            dismissThenRun { requestActions.triggerRequest(plannerConfiguration.requestParameters()) }
        }
        // A selected location takes precedence; showRequestFlyout and zoomTarget are then ignored.
        if (plannerConfiguration.selectedLocation() != null) {
            mapViewModel.select(plannerConfiguration.selectedLocation(), true, plannerConfiguration.zoomToSelection())
        } else {
            val flyoutToOpen = plannerConfiguration.showRequestFlyout()
            // A null flyoutToOpen counts as false. When a request start has already called
            // dismissThenRun, this check avoids scheduling a second FlyoutShowTask.
            if (flyoutToOpen == true) {
                if (!plannerConfiguration.shouldStartRequest()) dismissThenRun(null)
            }
            plannerConfiguration.zoomTarget()?.also {
                mapViewModel.zoomTo(it)
            }
        }
    }


    class FlyoutShowTask(private val owner: MapPlannerFragment, private val onDismiss: (() -> Unit)?) : Runnable {
        override fun run() {
            // The task runs 130 ms after it is posted, and by then the fragment may no longer be
            // added.
            if (!owner.isAdded) return
            // The planner flyout is already open: only run the pending action
            if (owner.flyout?.currentState() != Flyout.State.CLOSED && owner.flyout?.currentContent() is FlyoutContent) {
                onDismiss?.invoke()
                return
            }

            // The new flyout shares headerViewModel and requestActions with the fragment. Its
            // fade-in callback brings the trip search button back after 150 ms.
            val flyout = FlyoutContent(
                owner.requireContext(),
                owner.headerViewModel
            ).apply {
                actions = owner.requestActions
                actions?.let { headerView.value?.setActions(it) }
                fadeInCallback = { owner.tripSearchButton?.let { it.postDelayed(FadeInRunnable(it), 150) } }
                // The callback clears itself before invoking onDismiss, so the pending action runs
                // at most once per flyout.
                dismissCallback = {
                    dismissCallback = null
                    onDismiss?.invoke()
                }
            }
            owner.mapViewModel.showFlyout(flyout)
        }
    }
}
