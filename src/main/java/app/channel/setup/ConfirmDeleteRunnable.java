/*
 * Shows a yes/no dialog before a channel is deleted. Yes hands the same host and channelInfo to
 * ChannelDeleteClickListener, which does the delete.
 */
package app.channel.setup;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;

public class ConfirmDeleteRunnable
  implements Runnable
{
  public final PushViewDeps host;
  public final PushTextPair channelInfo;
  
  public ConfirmDeleteRunnable(PushViewDeps host, PushTextPair channelInfo)
  {
    this.host = host;
    this.channelInfo = channelInfo;
  }
  
  @Override
  public void run()
  {
    PushViewDeps viewDeps = host;
    PushTextPair channel = channelInfo;
    // The dialog is built on the host's context.
    AlertDialog.Builder builder = new AlertDialog.Builder(viewDeps.context);
    String message = viewDeps.context.getString(R.string.haf_push_confirm_channel_delete);
    builder.setMessage(message);
    builder.setPositiveButton(de.talnolor.android.R.string.haf_yes, new ChannelDeleteClickListener(viewDeps, channel));
    // No listener is set for No, so that button only closes the dialog and deletes nothing.
    builder.setNegativeButton(de.talnolor.android.R.string.haf_no, null);
    builder.show();
  }
}
