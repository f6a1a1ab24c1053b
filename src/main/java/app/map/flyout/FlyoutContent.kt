package app.map.flyout

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.planner.ConnectionRequestActions
import app.planner.header.HeaderViewModel
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView

/**
 * The map planner's flyout: the planner's request header (origin, destination, swap and search)
 * over the map. dismissCallback runs once the flyout shows, fadeInCallback once it closes.
 */
class FlyoutContent(context: Context, viewModel: HeaderViewModel) : FlyoutProvider(context) {
    var actions: ConnectionRequestActions? = null
    val headerView = MutableLiveData(ConnectionRequestHeaderView(context, null).also { it.setViewModel(viewModel, this) })
    var fadeInCallback: (() -> Unit)? = null
    var dismissCallback: (() -> Unit)? = null

    override fun getHeaderView(): View? = headerView.value

    override fun getTopView(): View? = null

    override fun getBottomView(): View? = null

    override fun getFragment(): Fragment? = null

    override fun getType() = TalnolorDataTypes.FlyoutType.LIST

    override fun isExpandable() = false

    override fun onFlyoutOpened() {
        dismissCallback?.invoke()
    }

    override fun onClosed(animated: Boolean) {
        super.onClosed(animated)
        fadeInCallback?.invoke()
    }
}
