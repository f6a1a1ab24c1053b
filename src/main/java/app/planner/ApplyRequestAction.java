/*
 * A zero-argument action that stores a request in the owner's request holder. Only when the
 * owner's trigger mode is ANY_INPUT does it also fire the trigger listener with type ANY. That
 * listener then decides whether a search actually starts.
 */
package app.planner;

import de.talnolor.app.MainConfig;

import app.request.connection.ConnectionProduct;
import app.search.support.SearchTriggerCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApplyRequestAction extends Lambda implements Function0 {
  public final ConnectionRequestActions owner;
  public final ConnectionProduct request;

  @Override
  public Object invoke() {
    this.owner.requestHolder.setRequest(this.request);
    ConnectionRequestActions actions = this.owner;
    if (actions.searchTrigger == MainConfig.SearchTrigger.ANY_INPUT) {
      actions.getTriggerListener().onTrigger(SearchTriggerCallback.TriggerType.ANY);
    }
    return Unit.INSTANCE;
  }

  public ApplyRequestAction(ConnectionRequestActions owner, ConnectionProduct request) {
    // The 0 passed to Lambda is the arity and matches the no-argument invoke.
    super(0);
    this.owner = owner;
    this.request = request;
  }
}
