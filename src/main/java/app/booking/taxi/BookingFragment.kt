/*
 * A base dialog screen that shows subclass content only once an access token is available.
 * onCreateView returns an empty full-size ConstraintLayout kept in container, and onViewCreated
 * loads the stored token in a background coroutine, then goes back to the main thread through
 * MainScope. With a token, restoreAfterLogin hands it to bookingService and adds the view from
 * createContentView. Without one, a LoginScreen child is placed in the same container and
 * LoginSuccessReceiver waits for the auth result broadcast. On success the receiver reloads the
 * token, removes the login screen and restores content with the bundle saved in onCreateView; any
 * other result calls close().
 */
package app.booking.taxi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.AppConfig
import app.core.screen.BaseDialogScreen
import app.base.security.storage.Storage
import app.request.bridge.RequestEventBridge as BookingLoggingCallback
import app.base.ui.screen.LoginScreen
import app.util.AppUtils
import app.booking.viewmodel.NavigationViewModel
import de.talnolor.app.screennavigation.ScreenNavigation
import de.talnolor.booking.service.BookingService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

abstract class BookingFragment : BaseDialogScreen() {

    /**
     * Built lazily on first access, so it needs an attached context (requireContext throws
     * otherwise); base URL and tenant header are read from the app config properties.
     */
    val bookingService: BookingService by lazy {
        val context = requireContext()
        BookingService(AppConfig.instance.properties.getString("XBOOK_API_URL", "")).apply {
            setUserAgent(AppUtils.getUserAgent(context))
            setLoggingCallback(BookingLoggingCallback(context))
            addHeader("TENANT", AppConfig.instance.properties.getString("XBOOK_API_TENANT", ""))
        }
    }

    /**
     * Cached after first read; falls back to "Booking" when mainStack or its tag is null, while a
     * navigation that is not a ScreenNavigation makes the cast throw.
     */
    val screenTag: String by lazy {
        (navigation as ScreenNavigation).mainStack?.tag ?: "Booking"
    }

    /**
     * Scoped to the activity and keyed by screenTag, so every fragment resolving the same tag in
     * that activity gets one shared NavigationViewModel.
     */
    val viewModel: NavigationViewModel by lazy {
        ViewModelProvider(requireActivity()).get(screenTag, NavigationViewModel::class.java)
    }

    /**
     * One instance, so the same object is registered in onViewCreated and unregistered in
     * onDestroyView.
     */
    private val loginSuccessReceiver = LoginSuccessReceiver()

    private var container: ViewGroup? = null

    private lateinit var loginScreen: LoginScreen

    /**
     * Kept because the receiver builds content later and has no other access to the bundle passed
     * to onCreateView.
     */
    private var savedState: Bundle? = null

    protected abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    /**
     * Final so that subclasses supply their views only through createContentView, which is added
     * to this empty layout once the token is known.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        savedState = savedInstanceState

        return ConstraintLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // A real id is needed because the login screen transaction adds its fragment by this
            // container's id.
            id = View.generateViewId()

            this@BookingFragment.container = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stops auth broadcasts from reaching the receiver after the view is gone.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(loginSuccessReceiver)

        // The hook fires only when the container holds exactly one child view.
        container?.takeIf { it.childCount == 1 }?.let { onContentCleared() }
    }

    final override fun onResume() {
        super.onResume()

        // Runs on every resume; when the child appears after resuming, restoreAfterLogin calls the
        // hook itself.
        container?.takeIf { it.childCount == 1 }?.let { onContentReady() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        // The token is read off the main thread, and each outcome is posted back through
        // MainScope.
        GlobalScope.launch {
            val accessToken = Storage.load(context, "de.talnolor.auth.TOKEN")

            if (accessToken == null) {
                MainScope().launch {
                    // Skipped when this view was destroyed while the token was loading.
                    if (this@BookingFragment.view !== view) return@launch

                    // No token yet: show the login screen and wait for its result broadcast
                    LocalBroadcastManager.getInstance(requireActivity())
                        .registerReceiver(loginSuccessReceiver, IntentFilter("de.talnolor.openid.action.AUTH_RESULT"))

                    // Stored in the lateinit field because the receiver later removes this exact
                    // instance.
                    loginScreen = LoginScreen()

                    // view.id is the generated id of the root container, so the login screen sits
                    // where the content will later go.
                    childFragmentManager.beginTransaction()
                        .add(view.id, loginScreen, "loginScreen")
                        .commit()
                }
            } else {
                MainScope().launch {
                    // Same check as above: drop the result if the view was recreated or destroyed
                    // meanwhile.
                    if (this@BookingFragment.view !== view) return@launch
                    restoreAfterLogin(accessToken, savedInstanceState)
                }
            }
        }
    }

    protected open fun onContentReady() {
    }

    protected open fun onContentCleared() {
    }

    private fun restoreAfterLogin(accessToken: String, savedInstanceState: Bundle?) {
        // The token is set before createContentView runs, so the service already holds it when the
        // content is built.
        bookingService.setAccessToken(accessToken)

        container?.let { container ->
            container.addView(createContentView(LayoutInflater.from(requireContext()), container, savedInstanceState))
        }

        // If onResume already ran before the content existed, it could not fire the hook, so it is
        // called here instead.
        if (isResumed) {
            onContentReady()
        }
    }

    companion object {

        private const val STATE_INDEX = 0
    }

    private inner class LoginSuccessReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // Only the exact value "SUCCEEDED" proceeds; a null intent, a missing extra or any
            // other value closes the screen.
            if ("SUCCEEDED" == intent?.getStringExtra("de.talnolor.openid.extra.AUTH_RESULT")) {
                // The context is captured on the main thread before switching to the background
                // coroutine.
                val fragmentContext = requireContext()
                GlobalScope.launch {
                    val accessToken = Storage.load(fragmentContext, "de.talnolor.auth.TOKEN")

                    if (accessToken != null) {
                        MainScope().launch {
                            // If the view is gone, or the reloaded token is null, nothing happens
                            // and the login screen stays.
                            if (view == null) return@launch
                            childFragmentManager.beginTransaction()
                                .remove(loginScreen)
                                .commit()

                            restoreAfterLogin(accessToken, savedState)
                        }
                    }
                }
            } else {
                close()
            }
        }
    }
}
