/*
 * The coroutine body that RequestHandler.onSuccess launches to show a search result. Without a
 * result fragment, it opens a new ConnectionScreen whose controller starts or replaces the search.
 * With a result fragment, it builds a ConnectionOverviewScreen, places it in the fragment's bottom
 * container and updates the links between fragment and screen. The body has no suspension point
 * and runs straight through in a single invokeSuspend call.
 */
package app.planner;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.talnolor.common.R;

import app.base.ScreenStack;
import app.base.Settings;
import app.connection.details.ConnectionOverviewScreen;
import app.connection.details.ConnectionScreen;
import app.connection.details.RequestResultFragment;
import app.connection.details.SelectGroupAction;
import app.connection.details.UIPlannerRequestController;
import app.core.screen.BaseScreen;
import app.request.connection.ConnectionProduct;
import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "de.talnolor.ui.planner.ConnectionRequestActions$showResultScreen$1", f = "ConnectionRequestActions.kt", l = {}, m = "invokeSuspend")
public final class ShowResultScreenCoroutine
  extends SuspendLambda implements Function2<Object, Object, Object> {
  public final ConnectionRequestActions owner;
  public final ConnectionProduct request;
  public final boolean replace;

  public ShowResultScreenCoroutine(ConnectionRequestActions owner, ConnectionProduct request, boolean replace, Continuation completion) {
    super(2, completion);
    this.owner = owner;
    this.request = request;
    this.replace = replace;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    // Each created instance captures the same owner, request and replace flag, with the given
    // completion.
    return (Continuation<Unit>)(Continuation)new ShowResultScreenCoroutine(this.owner, this.request, this.replace, completion);
  }

  @Override
  public final Object invoke(Object scope, Object completion) {
    // A fresh instance runs immediately, and Unit is returned whatever invokeSuspend produces.
    ShowResultScreenCoroutine coroutine = new ShowResultScreenCoroutine(this.owner, this.request, this.replace, (Continuation)completion);
    Unit unit = Unit.INSTANCE;
    coroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    // If the resumed value holds a failure, it is thrown here before any screen work starts.
    ResultKt.throwOnFailure($result);
    if (null == this.owner.resultFragment) {
      ConnectionScreen holder = new ConnectionScreen(null, false);
      UIPlannerRequestController<ConnectionProduct> searchable = holder.searchable;
      // replace chooses replaceSearch over startSearch; the request is the same either way.
      if (this.replace) {
        searchable.replaceSearch(this.request);
      } else {
        searchable.startSearch(this.request);
      }
      ScreenStack screenStack = this.owner.screenStack;
      BaseScreen screen = holder.screen;
      screenStack.replaceScreen(screen, 7);
    } else {
      Settings settings = Settings.getInstance();
      String group = settings.selectedGroup;
      ConnectionOverviewScreen overviewScreen = new ConnectionOverviewScreen(null, false);
      if (null != group) {
        // The view does not exist yet, so selecting the group is postponed until the view has been
        // created.
        overviewScreen.runOnViewCreated(new SelectGroupAction(overviewScreen, group));
      }
      if (this.replace) {
        overviewScreen.replaceSearch(this.request);
      } else {
        overviewScreen.startSearch(this.request);
      }
      // The flag covers a header created later, and a header that already exists is hidden right
      // away.
      overviewScreen.hideListHeader = true;
      View listHeader = overviewScreen.listHeaderLayout;
      if (null != listHeader) {
        listHeader.setVisibility(View.GONE);
      }
      RequestResultFragment resultFragment = this.owner.resultFragment;
      if (null != resultFragment) {
        // The transaction runs only when the fragment has a view. commitAllowingStateLoss allows
        // the commit even after the fragment's state has been saved.
        if (null != resultFragment.getView()) {
          FragmentManager childFragmentManager = resultFragment.getChildFragmentManager();
          FragmentTransaction transaction = childFragmentManager.beginTransaction();
          // Reordering lets the fragment manager optimise the replacement within this transaction.
          transaction.setReorderingAllowed(true);
          transaction.replace(R.id.uplanner_bottom_screen, overviewScreen);
          transaction.commitAllowingStateLoss();
        }
        BaseScreen previousScreen = resultFragment.bottomScreen;
        if (null != previousScreen) {
          if (previousScreen instanceof ConnectionOverviewScreen) {
            ((ConnectionOverviewScreen) previousScreen).hostFragment = null;
          }
        }
        overviewScreen.hostFragment = resultFragment;
        resultFragment.bottomScreen = overviewScreen;
        if (null != resultFragment.getView()) {
          // The new bottom screen is shown only when a view exists, while refreshLayout runs in
          // either case.
          resultFragment.showBottomScreen(overviewScreen);
        }
        resultFragment.refreshLayout();
      }
    }
    return Unit.INSTANCE;
  }
}
