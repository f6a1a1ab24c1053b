package app.ralnevik.ui;

import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;

import de.talnolor.common.R;

import app.base.HostContext;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import app.core.screen.BaseDialogScreen;
import app.screen.ScreenAction;

import app.core.features.takemethere.edit.InitialsModel;


/**
 * InitialsEditFragment provides an initial editor to customize the icon in the simple case.
 *
 * <p>
 *     This screen class uses the exposed live data in the attached {@link InitialsModel}
 *       and binds it to the widgets. When user interaction changes
 *       the bound value, so does this screen.
 * </p>
 */
public class InitialsEditFragment extends BaseDialogScreen {
    public InitialsModel model;
    /**
     * callback stays null unless it is set from outside. InitialsIconUpdateTask skips the update
     * while it is null.
     */
    public InitialsCallback callback;
    public View rootView;

    /**
     * initializes this screen with a valid model and the provided initials assigned.
     *
     * @param context the host context of the screen
     * @param initials the preloaded initials string
     */
    public InitialsEditFragment(final HostContext context, final String initials) {
        super(context);
        model = new InitialsModel(hostContext.getContext(), initials);

        setTitle(context.getContext().getString(R.string.haf_ralnevik_image_option_initials));
        showToolbar = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The update task is registered on attach rather than in onCreate. It copies only
        // non-empty initials into the callback's model.
        InitialsIconUpdateTask refreshTask = new InitialsIconUpdateTask(this);
        addScreenAction(new ScreenAction(this, refreshTask));
    }

    /**
     * creates the layout and binds the ui elements to the data described in {@link InitialsModel}.
     *
     * @return the new content view to display the fragment on the screen
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_ralnevik_initials_edit, container, false);


        ImageView imageView = (ImageView) rootView.findViewById(R.id.image_ralnevik_icon);
        LiveData<Drawable> iconData = model.iconData;

        if (imageView != null)
            AppUiKt.bindDrawable(imageView, this, iconData);

        EditText initialsEditText = (EditText) rootView.findViewById(R.id.text_ralnevik_name);
        MutableLiveData<String> textData = model.initialsData;

        if (initialsEditText != null)
            AppUiKt.bindEditText(initialsEditText, this, textData);

        return rootView;
    }

    /**
     * uses the AppUtils operation to suppress the SoftKeyboard on
     * fragment minimize.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard, which onStart may have opened, whenever the screen pauses.
        AppUtils.hideSoftKeyboard(getContext(), rootView);
    }

    @Override
    public void onStart() {
        super.onStart();

        // rootView is used here, so onCreateView must already have run. The focus request comes
        // before showSoftInput so the keyboard has a focused view. SHOW_IMPLICIT only asks for the
        // keyboard and does not force it.
        rootView.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null. In that case the keyboard is simply not requested.
        if(inputMethodManager != null) {
            inputMethodManager.showSoftInput(rootView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public boolean isSaveOnBack() {
        return true;
    }

    /**
     * InitialsCallback is a receiver interface for input operations.
     */
    public interface InitialsCallback {
    }
}
