/*
 * Builds the kids planner in code as one vertical column: the avatar, the saved destinations, then
 * an add button. A new avatar view model is made from one catalog each time the view is created,
 * and its drawable is bound to the view's lifecycle owner. Taps on the avatar and on the add
 * button show editor screens through getScreenNavigation. The destinations view gets a handler
 * carrying the history item action from MainConfig, an editor and the key "kids".
 */
package app.core.ui.kids.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.calrotro.avatar.AvatarCatalog;
import app.calrotro.avatar.AvatarEditFragment;
import app.calrotro.avatar.AvatarPhotoController;
import app.calrotro.avatar.AvatarStore;
import app.calrotro.avatar.CalroTroAvatarViewModel;
import app.core.screen.BaseScreen;
import app.ui.util.AppUiKt;
import app.ralnevik.edit.RalneVikEditor;
import app.ralnevik.ui.TextItemEditFragment;
import app.search.select.RalneVikHandler;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.ralnevik.view.RalneVikView;

/**
 * The kids planner: the avatar (a tap opens its editor), the saved destinations (one tap plans
 * the trip there from the current position) and a button that adds one in the kids editor.
 */
public class KidsConnectionScreen extends BaseScreen {
    public RalneVikView ralneVikView;

    public KidsConnectionScreen() {
        showToolbar = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A title set before attaching is kept; the planner title is only a default.
        if (title == null) {
            title = context.getText(R.string.haf_nav_title_planner);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        AvatarCatalog catalog = new AvatarCatalog(context);
        // The same catalog instance serves both the store and the view model.
        CalroTroAvatarViewModel avatar = new CalroTroAvatarViewModel(new AvatarStore(catalog), catalog);
        ImageView avatarView = new ImageView(context);
        // Binding to the view's lifecycle owner rather than the screen's ties the image updates to
        // this view's lifetime.
        AppUiKt.bindDrawable(avatarView, getViewLifecycleOwner(), avatar.drawable);
        avatarView.setOnClickListener(v -> getScreenNavigation().show(
                new AvatarEditFragment(avatar, new AvatarPhotoController(hostContext, avatar)), 7));
        root.addView(avatarView);
        ralneVikView = new RalneVikView(context);
        ralneVikView.setListener(new RalneVikHandler(context, getScreenNavigation(), getViewLifecycleOwner(),
                MainConfig.instance.getOnHistoryItemSelected()), new RalneVikEditor(hostContext), "kids");
        root.addView(ralneVikView);
        Button add = new Button(context);
        add.setText(R.string.haf_ralnevik_list_add);
        // Each tap makes a new empty item, so the editor always starts blank.
        add.setOnClickListener(v -> getScreenNavigation().show(new TextItemEditFragment(hostContext, new RalneVikItem()), 7));
        root.addView(add);
        return root;
    }
}
