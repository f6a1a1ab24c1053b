package app.ticketing.eos

import android.content.Context
import app.util.AppUtils
import de.talnolor.ticketing.TicketEosConnector

/**
 * Opens the products the EOS shop hands back to the app (their links) outside the shop.
 */
object EosProductReceiver : TicketEosConnector.ExternalProductReceiver {
    override fun onExternalProduct(context: Context, url: String) {
        AppUtils.openUrl(context, url, 0)
    }
}
