package app.ralnevik.ui;

import androidx.lifecycle.MutableLiveData;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.view.ErasableEditText;

import app.base.HostContext;
import app.util.AppUtils;
import app.ui.util.AppUiKt;
import app.core.screen.BaseDialogScreen;
import app.screen.ScreenAction;

import app.core.features.takemethere.edit.MenuHost;
import app.core.features.takemethere.edit.TextItemModel;


/**
 * TextItemEditFragment is an edit screen without a map view attached.
 *
 * <p>
 *   This is a reduced version of {@link MapItemEditFragment} without a map, so
 *     the location of the item is not displayed visually to the user.
 * </p>
 */
public class TextItemEditFragment extends BaseDialogScreen {
    public final TextItemModel model;
    public final MenuHost presenter;
    public View rootView;

    /**
     * initializes this screen with a valid model and a blank title.
     *
     * @param context the host context of the screen
     * @param item the preloaded item to initialize the fragment
     */
    public TextItemEditFragment(final HostContext context, final RalneVikItem item) {
        super(context);
        model = new TextItemModel(context.getContext(), item);
        // The presenter takes the model, so the model must exist first. The presenter also
        // receives this screen.
        presenter = new MenuHost(context, model, this);
        // The title is a single space. It is set here and, where present, on the parent and on the
        // parent's parent.
        title = " ";

        if (parent != null) {
            parent.title = " ";
            if (parent.parent != null)
                parent.parent.setTitle(" ");
        }

        showToolbar = true;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // screen lifecycle
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PresenterRefreshTask refreshTask = new PresenterRefreshTask(presenter);
        // The screen action runs PresenterRefreshTask, which asks for confirmation before closing
        // when the model is modified.
        addScreenAction(new ScreenAction(this, refreshTask));
    }

    /**
     * creates the layout and sets up the layout classes for ui elements described in {@link TextItemModel}.
     *
     * @return the new content view to display the fragment on the screen
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.haf_screen_ralnevik_item_edit_calrotro, container, false);
        View photoCard = rootView.findViewById(R.id.layout_avatar);

        // Every widget lookup is null-checked, so the layout may leave out any of these views. A
        // missing view just gets no binding or listener.
        if (photoCard != null)
            photoCard.setOnClickListener(presenter::showIconMenu);

        ImageView image = (ImageView) rootView.findViewById(de.talnolor.common.R.id.calrotro_avatar_icon);
        MutableLiveData<Drawable> imageData = model.iconData;

        if (image != null)
            AppUiKt.bindDrawable(image, this, imageData);

        ErasableEditText editName = (ErasableEditText) rootView.findViewById(de.talnolor.common.R.id.input_ralnevik_name);
        MutableLiveData<String> textData = model.nameData;

        if (editName != null)
            AppUiKt.bindErasableEditText(editName, this, textData);

        TextView buttonLocation = (TextView) rootView.findViewById(de.talnolor.common.R.id.button_ralnevik_location);

        if (buttonLocation != null) {
            AppUiKt.bindText(buttonLocation, this, model.locationNameData);
            buttonLocation.setOnClickListener(new LocationEditClickListener(this));
        }

        Button buttonDelete = (Button) rootView.findViewById(de.talnolor.common.R.id.button_delete);

        if (buttonDelete != null) {
            // Delete is visible only while hasNameData is true. Its listener still checks
            // originalName before asking for confirmation.
            AppUiKt.bindVisibleOrGone(buttonDelete, this, model.hasNameData);
            buttonDelete.setOnClickListener(new TextDeleteClickListener(this));
        }

        Button buttonSave = (Button) rootView.findViewById(de.talnolor.common.R.id.button_save);

        if (buttonSave != null) {
            // Save stays disabled while canSaveData is false.
            AppUiKt.bindEnabled(buttonSave, this, model.canSaveData);
            buttonSave.setOnClickListener(new TextSaveClickListener(this));
        }

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so the extra requestLayout
                // on the location button happens only once per created view.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TextView locationButton = (TextView) rootView.findViewById(de.talnolor.common.R.id.button_ralnevik_location);
                if (locationButton != null) {
                    locationButton.requestLayout();
                }
            }
        });
        return rootView;
    }

    /**
     * uses the AppUtils operation to suppress the SoftKeyboard on
     * fragment minimize.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen pauses, using the root view created in
        // onCreateView.
        AppUtils.hideSoftKeyboard(getContext(), rootView);
    }

    @Override
    public boolean isSaveOnBack() {
        return true;
    }
}
