/*
 * Receives a finished ConnectionProduct request, as ChannelListener passes it on through AppUiKt.
 */
package app.channel.setup;

import app.request.connection.ConnectionProduct;

public interface ResultAcceptor
{
  void accept(ConnectionProduct request);
}
