/*
 * Passes the outcome of a route lookup on as a request to the ResultAcceptor. A found route starts
 * a request from the details handed to onFound. A missing route fills the request from the
 * NotificationDetails captured at construction.
 */
package app.channel.setup;

import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model2.NotificationDetails;
import app.notification.subscription.PushRouteLoader;
import app.request.connection.BaseConnectionRequestService;
import app.ui.util.AppUiKt;

public class ChannelListener
  implements PushRouteLoader.RouteCallback
{
  public final ResultAcceptor listener;
  public final NotificationDetails channel;
  
  public ChannelListener(ResultAcceptor listener, NotificationDetails channel)
  {
    this.listener = listener;
    this.channel = channel;
  }
  
  @Override
  public void onFound(Connection connection, FavoriteConnections favorites, BaseConnectionRequestService requestService, NotificationDetails details)
  {
    AppUiKt.startRequest(details, connection, listener);
  }
  
  @Override
  public void onNotFound()
  {
    // The stored channel is used because onNotFound receives no details of its own.
    AppUiKt.fillRequestDetails(channel, listener);
  }
}
