package app.home.visibility;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.talnolor.home.view.HomeModuleView;

/**
 * A home module that loads a list: its progress, the frame with the message shown in place of
 * the list, and the list (LoadingStateUpdater switches between them).
 */
public abstract class LoadingOwner extends HomeModuleView {
    public View progressView;
    public View contentFrame;
    public TextView messageView;
    public View listView;

    public LoadingOwner(Context context) {
        super(context);
    }
}
