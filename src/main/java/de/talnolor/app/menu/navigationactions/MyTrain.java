/*
 * Stack action with tag "my_train" that opens a MyTrainScreen tied to the current activity.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;

import de.talnolor.common.R;

import app.base.HostContext;
import app.core.features.screens.MyTrainScreen;
import app.core.screen.BaseScreen;


public final class MyTrain extends DefaultStackNavigationAction {
    public static final MyTrain INSTANCE = new MyTrain();

    public MyTrain() {
        super("my_train", R.string.haf_nav_title_mytrain, de.talnolor.android.R.drawable.haf_menu_mytrain);
    }

    @NonNull
    @Override
    public BaseScreen createScreen(@NonNull FragmentActivity activity) {
        // The cast requires the activity to implement HostContext; otherwise it throws a
        // ClassCastException before any screen exists.
        return new MyTrainScreen((HostContext) activity);
    }
}
