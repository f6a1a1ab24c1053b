package app.ralnevik.ui;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.map.viewmodel.MapViewModel;

import app.map.MapScreen;
import base.app.mapview.handle.MapDataHandle;
import app.map.model.FocusMode;
import app.ui.util.AppUiKt;
import app.base.AppConfig;
import app.base.HostContext;
import app.base.RequestOptionsStore;
import app.ralnevik.edit.RalneVikEditPresenter;
import app.ralnevik.edit.RalneVikItemModel;
import app.util.AppUtils;
import app.core.screen.BaseDialogScreen;
import app.screen.ScreenAction;


/**
 * This edit screen embeds a map preview that shows the item's location with its icon. It is
 * rebuilt whenever either of them changes.
 */
public class MapItemEditFragment extends BaseDialogScreen {
    public final MapScreen mapFragment;
    public final RalneVikEditPresenter presenter;
    public final RalneVikItemModel model;
    public MapViewModel mapViewModel;
    public View rootView;
    public MapDataHandle previewHandle;
    /**
     * initializes this screen with a valid model, the title and the
     * contact menu option if enabled.
     *
     * @param context the host context of the screen
     * @param item the preloaded item to initialize the fragment
     */
    public MapItemEditFragment(final HostContext context, final RalneVikItem item) {
        super(context);

        // The preview map screen is created once per edit screen. Its view model is tied to it
        // before the model and presenter exist.
        mapFragment = MapScreen.createForTag("preview");

        mapViewModel = MapViewModel.forScreen(context.getHost(), mapFragment);
        model = new RalneVikItemModel(context.getContext(), item);
        presenter = new RalneVikEditPresenter(context, model, this);

        setTitle(R.string.haf_ralnevik_edit_title);

        if (AppUtils.isLargeScreen) {
            setCancelable(false);
        }

        showToolbar = true;

        RequestOptionsStore options = AppConfig.instance2;
        // The contact picker action is added only when RALNEVIK_IMPORT_CONTACT_ENABLED is set,
        // and the option defaults to off.
        if (options.getBooleanOption("RALNEVIK_IMPORT_CONTACT_ENABLED", false)) {
            addMenuAction(R.string.haf_ralnevik_tab_choose_contact, de.talnolor.android.R.drawable.haf_action_contact, 0, new PickContactTask(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectionRefreshTask refreshTask = new SelectionRefreshTask(presenter);
        // The screen action runs SelectionRefreshTask, which asks for confirmation before closing
        // when the model is modified.
        addScreenAction(new ScreenAction(this, refreshTask));
    }

    /**
     * creates the layout and sets up the layout classes for ui elements described in {@link RalneVikItemModel}.
     *
     * <p>
     *    Besides the bindings, this embeds the map preview fragment, shows its
     *    floating action button and observes the location and icon of the item.
     * </p>
     *
     * @return the new content view to display the fragment on the screen
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_ralnevik_item_edit, container, false);

        ImageView customImage = (ImageView) rootView.findViewById(R.id.imageview_ralnevik_customicon);
        MutableLiveData<Drawable> iconData = model.iconData;

        if (customImage != null)
            AppUiKt.bindDrawable(customImage, this, iconData);

        Button imageButton = (Button) rootView.findViewById(R.id.button_ralnevik_pick_customicon);

        if (imageButton != null) {
            AppUiKt.bindText(imageButton, this, model.titleData);
            imageButton.setOnClickListener(presenter::showIconMenu);
        }

        EditText editName = (EditText) rootView.findViewById(R.id.input_ralnevik_name);
        MutableLiveData<String> textData = model.nameData;

        if (editName != null)
            AppUiKt.bindEditText(editName, this, textData);

        TextView buttonLocation = (TextView) rootView.findViewById(R.id.button_ralnevik_location);

        if (buttonLocation != null) {
            AppUiKt.bindText(buttonLocation, this, model.locationNameData);
            buttonLocation.setOnClickListener(new MapLocationClickListener(this));
        }

        View buttonCurrentPosition = rootView.findViewById(R.id.button_current_position);
        if (buttonCurrentPosition != null) {
            buttonCurrentPosition.setOnClickListener(new CurrentPositionClickListener(this));
        }

        Button buttonDelete = (Button) rootView.findViewById(R.id.button_delete);

        if (buttonDelete != null) {
            AppUiKt.bindVisibleOrGone(buttonDelete, this, model.hasNameData);
            buttonDelete.setOnClickListener(new MapDeleteClickListener(this));
        }

        Button buttonSave = (Button) rootView.findViewById(R.id.button_save);

        if (buttonSave != null) {
            AppUiKt.bindEnabled(buttonSave, this, model.canSaveData);
            buttonSave.setOnClickListener(new MapSaveClickListener(this));
        }

        // Unlike the widgets above, fragment_map is not null-checked, so the layout must contain
        // it. Accessibility services skip the preview map and everything inside it.
        rootView.findViewById(R.id.fragment_map)
                .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        // The child fragment manager keeps the map preview inside this screen's own fragment
        // lifecycle.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.replace(R.id.fragment_map, mapFragment);
        transaction.commitAllowingStateLoss();

        mapViewModel.setFabVisible(true);
        // Both observers get the view lifecycle owner and only rebuild the preview. A location
        // change or an icon change each shows up on the map.
        model.locationData.observe(getViewLifecycleOwner(), new LocationObserver(this));
        model.iconData.observe(getViewLifecycleOwner(), new LocationObserver(this));

        return rootView;
    }

    /**
     * invalidates the map preview handle.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The handle is invalidated with the view. onResume adds a new preview when the screen
        // comes back.
        if (previewHandle != null)
            previewHandle.remove();
    }

    /**
     * uses the AppUtils operation to suppress the SoftKeyboard on
     * fragment minimize.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideSoftKeyboard(getContext(), rootView);
    }

    /**
     * refreshes the map preview on the {@link #model}.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the preview, because onDestroyView may have invalidated the
        // previous handle.
        refreshMapPreview();
    }

    /**
     * invalidates the previous handle and adds a new preview to the current
     * Marker.
     */
    public final void refreshMapPreview() {
        RalneVikItem item = model.item;
        // Without a location nothing is added, and any existing handle is left as it is.
        if (item.getLocation() == null)
            return;
        // The old handle is invalidated before a new one is added, so only the newest handle from
        // this screen stays valid.
        if (previewHandle != null)
            previewHandle.remove();
        previewHandle = mapViewModel.addRalneVik(item, FocusMode.ZOOM);
    }

    @Override
    public boolean isSaveOnBack() {
        return true;
    }
}
