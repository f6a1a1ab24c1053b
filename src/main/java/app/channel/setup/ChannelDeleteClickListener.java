/*
 * Deletes one push channel once the user confirms it in the dialog. It first asks
 * FcmExecutors.deletePushChannel to remove the channel whose id is in channelInfo.second. Only if
 * that reports success does it remove the stored channel, drop the id from each stored
 * subscription and take the row out of ChannelListAdapter. A toast then reports the outcome, and
 * any exception along the way ends in the failure toast.
 */
package app.channel.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.common.R;
import de.talnolor.notification.registration.PushRegistrationHandler;

import app.model2.PushChannel;
import app.model2.NotificationDetails;
import app.net.hci.PushUtils;
import app.push.items.ChannelListAdapter;
import app.push.store.PushSubscriptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ChannelDeleteClickListener
  implements DialogInterface.OnClickListener
{
  public final PushViewDeps host;
  public final PushTextPair channelInfo;
  
  public ChannelDeleteClickListener(PushViewDeps host, PushTextPair channelInfo)
  {
    this.host = host;
    this.channelInfo = channelInfo;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The dialog closes before any work starts, so it is gone whether the delete succeeds, fails
    // or throws.
    dialog.dismiss();
    ChannelListAdapter adapter = host.source;
    PushTextPair channel = channelInfo;
    try
    {
      Context context = adapter.context;
      PushRegistrationHandler.getInstance();
      // The call gets the user id from PushUtils and the channel id from the pair's second value,
      // and returns true only on success.
      boolean deleted = FcmExecutors.deletePushChannel(context, PushUtils.getDmUserId(adapter.context), channel.second);
      if (deleted)
      {
        Iterator iterator = ((ArrayList)PushUtils.getChannels(adapter.context)).iterator();
        while (iterator.hasNext())
        {
          PushChannel storedChannel = (PushChannel)iterator.next();
          // Only the first stored channel with a matching id is deleted, because the loop breaks
          // right after it.
          if (storedChannel.getId().equals(channel.second))
          {
            PushUtils.deleteChannel(adapter.context, storedChannel);
            break;
          }
        }
        // Every stored subscription id is loaded, and ids that load as null are skipped. Each
        // loaded subscription is saved back even when its list did not hold the channel id, since
        // remove then leaves the list unchanged.
        iterator = ((Vector)PushSubscriptions.getAllIds()).iterator();
        while (iterator.hasNext())
        {
          String id = (String)iterator.next();
          NotificationDetails subscription = PushSubscriptions.loadSubscription(adapter.context, id);
          if (subscription != null)
          {
            List<String> channelIds = subscription.getChannelIds();
            channelIds.remove(channel.second);
            subscription.setChannelIds(channelIds);
            PushSubscriptions.saveSubscription(adapter.context, subscription.getKey(), subscription);
          }
        }
        // Removal from the adapter's list relies on the pair's equals, and notifyDataSetChanged
        // redraws the list.
        adapter.channels.remove(channel);
        adapter.notifyDataSetChanged();
      }
      // The message defaults to success and switches to the error text only when the delete call
      // returned false.
      int message = R.string.haf_push_channel_delete_successful;
      if (!deleted) {
        message = R.string.haf_error_push_channel_delete;
      }
      Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT).show();
      return;
    }
    catch (Exception exception)
    {
      // Any exception, whether from the delete call, the stores or the adapter, shows the same
      // error text as a false result.
      Toast.makeText(adapter.context, R.string.haf_error_push_channel_delete, Toast.LENGTH_SHORT).show();
    }
  }
}
