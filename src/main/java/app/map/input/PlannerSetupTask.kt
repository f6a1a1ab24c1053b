/*
 * Creates the planner's header view model and ConnectionRequestActions on the fragment, and
 * installs the map's primary location listener. headerViewModel and requestActions are lateinit,
 * so this task must run before MapPlannerFragment reads them.
 */
package app.map.input

import app.core.location.listener.LocationListener
import app.map.action.StationFocusSetter
import app.planner.ConnectionRequestActions
import app.planner.header.HeaderViewModel
import de.talnolor.app.MainConfig
import de.talnolor.data.Location

class PlannerSetupTask(val fragment: MapPlannerFragment) : Runnable {
        override fun run() {
            with(fragment) {
                headerViewModel = HeaderViewModel(requireContext())
                requestActions = ConnectionRequestActions(headerViewModel,
                    this,
                    MainConfig.getInstance().searchTrigger,
                    requireActivity(), provideTalnolorViewNavigation(), this)

                // A location picked on the map is fed to the request's location input. The map
                // selection is then cleared and the planner flyout shown.
                mapViewModel.primaryListener = StationFocusSetter(object : LocationListener {
                    override fun onLocationResult(location: Location?, index: Int) {
                        requestActions.locationInput.onLocationResult(location, index)
                        fragment.mapViewModel.select(null)
                        fragment.dismissThenRun(null)
                    }
                })
            }
        }
    }
