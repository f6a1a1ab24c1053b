/*
 * A click listener for a snackbar action that calls the stored callback. The label argument is not
 * kept.
 */
package app.planner;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class SnackbarActionListener implements View.OnClickListener {
  public final Function0 action;

  @Override
  public final void onClick(View view) {
    Function0 callback = this.action;
    // A null callback makes the click do nothing.
    if (null != callback) {
      callback.invoke();
    }
  }

  public SnackbarActionListener(String label, Function0 action) {
    this.action = action;
  }
}
