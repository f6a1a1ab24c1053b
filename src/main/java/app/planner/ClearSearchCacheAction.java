/*
 * A zero-argument action that clears the search cache through the owning ConnectionRequestActions'
 * context and returns Unit.
 */
package app.planner;

import app.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClearSearchCacheAction extends Lambda implements Function0 {
  public final ConnectionRequestActions owner;

  @Override
  public Object invoke() {
    AppUtils.clearSearchCache(this.owner.context);
    return Unit.INSTANCE;
  }

  public ClearSearchCacheAction(ConnectionRequestActions owner) {
    // The arity 0 matches the no-argument invoke.
    super(0);
    this.owner = owner;
  }
}
