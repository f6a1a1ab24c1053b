/*
 * Dialog button listener that runs its stored action on any click, whichever button was pressed.
 */
package app.base;

import android.content.DialogInterface;

public class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final Runnable action;

    public ConfirmClickListener(BaseNavigationActivity activity, Runnable finishAction) {
        action = finishAction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.run();
    }

}
