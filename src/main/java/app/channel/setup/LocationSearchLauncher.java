/*
 * Starts a channel sync through the loader from PushUtils.createChannelLoader and reports its
 * three outcomes to the listener. Each start cancels the previous ContextHolder and then keeps the
 * new one in searchHandle. SearchCallbacks casts the listener to PushCenterFragment and posts a
 * runnable on its handler, so failure, message and success are each handled on that handler's
 * thread.
 */
package app.channel.setup;

import android.content.Context;

import app.net.ContextHolder;
import app.net.NetworkClient;
import app.net.hci.PushUtils;
import app.notification.subscription.PushStatusListener;
import app.push.ui.ErrorToastRunnable;
import app.push.ui.PushCenterFragment;
import app.push.ui.ShowDialogRunnable;
import app.push.ui.TabRefreshRunnable;

public class LocationSearchLauncher
{
  public NetworkClient searchHandle;
  public Context context;
  public Listener listener;
  
  public LocationSearchLauncher(Context context, Listener listener)
  {
    this.context = context;
    this.listener = listener;
  }
  
  public void startSearch(boolean forceReload)
  {
    NetworkClient previousHandle = searchHandle;
    // The handle is null on the first call, so there is nothing to cancel then.
    if (previousHandle != null) {
      ((ContextHolder)previousHandle).cancel();
    }
    ContextHolder handle = new ContextHolder(context);
    searchHandle = handle;
    // forceReload is passed to runSyncAsync unchanged, together with a fresh callback object.
    PushUtils.createChannelLoader(context, handle).runSyncAsync(new SearchCallbacks(), forceReload);
  }
  
  /**
   * The interface declares no methods; the callbacks cast any listener to PushCenterFragment.
   */
  public static abstract interface Listener {}
  
  public class SearchCallbacks
    implements PushStatusListener
  {
    SearchCallbacks() {}
    
    @Override
    public void onFailure()
    {
      // A listener that is not a PushCenterFragment makes this cast throw a ClassCastException.
      PushCenterFragment fragment = (PushCenterFragment)listener;
      fragment.handler.post(new ShowDialogRunnable(fragment));
    }
    
    @Override
    public void onMessage(CharSequence message)
    {
      PushCenterFragment fragment = (PushCenterFragment)listener;
      fragment.handler.post(new ErrorToastRunnable(fragment, message));
    }
    
    @Override
    public void onSuccess()
    {
      PushCenterFragment fragment = (PushCenterFragment)listener;
      fragment.handler.post(new TabRefreshRunnable(fragment));
    }
  }
}
